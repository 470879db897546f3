package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

/**
 * Vertical two decimal widget whose controller negates values between storage and display.
 */
public final class ZalrotroLabelTwoDecimalNumberReverseVertical extends ZalrotroLabelTwoDecimalNumberVerticalAbstract {
    /**
     * Creates a new instance of the Zalrotro Two Decimal Number element
     */
    public ZalrotroLabelTwoDecimalNumberReverseVertical() throws Exception {
        // This controller reverses the sign of the stored value.
        this(new ZalrotroLabelTwoDecimalNumberReverseController());
    }

    /**
     * Creates a new instance of the Zalrotro Two Decimal Number element with provided Controller
     *
     * @param controller
     */
    public ZalrotroLabelTwoDecimalNumberReverseVertical(ZalrotroController controller) throws Exception {
        super();
        // The controller must be set before load so FXML can bind its fields.
        this.controller = controller;
        // The layout is looked up relative to ZalrotroLabelBlankNoYesCombo and shared with the text
        // widgets.
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }

    @Override
    public Double getDouble() {
        // The cast requires a ZalrotroLabelTwoDecimalNumberController or one of its subclasses.
        return ((ZalrotroLabelTwoDecimalNumberController) controller).getDouble();
    }
}
