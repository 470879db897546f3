package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

/* A text box that only accepts positive numbers, up to eight decimal places.
 * Use the getDouble() method
 */
public final class ZalrotroLabelEightDecimalPositiveNumberVertical extends ZalrotroLabelTextAbstractVertical {

    public ZalrotroLabelEightDecimalPositiveNumberVertical() throws Exception {
        this(new ZalrotroLabelEightDecimalPositiveNumberController());
    }

    public ZalrotroLabelEightDecimalPositiveNumberVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;
        // The controller must be set before load() so the FXML fields are injected into it.
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }

    /**
     * This works only for a controller that extends ZalrotroLabelTwoDecimalNumberController, as the
     * default one does.
     */
    public Double getDouble() {
        return ( (ZalrotroLabelTwoDecimalNumberController) controller ).getDouble();
    }

}
