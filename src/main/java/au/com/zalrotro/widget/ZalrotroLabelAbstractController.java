/*
 * Base controller for an FXML row that shows a description label, an optional tax return label and
 * an optional guidance link with a tooltip, and that maps one named, namespaced element value to
 * and from XBRL. Setters for the description, guidance and tax return label apply at once if the
 * FXML fields have been injected; if not, initialize applies them later, and the Inited flags stop
 * it from overwriting values that were already applied. Building, loading and clearing walk the
 * pane's children, passing through plain Panes and handing off to each nested controller. The
 * value itself goes through getZalrotroElementValue and setZalrotroElementValue.
 */
package au.com.zalrotro.widget;

import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ZalrotroLabelAbstractController implements ZalrotroController {
	public 	ZalrotroLabelAbstractController()
	{ }

	@FXML protected Label zalrotroLabel;
	@FXML protected Label taxReturnLabel;
	@FXML protected Hyperlink zalrotroGuidance;
	protected 	String                   glenixtag;
	@FXML protected Pane pane;
	public Pane getPane() { return pane; }
	/**
	 * Returns null when the injected pane is not a ZalrotroPane.
	 */
	public ZalrotroPane getZalrotroPane() {
		if ( pane instanceof ZalrotroPane )
		{
			return (ZalrotroPane) pane;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Set once the description text has been written or its property handed out, so that
	 * initialize does not overwrite it.
	 */
	protected boolean descriptionInited = false;

	protected 	String zalrotroElementDescription;
	protected 	String zalrotroElementName;
	protected 	String zalrotroElementNamespace;
	protected 	String zalrotroElementDefaultValue;
	protected 	String zalrotroElementImmutableValue;
	protected 	String zalrotroElementGuidance;
	protected boolean guidanceInited = false;
	/**
	 * True while the guidance tooltip is pinned open by a click rather than shown by hovering.
	 */
	protected boolean guidanceClicked = false;
	protected boolean trLabelInited = false;
	protected 	String zalrotroElementTRLabel;

	/**
	 * Runs after FXML injection and fills in only the values that were set before the controls
	 * existed.
	 */
	public void initialize()
	{
		if ( ! descriptionInited && zalrotroElementDescription != null )
		{
			setLabel( zalrotroElementDescription );
		}
		if ( ! guidanceInited && zalrotroElementGuidance != null )
		{
			initializeZalrotroElementGuidance();
		}
		if ( ! trLabelInited && zalrotroElementTRLabel != null )
		{
			initializeZalrotroElementTRLabel();
		}
	}

	/**
	 * Two columns, whatever width is given.
	 */
	public int getMaxColumns( Number newStageWidth )
	{
		return 2;
	}

	public String getLabel()
	{
		return labelTextProperty().get();
	}

	public void setLabel(String value)
	{
		(labelTextProperty()).set(value);
	}

	/**
	 * Handing out the property counts as setting up the description, since the caller may bind it
	 * or set it.
	 */
	public StringProperty labelTextProperty()
	{
		descriptionInited = true;
		return zalrotroLabel.textProperty();
	}

	public String getZalrotroElementDescription()
	{
		return zalrotroElementDescription;
	}

	public void setZalrotroElementDescription( String zalrotroElementDescription )
	{
		this.zalrotroElementDescription = zalrotroElementDescription;
		if ( zalrotroLabel != null )
		{
			setLabel( getZalrotroElementDescription() );
		}
	}

	public void validateInput() throws Exception {
	}

	public String getZalrotroElementName()
	{
		return zalrotroElementName;
	}

	public void setZalrotroElementName( String zalrotroElementName )
	{
		this.zalrotroElementName = zalrotroElementName;
	}

	public String getZalrotroElementNamespace()
	{
		return zalrotroElementNamespace;
	}
	public void setZalrotroElementNamespace( String zalrotroElementNamespace )
	{
		this.zalrotroElementNamespace = zalrotroElementNamespace;
	}

	public String getZalrotroElementDefaultValue()
	{
		return zalrotroElementDefaultValue;
	}
	public void setZalrotroElementDefaultValue( String zalrotroElementDefaultValue )
	{
		this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
	}

	public String getZalrotroElementImmutableValue()
	{
		return zalrotroElementImmutableValue;
	}
	/**
	 * The value is written to the control before the field is stored.
	 */
	public void setZalrotroElementImmutableValue( String zalrotroElementImmutableValue )
	{
		setZalrotroElementValue( zalrotroElementImmutableValue );
		this.zalrotroElementImmutableValue = zalrotroElementImmutableValue;
	}

	private void buildZalrotroXBRLSub( Pane pane, Document resultDoc, Element resultElement ) throws Exception
	{
		// Descent stops at the first controller on each branch; that controller writes its own
		// children under its own element.
		for ( Node component : pane.getChildren() )
		{
			if ( component instanceof ZalrotroController )
			{
				((ZalrotroController)component).buildZalrotroXBRL( resultDoc, resultElement );
			}
			else if ( component instanceof Pane )
			{
				buildZalrotroXBRLSub( (Pane)component, resultDoc, resultElement );
			}
		}
	}

	public void buildZalrotroXBRL( Document resultDoc, Element resultElement ) throws Exception
	{
		String name = getZalrotroElementName();
		if ( name == null ) return; // an element with no name is not written, nor are its children
		String nsp = ZalrotroController.getNSP( getZalrotroElementNamespace() );
		Element el = resultDoc.createElementNS( getZalrotroElementNamespace(), nsp + ":"+ name );
		el.setTextContent( getZalrotroElementValue() );
		resultElement.appendChild( el );
		buildZalrotroXBRLSub( getPane(), resultDoc, el );
	}

	public void loadZalrotroXBRL( Document loadDoc, Element loadElement ) throws Exception
	{
		// An element is taken only if both its namespace and its local name match this
		// controller's; any other element leaves the value unchanged.
		if ( loadElement.getNamespaceURI() != null && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()) &&
			 loadElement.getLocalName() != null && loadElement.getLocalName().equals(getZalrotroElementName()) )
		{
			setZalrotroElementValue( loadElement.getTextContent() );
		}
	}

	private void clearZalrotroXBRLSub( Pane pane )
	{
		for ( Node component : pane.getChildren() )
		{
			if ( component instanceof ZalrotroController )
			{
				((ZalrotroController)component).clearZalrotroXBRL( );
			}
			else if ( component instanceof Pane )
			{
				clearZalrotroXBRLSub( (Pane)component );
			}
		}
	}

	public void clearZalrotroXBRL()
	{
		// Clears this value first, then the value of every nested controller.
		setZalrotroElementValue( null );
		clearZalrotroXBRLSub( getPane() );
	}
	private void setDisplayTRLabel(boolean show)
	{
		// The tax return label and the guidance link are managed together, so if either is
		// visible, room is kept for both. Calling removeAll before add stops a style class from
		// piling up on repeated calls.
		taxReturnLabel.setVisible( show );
		if ( show || zalrotroGuidance.isVisible() )
		{
			zalrotroGuidance.setManaged( true );
			taxReturnLabel.setManaged( true );
			zalrotroLabel.getStyleClass().removeAll( "zalrotroLabel" );
			zalrotroLabel.getStyleClass().add( "zalrotroTRLabel" );
		}
		else {
			zalrotroGuidance.setManaged( false );
			taxReturnLabel.setManaged( false );
			zalrotroLabel.getStyleClass().removeAll( "zalrotroTRLabel" );
			zalrotroLabel.getStyleClass().add( "zalrotroLabel" );
		}
	}
	private void setDisplayGuidance(boolean show)
	{
		zalrotroGuidance.setVisible( show );
		if ( show || taxReturnLabel.isVisible() )
		{
			zalrotroGuidance.setManaged( true );
			taxReturnLabel.setManaged( true );
			zalrotroLabel.getStyleClass().removeAll( "zalrotroLabel" );
			zalrotroLabel.getStyleClass().add( "zalrotroTRLabel" );
		}
		else {
			zalrotroGuidance.setManaged( false );
			taxReturnLabel.setManaged( false );
			zalrotroLabel.getStyleClass().removeAll( "zalrotroTRLabel" );
			zalrotroLabel.getStyleClass().add( "zalrotroLabel" );
		}
	}
	public String getZalrotroElementGuidance()
	{
		return zalrotroElementGuidance;
	}

	public void setZalrotroElementGuidance( String zalrotroElementGuidance )
	{
		this.zalrotroElementGuidance = zalrotroElementGuidance;
		if ( zalrotroGuidance != null )
		{
			initializeZalrotroElementGuidance( );
		}
	}

	public void initializeZalrotroElementGuidance()
	{
		guidanceInited = true;
		if ( zalrotroElementGuidance == null )
		{
			zalrotroGuidance.setTooltip( null );
			setDisplayGuidance( false );
		}
		else {
			setDisplayGuidance( true );
			Tooltip tt = new Tooltip();
			// Two-character backslash-n sequences in the guidance text become real line breaks.
			tt.setText( zalrotroElementGuidance.replace( "\\n", "\n" ) );
			// Auto-hide is off, so a pinned tooltip stays open until the link is clicked again.
			tt.setAutoHide( false );
			tt.setMaxWidth( 500 );
			tt.setMaxHeight( 1000 );
			tt.wrapTextProperty().set( true );
			zalrotroGuidance.setTooltip( tt );
			// A click on a hidden tooltip shows it 10 pixels below the link's lower right corner
			// and pins it. A click while it shows from hovering shows it there and pins it. A
			// click while it is pinned hides it.
			zalrotroGuidance.setOnAction( (event) -> {
				Tooltip att = zalrotroGuidance.getTooltip();
				if ( att != null )
				{
					if ( att.isShowing() )
					{
						if ( guidanceClicked )
						{
							att.hide();
							guidanceClicked = false;
						}
						else
						{
							Bounds boundsInScreen = zalrotroGuidance.localToScreen(zalrotroGuidance.getBoundsInLocal());
							att.show(zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10 );
							guidanceClicked = true;
						}
					}
					else {
						Bounds boundsInScreen = zalrotroGuidance.localToScreen(zalrotroGuidance.getBoundsInLocal());
						att.show(zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10 );
						guidanceClicked = true;
					}
				}
			} );
		}
	}
	public String getZalrotroElementTRLabel()
	{
		return zalrotroElementTRLabel;
	}

	public void setZalrotroElementTRLabel( String zalrotroElementTRLabel )
	{
		this.zalrotroElementTRLabel = zalrotroElementTRLabel;
		if ( taxReturnLabel != null )
		{
			initializeZalrotroElementTRLabel( );
		}
	}

	public void initializeZalrotroElementTRLabel()
	{
		trLabelInited = true;
		if ( zalrotroElementTRLabel == null )
		{
			setDisplayTRLabel( false );
		}
		else {
			setDisplayTRLabel( true );
			taxReturnLabel.setText( zalrotroElementTRLabel );
		}
	}

	public Double getFontSize()
	{
		if ( zalrotroLabel == null ) return null;
		return zalrotroLabel.getFont().getSize();
	}
	public Double getPDFValueWidthRatio()
	{
		// Without a label, the whole width is counted; without a pane, none is.
		if ( zalrotroLabel == null ) return 1.0;
		if ( pane == null ) return 0.0;
		// The share of the pane width left beside the label, clamped to 0..1; eg. a label 150 wide
		// in a pane 600 wide gives 1 - 0.25 = 0.75.
		Double result = 1 - (zalrotroLabel.getWidth() / pane.getWidth());
		if ( result < 0 ) return 0.0;
		if ( result > 1 ) return 1.0;
		return result;
	}
	/**
	 * Hands off to disableZalrotroXBRL or enableZalrotroXBRL.
	 */
	public void setDisableZalrotroXBRL(boolean val)
	{
		if ( val ) {
			disableZalrotroXBRL();
		} else {
			enableZalrotroXBRL();
		}
	}
}
