package au.com.zalrotro.widget;

/* An eight decimal place number whose element value (getZalrotroElementValue())
 * has the opposite sign to the displayed value.
 */
public class ZalrotroLabelEightDecimalNumberReverseController extends ZalrotroLabelEightDecimalNumberController {

    public String getZalrotroElementValue() {
        String displayAmount = super.getZalrotroElementValue();
        // A lone "-", "." or "-." or an empty value counts as no value, so each gives null.
        if ((displayAmount == null) || (displayAmount.isEmpty()) || (displayAmount.matches("-|-?\\."))) {
            return null;
        }
        // The value is negated as a double, so it comes back in Double.toString form, for example
        // "1.5" gives "-1.5".
        Double amount = Double.parseDouble(displayAmount);
        amount = -amount;
        return amount.toString();
    }

    public void setZalrotroElementValue(String zalrotroElementValue) {
        /* Don't set the value if we have an immutable value */
        if (getZalrotroElementImmutableValue() != null) {
            return;
        }
        // A null or empty value leaves the field empty; other text that is not a number is
        // treated as 0 and shown as "-0.0".
        if ((zalrotroElementValue == null) || (zalrotroElementValue.isEmpty())) {
            super.setText(null);
            return;
        }
        Double amount = 0.00D;
        try {
            amount = Double.parseDouble(zalrotroElementValue);
        } catch (Exception e) {
            amount = 0.00D;
        }
        amount = -amount;
        super.setText(amount.toString());
    }

}
