/*
 * Vertical widget that builds itself from zalrotroLabelTextVertical.fxml, with itself as the root
 * and the given controller, which defaults to a new ZalrotroLabelTextController.
 */
package au.com.zalrotro.widget;

import javafx.fxml.FXMLLoader;

public final class ZalrotroLabelTextVertical extends ZalrotroLabelTextAbstractVertical {

    public ZalrotroLabelTextVertical() throws Exception {
        this(new ZalrotroLabelTextController());
    }

    public ZalrotroLabelTextVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;

        // The resource is resolved relative to another class in this same package.
        FXMLLoader fxmlLoader = new FXMLLoader(
                ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml")
        );
        // The root and controller must both be set before load.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }

}
