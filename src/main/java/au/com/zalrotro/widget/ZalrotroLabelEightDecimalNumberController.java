/*
 * Controller for an eight-decimal text field, extending the two-decimal controller. After the
 * inherited setup, its initialize adds a text listener that reverts any change failing the edit
 * pattern and reports accepted changes to changeListener. It also adds a focus listener that
 * strips the point from text failing the final pattern. formatCorrectDp sends the inherited
 * formatting hook to eight-place formatting. loadZalrotroXBRL fills the field, and sets its
 * visibility and editability, from a matching XML element.
 */
package au.com.zalrotro.widget;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelEightDecimalNumberController extends ZalrotroLabelTwoDecimalNumberController {

    private NumberFormat format8dp = new DecimalFormat("#0.00000000");

    /**
     * Last accepted text, so changeListener is told only when the text actually differs from it.
     */
    private String lastValidatedValue = null;

    @Override
    public String getEditRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{0,8})?$";
    }

    @Override
    public String getFinalRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{1,8})?$";
    }

    /* Call this after the FXML fields have been loaded */
    public void initialize() {

        super.initialize();

        /* Only allow valid input */
        zalrotroText.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
                // A rejected edit is reverted with setText(oldValue), which fires this listener
                // again. After "1.2" is accepted, typing "1.2a" restores "1.2", which equals
                // lastValidatedValue and so is not reported again.
                if ((newValue != null) && (!newValue.matches("^-?[0-9]*(\\.[0-9]{0,8})?$"))) {
                    zalrotroText.setText(oldValue);
                } else if ((lastValidatedValue == null && newValue != null) || (lastValidatedValue != null && !lastValidatedValue.equals(newValue))) {
                    lastValidatedValue = newValue;
                    if (changeListener != null) {
                        changeListener.changed(observable, oldValue, newValue);
                    }
                }
            }
        });

        zalrotroText.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
                if (newValue == false) {
                    String textValue = zalrotroText.getText();
                    // "7." passes the edit pattern but fails the final one, so on leaving the
                    // field it becomes "7".
                    if ((textValue != null) && (!textValue.matches("^-?[0-9]*(\\.[0-9]{1,8})?$"))) {
                        // remove the decimal point from input that fails the final pattern
                        zalrotroText.setText(textValue.replace(".", ""));
                    }
                }
            }
        });

    }

    /**
     * Does nothing unless the element's namespace and local name both match this widget's.
     * isVisible "false" hides the pane and takes it out of layout. An absent attribute, which DOM
     * returns as an empty string, or any other value shows it. isEditable works the same way on
     * the text field.
     */
    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) {

        /* Sanity test - make sure we have the correct XBRL element to deal with */
        if ((loadElement.getNamespaceURI() != null)
                &&
                (loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()))
                &&
                (loadElement.getLocalName() != null)
                &&
                (loadElement.getLocalName().equals(getZalrotroElementName()))
                ) {

            // Calls through the overridable setter, so a subclass such as the reverse controller
            // applies its own conversion.
            setZalrotroElementValue(loadElement.getTextContent());

            /* Change the visibility if necessary */
            String isVisible = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isVisible");
            if ((isVisible != null) && (isVisible.equals("false"))) {
                pane.setManaged(false);
                pane.setVisible(false);
            } else {
                pane.setManaged(true);
                pane.setVisible(true);
            }

            /* Change the editability if necessary */
            String isEditable = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isEditable");
            if ((isEditable != null) && (isEditable.equals("false"))) {
                zalrotroText.setEditable(false);
            } else {
                zalrotroText.setEditable(true);
            }

        }

    }

    /**
     * Inherited code that calls formatCorrectDp now gets eight-place text.
     */
    @Override
    protected String formatCorrectDp(String text) {
        return formatEightDp(text);
    }

    protected String formatEightDp(String text) {
        Number number;
        if ((text != null) && (!text.isEmpty())) {
            try {
                number = format8dp.parse(text);
                return format8dp.format(number);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
