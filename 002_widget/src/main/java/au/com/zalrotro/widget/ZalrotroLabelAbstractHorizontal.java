package au.com.zalrotro.widget;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Horizontal box that passes its element metadata on to its controller when it has one, and keeps
 * its own copy too.
 */
public abstract class ZalrotroLabelAbstractHorizontal extends HBox implements ZalrotroPane
{
	protected ZalrotroController controller = null;
	public 	ZalrotroLabelAbstractHorizontal()
	{ }

	public ZalrotroController getZalrotroController()
	{
		return controller;
	}

	private 	String zalrotroElementDescription;
	private 	String zalrotroElementName;
	private 	String zalrotroElementNamespace;
	private 	String zalrotroElementDefaultValue;
	public String getZalrotroElementDescription()
	{
		return zalrotroElementDescription;
	}

	public void setZalrotroElementDescription( String zalrotroElementDescription )
	{
		if ( controller != null ) controller.setZalrotroElementDescription( zalrotroElementDescription );
		this.zalrotroElementDescription = zalrotroElementDescription;
	}

	public String getZalrotroElementName()
	{
		return zalrotroElementName;
	}

	public void setZalrotroElementName( String zalrotroElementName )
	{
		if ( controller != null ) controller.setZalrotroElementName( zalrotroElementName );
		this.zalrotroElementName = zalrotroElementName;
	}

	public String getZalrotroElementNamespace()
	{
		return zalrotroElementNamespace;
	}
	public void setZalrotroElementNamespace( String zalrotroElementNamespace )
	{
		if ( controller != null ) controller.setZalrotroElementNamespace( zalrotroElementNamespace );
		this.zalrotroElementNamespace = zalrotroElementNamespace;
	}

	public String getZalrotroElementDefaultValue()
	{
		return zalrotroElementDefaultValue;
	}
	public void setZalrotroElementDefaultValue( String zalrotroElementDefaultValue )
	{
		if ( controller != null ) controller.setZalrotroElementDefaultValue( zalrotroElementDefaultValue );
		this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
	}

	/**
	 * Unlike the other getters this does not check for a missing controller.
	 */
	public String getZalrotroElementImmutableValue()
	{
		return controller.getZalrotroElementImmutableValue();
	}
	public void setZalrotroElementImmutableValue( String zalrotroElementImmutableValue )
	{
		if ( controller != null ) controller.setZalrotroElementImmutableValue( zalrotroElementImmutableValue );
	}

	public String getZalrotroElementValue()
	{
		return null;
	}

	public void setZalrotroElementValue( String value )
	{
	}

	@Override
	public void validateInput() throws Exception {
		ZalrotroController gc = getZalrotroController();
		if ( gc != null ) gc.validateInput();
	}

	public void clearZalrotroXBRL()
	{
		ZalrotroController gc = getZalrotroController();
		if ( gc != null ) gc.clearZalrotroXBRL( );
	}

	public void loadZalrotroXBRL( Document doc, Element root ) throws Exception
	{
		ZalrotroController gc = getZalrotroController();
		if ( gc != null ) { gc.loadZalrotroXBRL( doc, root ); }
	}
	/**
	 * Hidden nodes and plain labels never count as values. Panes count when any descendant does.
	 */
	private boolean buildPDFSectionHasValue( Node node )
	{
		if ( ! node.isVisible() ) return false;
		if ( node instanceof Label ) return false;
		if ( node instanceof ZalrotroPane )
		{
			ZalrotroPane gp = (ZalrotroPane) node;
			return gp.hasPDFValue();
		}
		else if ( node instanceof FlowPane )
		{
			FlowPane fp = (FlowPane) node;
			for ( Node childNode : fp.getChildren() )
			{
				if ( buildPDFSectionHasValue( childNode ) ) return true;
			}
		}
		else if ( node instanceof Pane )
		{
			Pane p = (Pane) node;
			for ( Node childNode : p.getChildren() )
			{
				if ( buildPDFSectionHasValue( childNode ) ) return true;
			}
		}
		return false;
	}
	/**
	 * This box has no value of its own, since the getter returns null, so this always searches its
	 * children.
	 */
	public boolean hasPDFValue()
	{
		String val = getZalrotroElementValue();
		if ( val == null )
		{
			// If this has no value itself then run through child nodes searching for one that has a value
			for ( Node childNode : getChildren() )
			{
				if ( buildPDFSectionHasValue( childNode ) ) return true;
			}
		}
		else {
			if (val != null && !val.isEmpty() ) return true;
		}
		return false;
	}
	public boolean hasSearchText( String searchText )
	{
		String val = getZalrotroElementValue();
		if (val != null && !val.isEmpty() )
		{
			// The search text is compared with lower-cased values, so the caller must pass it
			// already in lower case.
			if ( val.toLowerCase().contains( searchText ) ) return true;
		}
		val = getZalrotroElementDescription();
		if (val != null && !val.isEmpty() )
		{
			if ( val.toLowerCase().contains( searchText ) ) return true;
		}
		return false;
	}
	public boolean doPDFOutput( boolean printblanks )
	{
		if ( printblanks ) return true;
		return hasPDFValue();
	}
	public String getPDFValueImageRight() { return null; }
	public String getPDFValueImageLeft() { return null; }
	public String getPDFLabelLetter() { return null; }
	public String getPDFValueAlignment() { return null; }
	public String getPDFValue() { return getZalrotroElementValue(); }
	public String getPDFLabel() { return getZalrotroElementDescription(); }
	public List<Node> getPDFChildNodes() { return getChildren(); }
}
