/*
 * Gives a horizontal box the ZalrotroPane contract. Clearing, loading, validating and the
 * immutable value go to an optional controller. Name, namespace, description and default value are
 * kept on the box and also forwarded to that controller. In this class, PDF output, value checks
 * and text search come from the box's own fields and its visible children, never from the
 * controller. Each operation that needs the controller checks it for null first, so a box without
 * one still reports on its children.
 */
package au.com.zalrotro.widget;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Horizontal ZalrotroPane that keeps its own name, namespace, description and default value, and
 * copies each one to the controller when a controller is present. Its value is always null, so
 * whether it has content depends on its children.
 */
public abstract class ZalrotroLabelAbstractHorizontal extends HBox implements ZalrotroPane {

    /**
     * Stays null unless a subclass assigns it. The setters forward only to a controller present at
     * call time, so values set before it is assigned never reach it.
     */
    protected ZalrotroController controller = null;
    private String zalrotroElementDescription;
    private String zalrotroElementName;
    private String zalrotroElementNamespace;
    private String zalrotroElementDefaultValue;

    public ZalrotroLabelAbstractHorizontal() {
    }    

    @Override
    public ZalrotroController getZalrotroController() {
        return controller;
    }       

    @Override public String getZalrotroElementDescription() {
        return zalrotroElementDescription;
    }
    
    /**
     * Each setter writes the controller first and then the local field, so both hold the value
     * whenever a controller is present.
     */
    @Override public void setZalrotroElementDescription(String zalrotroElementDescription) {
        if (controller != null) {
            controller.setZalrotroElementDescription(zalrotroElementDescription);
        }
        this.zalrotroElementDescription = zalrotroElementDescription;
    }   
    
    @Override public String getZalrotroElementName() {
        return zalrotroElementName;
    }
    
    @Override public void setZalrotroElementName(String zalrotroElementName) {
        if (controller != null) {
            controller.setZalrotroElementName(zalrotroElementName);
        }
        this.zalrotroElementName = zalrotroElementName;
    }
    
    @Override public String getZalrotroElementNamespace() {
        return zalrotroElementNamespace;
    }
    
    @Override public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
        if (controller != null) {
            controller.setZalrotroElementNamespace(zalrotroElementNamespace);
        }
        this.zalrotroElementNamespace = zalrotroElementNamespace;
    }
    
    @Override public String getZalrotroElementDefaultValue() {
        return zalrotroElementDefaultValue;
    }
    
    @Override public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
        if (controller != null) {
            controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
        }
        this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
    }
    
    /**
     * The immutable value is not stored on the box. Without a controller, set discards it and get
     * returns null.
     */
    @Override public String getZalrotroElementImmutableValue() {
        if (controller == null) {
            return null;
        }
        return controller.getZalrotroElementImmutableValue();
    }
    
    @Override public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        if (controller != null) {
            controller.setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
        }
    }
    
    /**
     * Always null here, which makes hasPDFValue look at the children and getPDFValue return null.
     */
    @Override public String getZalrotroElementValue() {
        return null;
    }
    
    @Override public void setZalrotroElementValue(String zalrotroElementValue) {   
    }    
    
    
    /**
     * Clearing touches only the controller; a box without one leaves its children as they are.
     */
    public void clearZalrotroXBRL() {
        ZalrotroController agc = getZalrotroController();
        if (agc != null) {
            agc.clearZalrotroXBRL();
        }
    }
    
    /**
     * A box without a controller ignores the element entirely.
     */
    public void loadZalrotroXBRL(Document doc, Element root) throws Exception {
        ZalrotroController agc = getZalrotroController();
        if (agc != null) {
            agc.loadZalrotroXBRL(doc, root);
        }
    }    
    
    /**
     * Hidden nodes never count as having a value, so their whole subtree is skipped. A ScrollPane
     * or TitledPane is not a Pane, so its content is not searched.
     */
    private boolean buildPDFSectionHasValue(Node node) {
        if (!node.isVisible()) {
            return false;
        }
        if (node instanceof Label) {
           return false;
        } 
        if (node instanceof ZalrotroPane) {
           ZalrotroPane gp = (ZalrotroPane)node;
           return gp.hasPDFValue();
        } 
        if (node instanceof FlowPane) { 
            FlowPane fp = (FlowPane)node;
            for (Node childNode: fp.getChildren()) {
                if (buildPDFSectionHasValue(childNode)) {
                    return true;
                }
            }
        } else if (node instanceof Pane) {
            Pane p = (Pane)node;
            for (Node childNode: p.getChildren()) {
                if (buildPDFSectionHasValue(childNode)) {
                    return true;
                }
            }
        } 
        return false;
    }
    
    @Override
    public boolean hasPDFValue() {
        // getZalrotroElementValue() returns null in this class, so the children are checked. A
        // subclass that returns a non-empty value counts as filled whatever its children hold.
        String val = getZalrotroElementValue();
        if (val == null) {               
            for (Node childNode: getChildren()) {
               if (buildPDFSectionHasValue(childNode)) {
                   return true;
               }
            }
        } else if ((val != null) && (!val.isEmpty())) {
            return true;
        }
        return false;
    }    

    /**
     * Only the stored text is lowercased, so searchText must be non-null and already lower case:
     * Income matches inc but not Inc. The value is checked before the description.
     */
    @Override
    public boolean hasSearchText(String searchText) {
        String val = getZalrotroElementValue();
        if ((val != null) && (!val.isEmpty())) {            
            if (val.toLowerCase().contains(searchText)) {
                return true;
            }
        } 
        val = getZalrotroElementDescription();
        if ((val != null) && (!val.isEmpty())) {            
            if (val.toLowerCase().contains(searchText)) {
                return true;
            }
        }    
        return false;
    }    
    
    /**
     * With printblanks set the box is always printed; otherwise only when hasPDFValue finds
     * something.
     */
    @Override public boolean doPDFOutput(boolean printblanks) {
        if (printblanks) {
            return true;
        } else {
          return hasPDFValue();
        }
    }      
    
    @Override public String getPDFValueImageRight() {
        return null;
    }     
    
    @Override public String getPDFValueImageLeft() {
        return null;
    }     
    
    @Override public String getPDFLabelLetter() {
        return null;
    }     
    
    @Override
    public String getPDFValueAlignment() {
        return null;
    }
    
    @Override
    public String getPDFValue() {
        return getZalrotroElementValue();
    }    

    /**
     * The description doubles as the PDF label.
     */
    @Override
    public String getPDFLabel() {
        return getZalrotroElementDescription();
    }    

    /**
     * Returns the box's live children list, so changes made through it change the box.
     */
    @Override
    public List<Node> getPDFChildNodes() {
        return getChildren();
    }    

    @Override
    public void validateInput() throws Exception {
        // Validation passes wholly to the controller. Without one, neither the box nor its
        // children are checked.
        ZalrotroController agc = getZalrotroController();
        if (agc != null) {
            agc.validateInput();
        }
    }
    
}
