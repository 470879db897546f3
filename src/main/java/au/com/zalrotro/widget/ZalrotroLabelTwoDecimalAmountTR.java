/*
 * A two-decimal number field with a "$" label added beside it. The label also serves as the dollar
 * indicator region, and PDF output formats the value with a currency pattern.
 */
package au.com.zalrotro.widget;

import java.text.DecimalFormat;

import javafx.scene.control.Label;
import javafx.scene.layout.Region;

public class ZalrotroLabelTwoDecimalAmountTR extends ZalrotroLabelTwoDecimalNumber {

    protected Label dollarSign;

    public ZalrotroLabelTwoDecimalAmountTR() throws Exception {
        super();
        dollarSign = new Label();
        dollarSign.setText("$");
        getChildren().add(dollarSign);
        this.getStyleClass().add("zalrotroTwoCents");
    }

    @Override
    protected Region getIndicatorDollar() {
        return dollarSign;
    }

    /**
     * Example: 1234.5 prints as "$1,234.50", while a null from getDouble gives no PDF value.
     */
    DecimalFormat amountFormat = new DecimalFormat("$#,##0.00");

    @Override
    public String getPDFValue() {
        Double d = getDouble();
        if (d == null) return null;
        return amountFormat.format(d);
    }



}
