package au.com.zalrotro.widget;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;

/**
 * This is the base class for the Zalrotro classes that extend TitledPane. These
 * panes act as containers for the other nodes in the formatted document.
 */
public abstract class ZalrotroTitledPane extends TitledPane implements ZalrotroPane {

    /**
     * The root and controller are set before load() so the FXML can use fx:root and bind its
     * fields to the controller.
     */
    protected static void loadFxml(URL resource, Object root, Object controller) throws Exception {
        FXMLLoader fxmlLoader = new FXMLLoader(resource);
        fxmlLoader.setRoot(root);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }


    protected ZalrotroController controller = null;

    private String zalrotroElementDescription;

    private String zalrotroElementName;

    private String zalrotroElementNamespace;

    private String zalrotroElementDefaultValue;

    /**
     * A ZalrotroTitledPaneController is created lazily and reused after that.
     */
    public ZalrotroController getZalrotroController() {
        if (controller != null) {
            return controller;
        }
        return controller = new ZalrotroTitledPaneController();
    }

    /**
     * Gets the description.
     *
     * @return The description
     */
    public String getZalrotroElementDescription() {
        return zalrotroElementDescription;
    }

    /**
     * Sets the description.
     *
     * @param zalrotroElementDescription The description
     */
    public void setZalrotroElementDescription(String zalrotroElementDescription) {
        // Each setter updates the controller only when one already exists, but always stores the
        // value locally.
        if (controller != null) {
            controller.setZalrotroElementDescription(zalrotroElementDescription);
        }
        this.zalrotroElementDescription = zalrotroElementDescription;
    }

    /**
     * Gets the element.
     *
     * @return The element
     */
    public String getZalrotroElementName() {
        return zalrotroElementName;
    }

    /**
     * Sets the element.
     *
     * @param zalrotroElementName The element
     */
    public void setZalrotroElementName(String zalrotroElementName) {
        if (controller != null) {
            controller.setZalrotroElementName(zalrotroElementName);
        }
        this.zalrotroElementName = zalrotroElementName;
    }

    /**
     * Gets the Namespace.
     *
     * @return The namespace
     */
    public String getZalrotroElementNamespace() {
        return zalrotroElementNamespace;
    }

    /**
     * Sets the section namespace.
     *
     * @param zalrotroElementNamespace The namespace
     */
    public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
        if (controller != null) {
            controller.setZalrotroElementNamespace(zalrotroElementNamespace);
        }
        this.zalrotroElementNamespace = zalrotroElementNamespace;
    }

    /**
     * Gets the default value.
     *
     * @return The default Value
     */
    public String getZalrotroElementDefaultValue() {
        return zalrotroElementDefaultValue;
    }

    /**
     * Sets the default value.
     *
     * @param zalrotroElementDefaultValue The default value
     */
    public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
        if (controller != null) {
            controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
        }
        this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
    }

    /**
     * Gets the immutable value.
     *
     * @return The immutable Value
     */
    public String getZalrotroElementImmutableValue() {
        // Unlike the other getters, this has no null check, so it throws NullPointerException
        // until a controller exists.
        return controller.getZalrotroElementImmutableValue();
    }

    /**
     * Sets the immutable value.
     *
     * @param zalrotroElementImmutableValue The immutable value
     */
    public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        // With no controller the immutable value is dropped, since no local copy is kept.
        if (controller != null) {
            controller.setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
        }
    }

    /**
     * Gets the value.
     *
     * @return The Value
     */
    public String getZalrotroElementValue() {
        // A titled pane holds no value of its own; only its content does.
        return null;
    }

    /**
     * Sets the value.
     *
     * @param v The value
     */
    public void setZalrotroElementValue(String v) {
    }

    /**
     * Walks the content tree and reports true as soon as any visible value-bearing node is found.
     */
    private boolean buildPDFSectionHasValue(Node node) {
        if (node == null) return false;
        // Hidden nodes and everything below them count as empty.
        if (!node.isVisible()) return false;
        if (node instanceof Label ) return false; //Labels don't actually have values!
        // ZalrotroPane nodes decide for themselves, and their children are not walked here.
        if (node instanceof ZalrotroPane) {
            ZalrotroPane gp = (ZalrotroPane) node;
            return gp.hasPDFValue();
        }
        if (node instanceof TitledPane) {
            Node childNode = ((TitledPane) node).getContent();
            if (buildPDFSectionHasValue(childNode)) return true;
        } else if (node instanceof ScrollPane) {
            Node childNode = ((ScrollPane) node).getContent();
            if (buildPDFSectionHasValue(childNode)) return true;
        } else if (node instanceof FlowPane) {
            FlowPane fp = (FlowPane) node;
            for (Node childNode : fp.getChildren()) {
                if (buildPDFSectionHasValue(childNode)) return true;
            }
        } else if (node instanceof Pane) {
            Pane p = (Pane) node;
            for (Node childNode : p.getChildren()) {
                if (buildPDFSectionHasValue(childNode)) return true;
            }
        }
        return false;
    }

    public boolean hasPDFValue() {
        Node childNode = getContent();
        if (buildPDFSectionHasValue(childNode)) return true;
        return false;
    }

    /**
     * Only the search text is not lowercased here, so callers must pass it in lower case for
     * matches to succeed.
     */
    public boolean hasSearchText(String searchText) {
        String val;
        //Search for values in Text field
        val = getText();
        if (val != null && !val.isEmpty()) {
            // This throws NullPointerException if searchText is null and the title is not empty.
            if (val.toLowerCase().contains(searchText)) return true;
        }
        val = getZalrotroElementValue();
        if (val != null && !val.isEmpty()) {
            if (val.toLowerCase().contains(searchText)) return true;
        }
        val = getZalrotroElementDescription();
        if (val != null && !val.isEmpty()) {
            if (val.toLowerCase().contains(searchText)) return true;
        }
        return false;
    }

    @Override
    public boolean doPDFOutput(boolean printblanks) {
        // When blanks are printed, the section is printed even if it is empty.
        if (printblanks) return true;
        return hasPDFValue();
    }

    @Override
    public String getPDFValueImageRight() {
        return null;
    }

    @Override
    public String getPDFValueImageLeft() {
        return null;
    }

    @Override
    public String getPDFLabelLetter() {
        return null;
    }

    @Override
    public String getPDFValueAlignment() {
        return null;
    }

    @Override
    public String  getPDFValue() {
        return getZalrotroElementValue();
    }

    @Override public String getPDFLabel() {
        return getZalrotroElementDescription();
    }


    @Override public List<Node> getPDFChildNodes() {
        Node content = getContent();
        // With no content, this returns null rather than an empty list.
        if (content == null) return null;
        ArrayList<Node> result = new ArrayList<>();
        result.add(content);
        return result;
    }

    @Override public Double getPDFFontSize() {
        // The PDF uses the current title font size.
        return getFont().getSize();
    }

    @Override
    public Double getPDFValueWidthRatio() {
        return 0.25;
    }

    @Override
    public void validateInput() throws Exception {
        ZalrotroController gc = getZalrotroController();
        // getZalrotroController creates a controller if needed, so gc is never null here.
        if (gc!=null) gc.validateInput();
    }
}
