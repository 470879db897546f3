/*
 * Whole-number input: both patterns allow only an optional minus and digits, and when the watched
 * flag turns false the text is reformatted with the inherited numberFormat.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ObservableValue;

/**
 * Whole number input with an optional minus sign, formatted with the given pattern when focus is
 * lost.
 */
public class ZalrotroLabelZeroDecimalNumber extends ZalrotroLabelTwoDecimalNumber {

    public ZalrotroLabelZeroDecimalNumber(String decfmt) throws Exception {
        super(decfmt);
    }

    @Override
    public String getEditRegexPattern() {
        return "^-?[0-9]*$";
    }

    @Override
    public String getFinalRegexPattern() {
        return "^-?[0-9]*$";
    }

    @Override
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (!newValue) {
            zalrotroText.setText(formatZeroDp(zalrotroText.getText()));
        }
    }

    protected String formatZeroDp(String text) {
        // Null, empty or unparsable text yields null, which is written back as the text.
        if ((text != null) && (!text.isEmpty())) {
            try {
                return numberFormat.format(numberFormat.parse(text));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
