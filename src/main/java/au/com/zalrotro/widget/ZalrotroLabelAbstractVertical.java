/*
 * Provides the shared base for vertically stacked labelled form widgets that load from and save to
 * XBRL documents. Element name, description, namespace and default value are kept in local fields
 * and, when a controller is attached, also passed on to it. Name and description are read back
 * from the controller when there is one. Clearing and loading are handed straight to the
 * controller and do nothing without one. PDF output is driven by hasPDFValue, which checks the
 * widget's own value and otherwise walks its child nodes for any visible descendant holding a
 * value.
 */
package au.com.zalrotro.widget;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ZalrotroLabelAbstractVertical extends VBox implements ZalrotroPane {
    /**
     * Stays null unless a subclass assigns it; every delegating method below falls back to local
     * state or does nothing while it is null.
     */
    protected ZalrotroController controller = null;
    private String zalrotroElementDescription;
    private String zalrotroElementName;
    private String zalrotroElementNamespace;
    private String zalrotroElementDefaultValue;

    /**
     * Binds the given root and controller before load, so the FXML populates the existing node
     * instead of creating a new one; any load failure propagates to the caller.
     */
    protected static void loadFxml(URL resource, Object root, Object controller) throws Exception {
        FXMLLoader fxmlLoader = new FXMLLoader(resource);
        fxmlLoader.setRoot(root);
        fxmlLoader.setController(controller);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw exception;
        }
    }
    
    @Override
    public ZalrotroController getZalrotroController() {
        return controller;
    }

    @Override
    public String getZalrotroElementDescription() {
        // The controller's copy wins when one is attached, so the local field is only the
        // fallback.
        if ( controller != null ) {
            return controller.getZalrotroElementDescription();
        }
        return zalrotroElementDescription;
    }

    @Override
    public void setZalrotroElementDescription(String zalrotroElementDescription) {
        if ( controller != null ) {
            controller.setZalrotroElementDescription(zalrotroElementDescription);
        }
        // The local copy is written in both cases, keeping it equal to the last value set.
        this.zalrotroElementDescription = zalrotroElementDescription;
    }

    @Override
    public String getZalrotroElementName() {
        if ( controller != null ) {
            return controller.getZalrotroElementName();
        }
        return zalrotroElementName;
    }

    @Override
    public void setZalrotroElementName(String zalrotroElementName) {
        if ( controller != null ) {
            controller.setZalrotroElementName(zalrotroElementName);
        }
        this.zalrotroElementName = zalrotroElementName;
    }

    @Override
    public String getZalrotroElementNamespace() {
        // Unlike name and description, this reads only the local copy, which the setter keeps
        // equal to the last value passed in.
        return zalrotroElementNamespace;
    }

    @Override
    public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
        if ( controller != null ) {
            controller.setZalrotroElementNamespace(zalrotroElementNamespace);
        }
        this.zalrotroElementNamespace = zalrotroElementNamespace;
    }

    @Override
    public String getZalrotroElementDefaultValue() {
        return zalrotroElementDefaultValue;
    }

    @Override
    public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
        if ( controller != null ) {
            controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
        }
        this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
    }
    
    @Override
    public String getZalrotroElementImmutableValue() {
        // No local copy exists for the immutable value, so without a controller this is always
        // null and the setter below does nothing.
        return controller == null ? null : controller.getZalrotroElementImmutableValue();
    }

    @Override
    public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        if ( controller != null ) {
            controller.setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
        }
    }

    /**
     * Clearing and loading act only through the controller; without one both calls do nothing.
     */
    public void clearZalrotroXBRL() {
        ZalrotroController gc = getZalrotroController();
        if ( gc != null ) {
            gc.clearZalrotroXBRL();
        }
    }

    public void loadZalrotroXBRL(Document doc, Element root) throws Exception {
        ZalrotroController gc = getZalrotroController();
        if ( gc != null ) {
            gc.loadZalrotroXBRL(doc, root);
        }
    }

    /**
     * Hidden nodes and Labels never count as holding a value, and a ZalrotroPane decides for itself.
     * FlowPane and other Panes are searched recursively, stopping at the first child with a value.
     * Any other node type counts as empty.
     */
    private boolean buildPDFSectionHasValue(Node node) {
        if (! node.isVisible() ) {
            return false;
        } else if ( node instanceof Label ) {
            return false;
        } else if ( node instanceof ZalrotroPane ) {
            ZalrotroPane gp = (ZalrotroPane) node;
            return gp.hasPDFValue();
        } else if ( node instanceof FlowPane ) {
            FlowPane fp = (FlowPane) node;
            for (Node childNode : fp.getChildren() ) {
                if ( buildPDFSectionHasValue(childNode) ) {
                    return true;
                }
            }
        } else if ( node instanceof Pane ) {
            Pane p = (Pane) node;
            for (Node childNode : p.getChildren() ) {
                if ( buildPDFSectionHasValue(childNode) ) {
                    return true;
                }
            }
        }
        // Reached for unhandled node types and for panes where no child holds a value, including
        // empty panes.
        return false;
    }

    @Override
    public boolean hasPDFValue() {

        // For example, a value of "" returns false without looking at children, while null lets
        // any visible descendant with a value count.
        String val = getZalrotroElementValue();

        if ( val == null ) {
            for (Node childNode : getChildren() ) {
                if ( buildPDFSectionHasValue(childNode) ) {
                    return true;
                }
            }
        } else if ( val != null && ! val.isEmpty() ) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasSearchText(String searchText) {
        // Only the stored text is lower-cased, so a match ignores case only when searchText is
        // already lower case; the value is checked before the description.
        String val = getZalrotroElementValue();

        if ( val != null && ! val.isEmpty() ) {
            if ( val.toLowerCase().contains(searchText) ) {
                return true;
            }
        }

        val = getZalrotroElementDescription();

        if ( val != null && ! val.isEmpty() ) {
            if ( val.toLowerCase().contains(searchText) ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doPDFOutput(boolean printblanks) {
        // With printblanks set, the widget is always emitted, even when empty.
        if ( printblanks ) {
            return true;
        } else {
            return hasPDFValue();
        }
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
    public String getPDFValue() {
        // The PDF value and label reuse the element value and description unchanged.
        return getZalrotroElementValue();
    }

    @Override
    public String getPDFLabel() {
        return getZalrotroElementDescription();
    }

    @Override
    public List<Node> getPDFChildNodes() {
        return null;
    }

    @Override
    public void validateInput() throws Exception {
    }

}
