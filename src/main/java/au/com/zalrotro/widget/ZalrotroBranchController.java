/*
 * Walks the JavaFX node tree under this controller's pane and applies one operation to every
 * Zalrotro control it finds: writing XML elements, loading them back, clearing, enabling or
 * disabling, validating and expanding titled sections. Every walk uses the same dispatch. A node
 * that is a ZalrotroController is handled directly, and a ZalrotroPane is handed to its
 * controller. ScrollPane, TitledPane and plain Pane containers are opened and their content is
 * visited. Name and namespace decide whether the branch writes a wrapping element of its own. A
 * lazily built name-and-namespace map serves loading until invalidateComponentsCache drops it.
 */
package au.com.zalrotro.widget;

import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZalrotroBranchController implements ZalrotroController {

    /**
     * Root that every walk starts from. When it is null, building, clearing, disabling, enabling
     * and validating do nothing, while expandTitlePanes needs it set.
     */
    @FXML protected Pane pane;  

    /**
     * These three are only stored and returned; no walk in this class reads them.
     */
    private String zalrotroElementDescription; 
    private String zalrotroElementGuidance; 
    private String zalrotroElementTRLabel; 
    /**
     * Name and namespace together decide whether buildZalrotroXBRL wraps the children in an
     * element of its own and which element loadZalrotroXBRL accepts. When either is null, the
     * branch writes no element and loads nothing.
     */
    private String zalrotroElementName;
    private String zalrotroElementNamespace;
    /**
     * Only stored and returned here; neither affects building, loading or clearing.
     */
    private String zalrotroElementDefaultValue;
    private String zalrotroElementImmutableValue;
 
    /**
     * Create a generic Controller associated with fxml GUI
     */
    public ZalrotroBranchController() {

    }
    
    /**
     * Initialise this instance.
     */
    @Override
    public void initialize() {
    }    
    
    public Pane getPane() {
        return pane;
    }    

    /**
     * The order of the tests matters. A node that is a ZalrotroController is handled as one even
     * if it is also a Pane. A ZalrotroPane is handed only to its controller, so its own children
     * are not walked here, and a pane without a controller adds nothing. A null node matches none
     * of the tests and is skipped, which covers an empty ScrollPane or TitledPane.
     */
    protected void buildZalrotroXBRLSubComponent(Node component, Document resultDoc, Element resultElement) throws Exception {
        if (component instanceof ZalrotroController) {
            ((ZalrotroController)component).buildZalrotroXBRL(resultDoc, resultElement);
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
            if (gc != null) {
                gc.buildZalrotroXBRL(resultDoc, resultElement);
            }
        } else if (component instanceof ScrollPane) {
            buildZalrotroXBRLSubScrollPane((ScrollPane)component, resultDoc, resultElement);
        } else if (component instanceof TitledPane) {
            buildZalrotroXBRLSubTitledPane((TitledPane)component, resultDoc, resultElement);
        } else if (component instanceof Pane) {
            buildZalrotroXBRLSub((Pane)component, resultDoc, resultElement);
        }
    }

    protected void buildZalrotroXBRLSubScrollPane(ScrollPane scrollPane, Document resultDoc, Element resultElement) throws Exception {
        Node component = scrollPane.getContent();
        buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
    }
    
    protected void buildZalrotroXBRLSubTitledPane(TitledPane titledPane, Document resultDoc, Element resultElement) throws Exception {
        Node component = titledPane.getContent();
        buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
    }
    
    protected void buildZalrotroXBRLSub(Pane pane, Document resultDoc, Element resultElement) throws Exception {
        if (pane != null) {
            for (Node component: pane.getChildren()) {
                buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
            }
        }
    }
    
    @Override
    public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
        String namespace = getZalrotroElementNamespace();
        String name = getZalrotroElementName();
        if ((name != null) &&  (namespace != null)) {
            // The prefix comes from ZalrotroController.getNSP. With the name Income and a prefix
            // of ab, the element is created as ab:Income in the given namespace.
            String nsp = ZalrotroController.getNSP(namespace);
            Element el = resultDoc.createElementNS(namespace, nsp + ':' + name);
            // With no parent element, the new element becomes the document root, and a DOM
            // Document holds only one root element.
            if (resultElement == null) {
                resultDoc.appendChild(el);
            } else {
                resultElement.appendChild(el);
            }
            Pane thispane = getPane();
            // Passing a ZalrotroPane through buildZalrotroXBRLSubComponent hands it to its
            // controller instead of walking it. That path is therefore used only when the pane
            // names a different element.
            if (thispane instanceof ZalrotroPane) {
                String paneName = ((ZalrotroPane)thispane).getZalrotroElementName();
                String paneNamespace = ((ZalrotroPane)thispane).getZalrotroElementNamespace();
                // the pane already stands for this element, so only its children are added
                if ((paneName != null) && (paneName.equals(name)) && (paneNamespace != null) && paneNamespace.equals(namespace)) {
                    buildZalrotroXBRLSub(thispane, resultDoc, el);
                } else {    
                    // A pane naming a different element is handed to its own controller, with el
                    // as the parent.
                    buildZalrotroXBRLSubComponent(thispane, resultDoc, el);
                }
            } else {
                buildZalrotroXBRLSub(thispane, resultDoc, el);
            }
        } else {
            // Without both name and namespace the branch is transparent: its children write
            // straight into resultElement, so this grouping leaves no element of its own in the
            // XML.
            buildZalrotroXBRLSub(getPane(), resultDoc, resultElement);
        }
    }
    
    
    @Override public String getZalrotroElementDescription() {
        return zalrotroElementDescription;
    }
    
    @Override public void setZalrotroElementDescription(String zalrotroElementDescription) {
        this.zalrotroElementDescription = zalrotroElementDescription;
    }
        
    @Override public String getZalrotroElementGuidance() {
        return zalrotroElementGuidance;
    }
    
    @Override public void setZalrotroElementGuidance(String zalrotroElementGuidance) {
        this.zalrotroElementGuidance = zalrotroElementGuidance;
    }    
    
    @Override public String getZalrotroElementTRLabel() {
        return zalrotroElementTRLabel;
    }
    
    @Override public void setZalrotroElementTRLabel(String zalrotroElementTRLabel) {
        this.zalrotroElementTRLabel = zalrotroElementTRLabel;
    }      
    
    /**
     * A branch holds no value of its own: the getter always returns null and the setter discards
     * its argument.
     */
    @Override public String getZalrotroElementValue() {
        return null;
    }
    
    @Override public void setZalrotroElementValue(String zalrotroElementValue) {   
    }
      
    @Override public String getZalrotroElementName() {
        return zalrotroElementName;
    }
    
    @Override public void setZalrotroElementName(String zalrotroElementName) {
        this.zalrotroElementName = zalrotroElementName;
    }
        
    @Override public String getZalrotroElementNamespace() {
        return zalrotroElementNamespace;
    }
    
    @Override public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
        this.zalrotroElementNamespace = zalrotroElementNamespace;
    }
     
    @Override public String getZalrotroElementDefaultValue() {
        return zalrotroElementDefaultValue;
    }
    
    @Override public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
        this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
    } 
    
    @Override public String getZalrotroElementImmutableValue() {
        return zalrotroElementImmutableValue;
    }
    
    @Override public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        this.zalrotroElementImmutableValue = zalrotroElementImmutableValue;
    }
    
    /**
     * Cache of controllers keyed by name, a hyphen and namespace; null means it is not built yet.
     * It is built on the first lookup and reused until invalidateComponentsCache resets it.
     * Children added or renamed in between are found only after that reset.
     */
    HashMap gcs = null;    
    
    protected void invalidateComponentsCache() {
        gcs = null;
    }
    
    /**
     * Registers every reachable controller in gcs, which must already be non-null. Only
     * getZalrotroControllerByNameNS creates it before starting this walk.
     */
    protected void buildGCHashComponent(Node component) {
        if ((component instanceof ZalrotroVBox || component instanceof ZalrotroAbstractVBox)
                && (((ZalrotroPane)component).getZalrotroElementName() == null || ((ZalrotroPane)component).getZalrotroElementNamespace() == null)) {
            // An unnamed box writes its children straight into the parent element, so they are
            // looked up here as well.
            buildGCHash((Pane)component);
        } else if (component instanceof ZalrotroController) {
            // The key joins name and namespace in that order, matching the lookup. When two
            // controllers share a name and namespace, the later one in traversal order replaces
            // the earlier. A null name or namespace becomes the text null in the key.
            gcs.put(((ZalrotroController)component).getZalrotroElementName() + '-' +
                    ((ZalrotroController)component).getZalrotroElementNamespace(), component);
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
            if (gc != null) {
                gcs.put(gc.getZalrotroElementName() + '-' + gc.getZalrotroElementNamespace(), gc);
            }
        } else if (component instanceof ScrollPane) {
            buildGCHashScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            buildGCHashTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            buildGCHash((Pane)component);
        }
    }
    
    protected void buildGCHashScrollPane(ScrollPane scrollPane) {
        Node child = scrollPane.getContent();
        if (child != null) {
            buildGCHashComponent(child);
        }
    }
    
    protected void buildGCHashTitledPane(TitledPane titledPane) {
        Node child = titledPane.getContent();
        if (child != null) {
            buildGCHashComponent(child);
        }
    }
    
    protected void buildGCHash(Pane pane) {
        for (Node component: pane.getChildren()) {
            buildGCHashComponent(component);
        }
    }
    
    /**
     * Arguments come as namespace then name, but the key puts the name first. Name Income in
     * namespace urn:a is looked up as Income-urn:a. Returns null when no control under the pane
     * has that pair.
     */
    public ZalrotroController getZalrotroControllerByNameNS(String namespace, String name) {      
        if (gcs == null) {
            gcs = new HashMap();
            buildGCHash(getPane());
        }
        return (ZalrotroController)gcs.get(name + '-' + namespace);         
    }
    
    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
        // Loads only when this element matches the branch's own namespace and local name.
        // getLocalName is null for nodes built without namespace support, so such documents load
        // nothing. A branch with a null name or namespace never matches.
        if ((loadDoc != null) && (loadElement != null) && 
            (loadElement.getNamespaceURI() != null) && 
            (loadElement.getNamespaceURI().equals(getZalrotroElementNamespace())) &&
            (loadElement.getLocalName() != null) && 
            (loadElement.getLocalName().equals(getZalrotroElementName())) ) {
            // Each child element goes to the control with the same local name and namespace. Text,
            // comments and elements with no matching control are skipped, and the first lookup
            // builds gcs.
            NodeList nodeList = loadElement.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++) {
                org.w3c.dom.Node node = nodeList.item(i);
                if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    Element el = (Element)node;
                    ZalrotroController gc = getZalrotroControllerByNameNS(el.getNamespaceURI(), el.getLocalName());
                    if (gc != null) {
                        gc.loadZalrotroXBRL(loadDoc, el);
                    }
                }
            }
        }
    }    
    
    /**
     * Uses the same dispatch as buildZalrotroXBRLSubComponent, so a ZalrotroPane without a
     * controller is left untouched, together with its children.
     */
    protected void clearZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController) {
            ((ZalrotroController)component).clearZalrotroXBRL();
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
            if (gc != null) {
                gc.clearZalrotroXBRL();
            }
        } else if (component instanceof ScrollPane) {
            clearZalrotroXBRLSubScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            clearZalrotroXBRLSubTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            clearZalrotroXBRLSub((Pane)component);
        }
    }

    private void clearZalrotroXBRLSubScrollPane(ScrollPane scrollPane) {
        Node component = scrollPane.getContent();
        clearZalrotroXBRLSubComponent(component);
    }
    
    private void clearZalrotroXBRLSubTitledPane(TitledPane titledPane) {
        Node component = titledPane.getContent();
        clearZalrotroXBRLSubComponent(component);
    }
    
    private void clearZalrotroXBRLSub(Pane pane) {
        for (Node component: pane.getChildren()) {
            clearZalrotroXBRLSubComponent(component);
        }
    }
    
    @Override
    public void clearZalrotroXBRL() {
        Pane apane =  getPane();
        if (apane != null) {          
            for (Node component: apane.getChildren()) {
                clearZalrotroXBRLSubComponent(component);
            }
        }
    }
    
    protected void disableZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController) {
           ((ZalrotroController)component).disableZalrotroXBRL();
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
            if (gc != null) {
                gc.disableZalrotroXBRL();
            }
        } else if (component instanceof ScrollPane) {
            disableZalrotroXBRLSubScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            disableZalrotroXBRLSubTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            disableZalrotroXBRLSub((Pane)component);
        }
    }

    private void disableZalrotroXBRLSubScrollPane(ScrollPane scrollPane) {
        Node component = scrollPane.getContent();
        disableZalrotroXBRLSubComponent(component);
    }
    
    private void disableZalrotroXBRLSubTitledPane(TitledPane titledPane) {
        Node component = titledPane.getContent();
        disableZalrotroXBRLSubComponent(component);
    }

    private void disableZalrotroXBRLSub(Pane pane) {
        for (Node component: pane.getChildren()) {
            disableZalrotroXBRLSubComponent(component);
        }
    }
    
    
    /**
     * Records the last enable or disable request on this branch. getDisableZalrotroXBRL reads only
     * this flag, not the state of the children.
     */
    protected boolean isDisabled = false;

    @Override
    public boolean getDisableZalrotroXBRL() {
        return isDisabled;
    }    

    @Override
    public void setDisableZalrotroXBRL(boolean val) {
        // true routes to disableZalrotroXBRL, so setting the flag also walks every child control.
        if (val) {
            disableZalrotroXBRL();
        } else {
            enableZalrotroXBRL();
        }
    }
    
    @Override
    public void disableZalrotroXBRL() { 
        isDisabled = true;
        Pane apane =  getPane();
        if (apane != null) {
            for (Node component: apane.getChildren()) {
                disableZalrotroXBRLSubComponent(component);
            }
        }
    }
    
    /**
     * Same dispatch as the disable walk, calling enableZalrotroXBRL instead.
     */
    protected void enableZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController) {
            ((ZalrotroController)component).enableZalrotroXBRL();
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
            if (gc != null) {
                gc.enableZalrotroXBRL();
            }
        } else if (component instanceof ScrollPane) {
            enableZalrotroXBRLSubScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            enableZalrotroXBRLSubTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            enableZalrotroXBRLSub((Pane)component);
        }
    }

    private void enableZalrotroXBRLSubScrollPane(ScrollPane scrollPane) {
        Node component = scrollPane.getContent();
        enableZalrotroXBRLSubComponent(component);
    }
    
    private void enableZalrotroXBRLSubTitledPane(TitledPane titledPane) {
        Node component = titledPane.getContent();
        enableZalrotroXBRLSubComponent(component);
    }
    
    private void enableZalrotroXBRLSub(Pane pane) {
        for (Node component: pane.getChildren()) {
            enableZalrotroXBRLSubComponent(component);
        }
    }
    
    @Override
    public void enableZalrotroXBRL() { 
        isDisabled = false;
        Pane apane =  getPane();
        if (apane != null) {
            for (Node component: apane.getChildren()) {
                enableZalrotroXBRLSubComponent(component);
            }
        }
    }
    
    /**
     * A section counts as having a value when any ZalrotroPane under it has a PDF value. Labels
     * never count. ScrollPane and TitledPane are tested before Pane so that their content is
     * searched.
     */
    private boolean sectionHasValue(Node node) {
        if (node instanceof Label) {
           return false;
        }
        // A ZalrotroPane answers for its whole subtree, and its children are not searched here.
        if (node instanceof ZalrotroPane) {
           ZalrotroPane gp = (ZalrotroPane)node;
           return gp.hasPDFValue();
        } 
        if (node instanceof FlowPane) { 
            FlowPane fp = (FlowPane)node;
            for (Node childNode: fp.getChildren()) {
                if (sectionHasValue(childNode)) {
                    return true;
                }
            }
        } else if (node instanceof TitledPane) {
            Node childNode = ((TitledPane)node).getContent();
            if (sectionHasValue(childNode)) {
                return true;
            }
        } else if (node instanceof ScrollPane) {
            Node childNode = ((ScrollPane)node).getContent();
            if (sectionHasValue(childNode)) {
                return true;
            }
        } else if (node instanceof Pane) {
            Pane p = (Pane)node;
            for (Node childNode: p.getChildren()) {
                if (sectionHasValue(childNode)) {
                    return true;
                }
            }
        } 
        return false;
    }
    
    
    /**
     * This walk only ever opens panes. A TitledPane with nothing below it keeps its current state
     * and is never collapsed.
     */
    protected void expandTitlePanesSubComponent(Node component) {
        if (component instanceof ScrollPane) {
            expandTitlePanesSubScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            expandTitlePanesSubTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            expandTitlePanesSub((Pane)component);
        }
    }

    private void expandTitlePanesSubScrollPane(ScrollPane scrollPane) {
        Node component = scrollPane.getContent();
        expandTitlePanesSubComponent(component);
    }
    
    private void expandTitlePanesSubTitledPane(TitledPane titledPane) {
        Node component = titledPane.getContent();
        // Example: a TitledPane whose content is a VBox holding one ZalrotroPane with a PDF value
        // is expanded. The walk then continues into the content, so nested TitledPanes are judged
        // on their own content.
        if (sectionHasValue(component)) {
            titledPane.setExpanded(true);
        }
        expandTitlePanesSubComponent(component);
    }
    
    private void expandTitlePanesSub(Pane pane) {
        for (Node component: pane.getChildren()) {
            expandTitlePanesSubComponent(component);
        }
    }
    
    /**
     * Needs getPane() to be non-null, since its children are read without a check.
     */
    public void expandTitlePanes() {
        Pane apane =  getPane();
        for (Node component: apane.getChildren()) {
            expandTitlePanesSubComponent(component);
        }
    }
    
    
    /**
     * A ZalrotroPane is asked to validate itself rather than through getZalrotroController(), so a
     * pane with no controller is still handled. Any exception stops validation of the remaining
     * siblings.
     */
    protected void validateSubComponent(Node component) throws Exception{
        if (component instanceof ZalrotroController) {
           ((ZalrotroController)component).validateInput();
        } else if (component instanceof ZalrotroPane) {
            ((ZalrotroPane)component).validateInput();
        }  else if (component instanceof ScrollPane) {
            validateSubScrollPane((ScrollPane)component);
        } else if (component instanceof TitledPane) {
            validateSubTitledPane((TitledPane)component);
        } else if (component instanceof Pane) {
            validateSub((Pane)component);
        }
    }

    protected void validateSubScrollPane(ScrollPane scrollPane) throws Exception {
        Node component = scrollPane.getContent();
        validateSubComponent(component);
    }
    
    protected void validateSubTitledPane(TitledPane titledPane) throws Exception {
        Node component = titledPane.getContent();
        validateSubComponent(component);
    }

    protected void validateSub(Pane pane) throws Exception{
        if (pane != null) {
            for (Node component: pane.getChildren()) {
                validateSubComponent(component);
            }
        }
    }
    
    /**
     * Validation runs in child order, so the exception that surfaces comes from the first invalid
     * control reached.
     */
    @Override
    public void validateInput() throws Exception {
        Pane thispane = getPane();
        if (thispane != null) {
            validateSub(thispane);
        }
    }
    
    
}
