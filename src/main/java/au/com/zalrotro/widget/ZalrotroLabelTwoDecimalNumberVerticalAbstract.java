/*
 * Exposes the controller's double; the controller must be a
 * ZalrotroLabelTwoDecimalNumberController.
 */
package au.com.zalrotro.widget;

public abstract class ZalrotroLabelTwoDecimalNumberVerticalAbstract extends ZalrotroLabelTextAbstractVertical {

    public Double getDouble() {
        return ((ZalrotroLabelTwoDecimalNumberController)controller).getDouble();
    }

}
