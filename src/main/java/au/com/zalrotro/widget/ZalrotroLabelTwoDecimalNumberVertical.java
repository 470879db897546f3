package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

/**
 * Two decimal vertical number class.
 */
public final class ZalrotroLabelTwoDecimalNumberVertical extends ZalrotroLabelTwoDecimalNumberVerticalAbstract {
    /**
     * Creates a new instance of the Zalrotro Two Decimal Number element
     */
    public ZalrotroLabelTwoDecimalNumberVertical() throws Exception {
        // The default controller applies the plain two decimal rules without sign reversal.
        this(new ZalrotroLabelTwoDecimalNumberController());
    }

    /**
     * Creates a new instance of the Zalrotro Two Decimal Number element with provided Controller
     *
     * @param controller
     */
    public ZalrotroLabelTwoDecimalNumberVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;
        // The layout is loaded with this node as root, so the FXML must use fx:root.
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        // Loading fails with an exception if the layout resource is missing.
        fxmlLoader.load();
    }

}
