package au.com.zalrotro.widget;

/**
 * Shows the stored value with its sign reversed, so a stored 5 displays as -5.
 */
public class ZalrotroLabelTwoDecimalNumberReverseController extends ZalrotroLabelTwoDecimalNumberController {
    @Override
    public String getZalrotroElementValue() {
        String displayAmount = super.getZalrotroElementValue();
        // A lone "-", "." or "-." typed mid-edit has no numeric value, so it yields null instead of
        // a parse error.
        if (displayAmount == null || displayAmount.isEmpty() || displayAmount.matches("-|-?\\.")) return null;
        Double amount = Double.parseDouble(displayAmount);
        amount = -amount;
        return amount.toString();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // When an immutable value is present, incoming values are ignored.
        if (getZalrotroElementImmutableValue() != null) return;
        // A null or empty value leaves the field empty.
        if (zalrotroElementValue == null || zalrotroElementValue.isEmpty()) { super.setText(null); return; }
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(zalrotroElementValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unparseable input displays as "-0.0", since 0.0 is negated too.
            amount = 0.0;
        }
        amount = -amount;
        super.setText(amount.toString());
    }
}
