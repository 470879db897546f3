package au.com.zalrotro.widget;

import java.net.URL;

import javafx.fxml.FXMLLoader;

/**
 * Vertical box that creates a ZalrotroBranchController on first request when none was given.
 */
public abstract class ZalrotroNCVBox extends ZalrotroAbstractVBox {


    @Override public ZalrotroController getZalrotroController() {
        if (controller != null) {
            return controller;
        }
        // Created lazily on the first call, then reused afterwards.
        return controller = new ZalrotroBranchController();
    }


    /**
     * The root and controller must be set before load() so fx:root and fx:id injection use them.
     */
    protected static void loadFxml(URL resource, Object root, Object controller) throws Exception {
        FXMLLoader fxmlLoader = new FXMLLoader(resource);
        fxmlLoader.setRoot(root);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }

    /**
     * The cast requires the controller to be a ZalrotroBranchController, and throws
     * NullPointerException if it has not been created yet.
     */
    public void initialize() {
        ((ZalrotroBranchController) controller).initialize();
    }

    @Override
    public Double getPDFFontSize() {
        // Fixed PDF font size, independent of the on-screen font.
        return 13.0;
    }

    @Override
    public Double getPDFValueWidthRatio() {
        return 0.25;
    }

}
