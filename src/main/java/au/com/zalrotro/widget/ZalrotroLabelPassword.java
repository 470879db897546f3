package au.com.zalrotro.widget;

import javafx.beans.property.StringProperty;
import javafx.scene.control.Control;
import javafx.scene.control.PasswordField;

/**
 * Composite pane to represent zalrotro document item that might be part of another pane (and as such is a Pane).
 * That is, meaning it will get full ZalrotroController handling automatically.
 */
public class ZalrotroLabelPassword extends ZalrotroLabelAbstractPane {

    /**
     * The password text is stored as plain text through getText, just like the other fields.
     */
    protected PasswordField zalrotroPassword;

    public ZalrotroLabelPassword() {
        zalrotroPassword = new PasswordField();
        zalrotroPassword.getStyleClass().add("zalrotroPanePassword");
        getChildren().add(zalrotroPassword);
    }

    /**
     * Method to initialize anything before we start.
     */
    public void initialize() { }

    public Control getControl() { return zalrotroPassword; }

    public String getText() { return zalrotroPassword.getText(); }
    public void setText(String value) { zalrotroPassword.setText(value); }
    public StringProperty textProperty() { return zalrotroPassword.textProperty(); }

    public String getZalrotroElementValue() { return getText(); }
    public void setZalrotroElementValue(String zalrotroElementValue) { setText(zalrotroElementValue); }

    public boolean zalrotroTextIsFocused() { return zalrotroPassword.isFocused(); };

    /** the pdf's width of the second value.  Will autocalculate.
     */
    public Double getPDFValueWidthRatio() {
        int tw = getTextWidth();
        // An explicit text width of 0 to 100 is a percentage, for example 40 gives a ratio of 0.4.
        if (tw >= 0 && tw<= 100) {
            // it has been set explicitly
            return (tw / 100.0);
        }
        if (zalrotroLabel == null) return 1.0;
        // Otherwise the value takes the share of the width that the label does not use, limited to
        // the range 0 to 1. A password width of zero makes this infinite or NaN before the limits
        // apply.
        Double result = 1.0 - (zalrotroLabel.getWidth() / zalrotroPassword.getWidth());
        if (result < 0) return 0.0;
        if (result > 1) return 1.0;
        return result;
    }
}
