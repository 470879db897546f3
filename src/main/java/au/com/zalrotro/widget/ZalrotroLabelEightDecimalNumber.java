/*
 * Label widget for numbers with up to eight decimal places, built on the two-decimal widget with
 * an eight-place pattern. While editing, a trailing point is allowed. When focus leaves, text that
 * fails the final pattern loses its decimal point and is rewritten with exactly eight places.
 */
package au.com.zalrotro.widget;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.beans.value.ObservableValue;

public class ZalrotroLabelEightDecimalNumber extends ZalrotroLabelTwoDecimalNumber {

    /**
     * Always writes eight decimals and at least one integer digit: "1.5" becomes "1.50000000" and
     * ".5" becomes "0.50000000".
     */
    private NumberFormat format8dp = new DecimalFormat("#0.00000000");

    public ZalrotroLabelEightDecimalNumber() throws Exception {
        super("#0.00000000");
    }

    @Override
    public String getPDFValueAlignment() {
        return "right";
    }

    @Override
    public String getPDFValue() {
        Double d = getDouble();
        if (d == null) {
            return null;
        }
        return numberFormat.format(d);
    }

    @Override
    public String getPDFLabel() {
        return getZalrotroElementDescription();
    }

    @Override
    public String getEditRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{0,8})?$";
    }

    @Override
    public String getFinalRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{1,8})?$";
    }

    @Override
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (newValue == false) {
            // A subclass returning a null or empty final pattern skips the normalising.
            String pattern = getFinalRegexPattern();
            if ((pattern == null) || (pattern.isEmpty())) {
                return;
            }
            String textValue = zalrotroText.getText();
            // For "12." the point is dropped, giving "12", which is then written as "12.00000000".
            if ((textValue != null) && (!textValue.matches("^-?[0-9]*(\\.[0-9]{1,8})?$"))) {
                // remove the decimal point from input that fails the final pattern
                textValue = textValue.replace(".", "");
            }
            zalrotroText.setText(formatEightDp(textValue));
        }
    }

    /**
     * Null, empty or unparseable text gives null, which empties the field.
     */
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
