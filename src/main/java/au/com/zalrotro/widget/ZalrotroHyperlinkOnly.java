/*
 * A label variant that shows its text as a clickable hyperlink, with the click action set through
 * setHyperlinkAction.
 */
package au.com.zalrotro.widget;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Hyperlink;

public class ZalrotroHyperlinkOnly extends ZalrotroLabelOnly {

	protected Hyperlink zalrotroTextHyperlink = new Hyperlink();

	public ZalrotroHyperlinkOnly()
	{
		super( false );
		zalrotroTextHyperlink.getStyleClass().add("zalrotroPaneText");
		getChildren().add( zalrotroTextHyperlink );
		// Pointing the inherited text field at the hyperlink makes inherited code act on the link.
		zalrotroText = zalrotroTextHyperlink;
   }

	public void setHyperlinkAction( EventHandler<ActionEvent> value )
	{
		zalrotroTextHyperlink.setOnAction( value );
	}

}
