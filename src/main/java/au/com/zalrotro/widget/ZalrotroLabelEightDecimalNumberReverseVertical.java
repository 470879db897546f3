/*
 * Vertical eight-decimal text widget whose default controller shows the number with its sign
 * reversed from the element value. It loads the shared text FXML with this node as root and the
 * controller set before load.
 */
package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

public class ZalrotroLabelEightDecimalNumberReverseVertical extends ZalrotroLabelEightDecimalNumberVerticalAbstract {

    public ZalrotroLabelEightDecimalNumberReverseVertical() throws Exception {
        this(new ZalrotroLabelEightDecimalNumberReverseController());
    }

    public ZalrotroLabelEightDecimalNumberReverseVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }
}
