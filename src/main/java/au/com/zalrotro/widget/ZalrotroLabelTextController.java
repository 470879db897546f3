/*
 * Controller for a labelled text field that checks input against two optional regular expressions.
 * The edit pattern is checked on every text change: a change that fails it is undone by restoring
 * the old text, and a change that passes it goes to one single listener. The final pattern is
 * checked when focus is lost, and it adds or removes an error style class. initialize wires both
 * checks, and the patterns and listener are read when each event fires, so they can be set after
 * loading. Values come from an XML element whose namespace and local name match this widget, and
 * optional attributes on it set visibility and editability.
 */
package au.com.zalrotro.widget;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelTextController extends ZalrotroLabelAbstractController {

    /**
     * Injected by the FXML loader; initialize dereferences it, so it must be injected before
     * initialize runs.
     */
    @FXML protected TextField zalrotroText;
    /**
     * Gets only edits that pass the edit pattern. With a pattern set, it also gets only edits that
     * differ from the last value it was given. Subclasses in this package notify it too.
     */
    protected ChangeListener<String> changeListener = null;
    /**
     * Last text passed to changeListener. For example, a rejected edit "1" to "1a" restores "1".
     * That restore fires the text listener again, but "1" equals this value, so no second
     * notification is sent.
     */
    private String lastValidatedValue = null;
    private String editRegexPattern = null;
    private String finalRegexPattern = null;

    @Override
    public void initialize() {
        // Fires on programmatic setText as well as on typing, so values that are loaded also pass
        // through validateEdit.
        zalrotroText.textProperty().addListener(
                (observable, oldValue, newValue) -> {
                    validateEdit(observable, oldValue, newValue);
                }
        );
        // Focus gained passes true and focus lost passes false; validateFinal acts only on false.
        zalrotroText.focusedProperty().addListener(
                (observable, oldValue, newValue) -> {
                    validateFinal(observable, oldValue, newValue);
                }
        );
    }

    public String getText() { return zalrotroText.getText(); }

    public void setText(String value) {
        zalrotroText.setText(value);
        // validateFinal is overridden in ZalrotroLabelTimeController, so this same call reformats
        // the text there.
        validateFinal(null, null, false);   // Try to format the text on the screen.
    }

    public StringProperty textProperty() { return zalrotroText.textProperty(); }

    public String getZalrotroElementValue() {
        return getText();
    }

    public void setZalrotroElementValue(String zalrotroElementValue) {
        // While an immutable value is set, loads and calls to this setter leave the text
        // unchanged.
        if(getZalrotroElementImmutableValue() != null) { return; }
        setText(zalrotroElementValue);
    }

    /**
     * Added next to the internal listener, so it sees every change, including rejected edits and
     * the text restored after them.
     */
    public void addTextChangeListener(ChangeListener changeListener) {
        zalrotroText.textProperty().addListener(changeListener);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        this.changeListener = changeListener;
    }

    public boolean zalrotroTextIsFocused() { return zalrotroText.isFocused(); }

    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) {
        // Elements that don't match are ignored entirely. The null checks matter because DOM nodes
        // created without namespace support return null for both names.
        if (loadElement.getNamespaceURI()!=null && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()) &&
                loadElement.getLocalName()!=null && loadElement.getLocalName().equals(getZalrotroElementName()) ) {
            setZalrotroElementValue(loadElement.getTextContent());

            // Under the DOM rules an absent attribute gives an empty string, so neither branch
            // runs. Only the exact text "true" or "false" changes the state.
            String isVisible = loadElement.getAttributeNS("http://www.zalrotro.com.au/","isVisible");
            if(isVisible != null && isVisible.equals("false")) {
                // An unmanaged pane takes no layout space, so the hidden field leaves no gap.
                pane.setManaged(false);
                pane.setVisible(false);
            }
            else if(isVisible != null && isVisible.equals("true")) {
                pane.setManaged(true);
                pane.setVisible(true);
            }

            String isEditable = loadElement.getAttributeNS("http://www.zalrotro.com.au/","isEditable");
            if(isEditable != null && isEditable.equals("false")) {
                zalrotroText.setEditable(false);
                zalrotroText.setDisable(true);
            }
            else if(isEditable != null && isEditable.equals("true")) {
                zalrotroText.setEditable(true);
                zalrotroText.setDisable(false);
            }
        }
    }

    public void disableZalrotroXBRL() {
        zalrotroText.disableProperty().set(true);
    }

    public void enableZalrotroXBRL() {
        zalrotroText.disableProperty().set(false);
    }

    public void setErrorDisplay(String status) {
        // Null or "ok" clears the error style, and any other status sets it.
        if(status == null || status.equals("ok")) {
            zalrotroText.getStyleClass().removeAll("error_background");
        } else {
            // The contains check keeps the class from being added twice.
            if(!zalrotroText.getStyleClass().contains("error_background")) {
                zalrotroText.getStyleClass().add("error_background");
            }
        }
    }

    @FXML public String getEditRegexPattern() { return editRegexPattern; }
    @FXML public void setEditRegexPattern(String value) { editRegexPattern = value; }
    @FXML public String getFinalRegexPattern() { return finalRegexPattern; }
    @FXML public void setFinalRegexPattern(String value) { finalRegexPattern = value; }

    protected void validateEdit(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        String pattern = getEditRegexPattern();
        // With no edit pattern every edit is accepted and passed to the single listener.
        if(pattern == null || pattern.isEmpty()) {
            if(changeListener != null) { changeListener.changed(observable, oldValue, newValue); }
            return;
        }
        // matches needs the whole text to fit the pattern. Restoring oldValue calls this method
        // again with oldValue as the new value.
        if (newValue != null && !newValue.matches(pattern)) {
            zalrotroText.setText(oldValue);
        } else if((lastValidatedValue == null && newValue != null) || (lastValidatedValue != null && !lastValidatedValue.equals(newValue))) {
            lastValidatedValue = newValue;
            if(changeListener != null) { changeListener.changed(observable, oldValue, newValue); }
        }
    }

    // Set the style to error if text is not valid.
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // A null focus value carries no focus change, so nothing is checked.
        if(newValue == null) { return; }
        if(newValue == false) {
                // Lost focus
                String pattern = getFinalRegexPattern();
                // With no final pattern, any existing error style is left as it is.
                if(pattern == null || pattern.isEmpty()) { return; }
                String textValue = zalrotroText.getText();
                // Empty or null text always counts as valid and clears the error.
                if (textValue != null && !textValue.isEmpty()) {
                    if (!textValue.matches(pattern)) {
                        setErrorDisplay("error");
                    } else {
                        setErrorDisplay(null);
                    }
                } else {
                    setErrorDisplay(null);
                }
        }

    }

    /*
        Return a Double value from the current element.
        Uses getZalrotroElementValue(), so subclasses that override it still supply the current element's value.
     */
    public Double getDouble() {
        try {
            String str = getZalrotroElementValue();
            if(str == null || str.isEmpty()) { return null; }
            // For example "12.5" gives 12.5, while "abc" throws and the catch returns null.
            return Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * True after disableZalrotroXBRL, or after loading isEditable="false", which also disables the
     * field.
     */
    public boolean getDisableZalrotroXBRL() { return zalrotroText.disableProperty().get(); }
    public void setDisableZalrotroXBRL(boolean value) {
        if(value) { disableZalrotroXBRL(); }
        else { enableZalrotroXBRL(); }
    }

}
