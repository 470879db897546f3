/*
 * Two-decimal number input: while typing the text may hold an optional minus, digits and up to two
 * decimals, and when the watched flag turns false or null the text is rewritten with exactly two
 * decimals.
 */
package au.com.zalrotro.widget;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.beans.value.ObservableValue;

public  class ZalrotroLabelTwoDecimalNumberController extends ZalrotroLabelTextController {
    private String lastValidatedValue = null;
    private NumberFormat format2dp = new DecimalFormat("#0.00");

    @Override
    public String getEditRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{0,2})?$";
    }

    @Override
    public String getFinalRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{1,2})?$";
    }

    protected String formatCorrectDp(String text) {
        return formatTwoDp(text);
    }

    @Override
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (newValue == null || !newValue) {
            String pattern = getFinalRegexPattern();
            if (pattern == null || pattern.isEmpty()) {
                return;
            }
            String textValue = this.zalrotroText.getText();

            //If we have an entry and the final pattern doesn't match
            if (textValue != null && !textValue.matches(pattern)) {
                //if entry matches the edit pattern, drop the decimal points
                if (textValue.matches(getEditRegexPattern())) {
                    // Text that fails the final pattern but passes the edit one, such as "12.",
                    // loses its point, so "12" is then formatted to "12.00".
                    textValue = textValue.replace(".", "");
                }
            }
            this.zalrotroText.setText(formatCorrectDp(textValue));
        }
    }

    protected String formatTwoDp(String text) {
        if (text==null || text.isEmpty()) return null;
        try {
            // Parses and reformats with "#0.00", so "5" gives "5.00" and "3.4" gives "3.40"; empty
            // or unparsable text gives null, which is written back as the text.
            Number number = format2dp.parse(text);
            return format2dp.format(number);
        } catch (Exception ex) {
        }
        return null;
    }
}
