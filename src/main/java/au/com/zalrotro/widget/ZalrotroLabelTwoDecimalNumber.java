/*
 * A right-aligned text field for numbers with up to two decimals. The edit pattern accepts partly
 * typed values, and when newValue becomes false validateFinal rewrites the text through
 * formatTwoDp so it always shows exactly two decimals.
 */
package au.com.zalrotro.widget;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;

public class ZalrotroLabelTwoDecimalNumber extends ZalrotroLabelText {
    protected String lastValidatedValue = null;
    private NumberFormat format2dp = new DecimalFormat("#0.00");
    DecimalFormat numberFormat;

    public ZalrotroLabelTwoDecimalNumber(String decfmt) throws Exception {
        super();
        numberFormat = new DecimalFormat(decfmt);
        this.zalrotroText.setAlignment(Pos.CENTER_RIGHT);
    }

    public ZalrotroLabelTwoDecimalNumber() throws Exception {
        this("#0.00");
    }

    @Override
    public String getPDFValueAlignment() {
        return "right";
    }

    public String getEditRegexPattern() {
        // Accepts "", "-" and "5." so each keystroke of a value still being typed passes, while
        // the final pattern needs a digit after any dot.
        return "^-?[0-9]*(\\.[0-9]{0,2})?$";
    }

    public String getFinalRegexPattern() {
        return "^-?[0-9]*(\\.[0-9]{1,2})?$";
    }

    @Override protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Acts only when newValue is false; true leaves the text alone.
        if (!newValue) {
            String pattern = getFinalRegexPattern();
            if (pattern == null || pattern.isEmpty()) {
                return;
            }
            String textValue = this.zalrotroText.getText();

            //If we have an entry that isn't a valid two decimal number,
            // drop the decimal points before formatting
            if (textValue != null && !textValue.matches("^-?[0-9]*(\\.[0-9]{1,2})?$")) {
                // Example: "12.345" fails the check, loses its dot to become "12345", and shows as
                // "12345.00"; "7.5" shows as "7.50".
                textValue = textValue.replace(".", "");
            }
            this.zalrotroText.setText(formatTwoDp(textValue));
        }
    }

    /**
     * Empty input, and text that cannot be parsed from its start, yield null, which empties the
     * field.
     */
    protected String formatTwoDp(String text) {
        if (text==null || text.isEmpty()) return null;
        try {
            Number number = format2dp.parse(text);
            return format2dp.format(number);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Example: 3.14159 is stored as "3.14", and null clears the value.
     */
    public void setZalrotroElementValueDouble(Double d) {
        if (d == null) {
            setZalrotroElementValue(null);
        } else {
            setZalrotroElementValue(format2dp.format(d));
        }
    }

}
