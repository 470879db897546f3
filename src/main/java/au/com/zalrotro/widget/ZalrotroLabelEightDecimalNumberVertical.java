/*
 * Vertical eight-decimal text widget that uses the plain eight-decimal controller by default. It
 * loads the same shared text FXML as the reverse variant, with this node as root and the
 * controller set before load.
 */
package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

public class ZalrotroLabelEightDecimalNumberVertical extends ZalrotroLabelEightDecimalNumberVerticalAbstract {

    public ZalrotroLabelEightDecimalNumberVertical() throws Exception {
        this(new ZalrotroLabelEightDecimalNumberController());
    }

    /**
     * Any controller can be passed, but getDouble in the parent class needs a
     * ZalrotroLabelEightDecimalNumberController.
     */
    public ZalrotroLabelEightDecimalNumberVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }
}
