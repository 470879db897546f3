package au.com.zalrotro.widget;

import javafx.beans.value.ObservableValue;

/**
 * Percentage input with no sign and at most two decimals.
 */
public class ZalrotroLabelTwoDecimalPositivePercent extends ZalrotroLabelTwoDecimalNumber  {

    public ZalrotroLabelTwoDecimalPositivePercent() throws Exception {
    }

    public String getEditRegexPattern() {
        // The ^ and $ anchors bind only the first and last alternatives, but String.matches needs
        // a full match anyway. Example: "", "100", "7", "45." and "99.5" are accepted; the empty
        // field must match too, or a rejected first keystroke is reverted to an empty text that is
        // rejected again, without end.
        return  "^100|[0-9]{0,2}|[0-9]{1,2}\\.|[0-9]{1,2}\\.[0-9]{0,2}$" ;
    }

    public String getFinalRegexPattern() {
        // The final pattern is the same as the edit pattern, so a trailing "." is still accepted
        // when typing ends.
        return  "^100|[0-9]{0,2}|[0-9]{1,2}\\.|[0-9]{1,2}\\.[0-9]{0,2}$" ;
    }

    @Override protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (!newValue) {
            String pattern = getFinalRegexPattern();
            if (pattern == null || pattern.isEmpty()) {
                return;
            }
            String textValue = this.zalrotroText.getText();

            //If we have an entry that isn't a valid positive two decimal number,
            // drop the decimal points before formatting
            if (textValue != null && !textValue.matches("^[0-9]*(\\.[0-9]{1,2})?$")) {
                textValue = textValue.replace(".", "");
            }
            // Example: "45." keeps its point and formats to "45.00".
            this.zalrotroText.setText(formatTwoDp(textValue));
        }
    }


}
