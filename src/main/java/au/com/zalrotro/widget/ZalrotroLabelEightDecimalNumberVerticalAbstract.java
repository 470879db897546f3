/*
 * Gives vertical eight-decimal widgets getDouble by casting the controller to the eight-decimal
 * controller.
 */
package au.com.zalrotro.widget;

public class ZalrotroLabelEightDecimalNumberVerticalAbstract extends ZalrotroLabelTextAbstractVertical {

    public Double getDouble() {
        return ( (ZalrotroLabelEightDecimalNumberController) controller ).getDouble();
    }

}
