/*
 * Limits the eight-decimal controller to numbers without a minus sign by overriding both patterns
 * and adding its own listeners. Its initialize runs the inherited one first, so each text change
 * passes through the inherited listener and then this one. A minus sign that the inherited edit
 * pattern accepts is reverted here.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class ZalrotroLabelEightDecimalPositiveNumberController extends ZalrotroLabelEightDecimalNumberController {

    /**
     * Kept apart from the parent's private field of the same name, so each listener tracks its own
     * last accepted text.
     */
    private String lastValidatedValue = null;

    @Override
    public String getEditRegexPattern() {
        return "^[0-9]*(\\.[0-9]{0,8})?$";
    }

    @Override
    public String getFinalRegexPattern() {
        return "^[0-9]*(\\.[0-9]{1,8})?$";
    }

    /* Call this after the FXML fields have been loaded */
    public void initialize() {

        super.initialize();

        /* Only allow valid input */
        zalrotroText.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
                // Typing "-" is reverted to the previous text.
                if ((newValue != null) && (!newValue.matches("^[0-9]*(\\.[0-9]{0,8})?$"))) {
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
                    // As in the parent, "7." becomes "7" on leaving the field.
                    if ((textValue != null) && (!textValue.matches("^[0-9]*(\\.[0-9]{1,8})?$"))) {
                        // remove the decimal point from input that fails the final pattern
                        zalrotroText.setText(textValue.replace(".", ""));
                    }
                }
            }
        });

    }

}
