package au.com.zalrotro.widget;

import java.util.HashMap;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZalrotroVBox extends VBox implements ZalrotroController, ZalrotroPane {

    public ZalrotroVBox() throws Exception{
    }

    public void initialize() {

    }

    public ZalrotroController getZalrotroController() {
        return this;
    }

    public ZalrotroPane getZalrotroPane() { return this; }

    public Pane getPane() { return this; }

    /**
     * This is always 4 columns, whatever the stage width.
     */
    public int getMaxColumns(Number newStageWidth) { return 4; };

    private void buildZalrotroXBRLSubComponent(Node component, Document resultDoc, Element resultElement) throws Exception {
        // The order of checks matters. ZalrotroController is tested before ZalrotroPane, so a node
        // that implements both (as this class does) is handled as a controller. Nodes of any other
        // type, such as Labels, are skipped. A null node fails every instanceof test, so an empty
        // ScrollPane or TitledPane is ignored.
        if (component instanceof ZalrotroController)
            ((ZalrotroController)component).buildZalrotroXBRL(resultDoc, resultElement);
        else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane) component).getZalrotroController();
            gc.buildZalrotroXBRL(resultDoc, resultElement);
        } else if (component instanceof ScrollPane)
            buildZalrotroXBRLSubScrollPane((ScrollPane) component, resultDoc, resultElement);
        else if (component instanceof TitledPane)
            buildZalrotroXBRLSubTitledPane((TitledPane) component, resultDoc, resultElement);
        else if (component instanceof Pane)
            buildZalrotroXBRLSub((Pane) component, resultDoc, resultElement);
    }

    private void buildZalrotroXBRLSubScrollPane(ScrollPane scrollPane, Document resultDoc, Element resultElement) throws Exception {
        Node component = scrollPane.getContent();
        buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
    }

    protected void buildZalrotroXBRLSubTitledPane(TitledPane titledPane, Document resultDoc, Element resultElement) throws Exception {
        Node component = titledPane.getContent();
        buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
    }

    private void buildZalrotroXBRLSub(Pane pane, Document resultDoc, Element resultElement) throws Exception {
        for(Node component:pane.getChildren()) {
            buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
        }
    }

    public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
        String namespace = getZalrotroElementNamespace();
        String name = getZalrotroElementName();
        // With no name or namespace, this box writes no element of its own. Its children are
        // written straight into resultElement, so the box acts only as a layout grouping.
        if (name != null && namespace != null) {
            String nsp = ZalrotroController.getNSP(namespace);
            Element el = resultDoc.createElementNS(namespace, nsp+":"+name);
            // A null resultElement means this box is the top level, and its element becomes the
            // document root.
            if (resultElement == null) {
                resultDoc.appendChild(el);
            } else {
                resultElement.appendChild(el);
            }
            // Children are nested under the element just created, not under resultElement.
            buildZalrotroXBRLSub(getPane(), resultDoc, el);
        } else {
            buildZalrotroXBRLSub(getPane(), resultDoc, resultElement);
        }
    }

    private String zalrotroElementDescription;

    public String getZalrotroElementDescription() { return zalrotroElementDescription; }

    public void setZalrotroElementDescription(String val) { zalrotroElementDescription = val; }

    private String zalrotroElementGuidance;

    public String getZalrotroElementGuidance() { return zalrotroElementGuidance; }

    public void setZalrotroElementGuidance(String val) { zalrotroElementGuidance = val; }

    private String zalrotroElementTRLabel;

    public String getZalrotroElementTRLabel() { return zalrotroElementTRLabel; }

    public void setZalrotroElementTRLabel(String val) { zalrotroElementTRLabel = val; }


    /**
     * The box carries no value itself, and setting one has no effect.
     */
    public String getZalrotroElementValue() { return null; }

    public void setZalrotroElementValue(String val) {}

    private String zalrotroElementName;

    public String getZalrotroElementName() { return zalrotroElementName; }

    public void setZalrotroElementName(String val) { zalrotroElementName = val; }

    private String zalrotroElementNamespace;

    public String getZalrotroElementNamespace() { return zalrotroElementNamespace; }

    public void setZalrotroElementNamespace(String val) { zalrotroElementNamespace = val; };

    private String zalrotroElementDefaultValue;

    public String getZalrotroElementDefaultValue() { return zalrotroElementDefaultValue; }

    public void setZalrotroElementDefaultValue(String val) { zalrotroElementDefaultValue = val; }

    private String zalrotroElementImmutableValue;

    public String getZalrotroElementImmutableValue() { return zalrotroElementImmutableValue; }

    public void setZalrotroElementImmutableValue(String val) { zalrotroElementImmutableValue = val; }

    /**
     * This lazily built cache maps "name-namespace" keys to controllers. It is raw and
     * unsynchronized. If two controllers share a name and namespace, the later one in tree order
     * replaces the earlier. Call invalidateComponentsCache after the child tree changes, or
     * lookups will return stale controllers.
     */
    HashMap gcs = null;

    /**
     * Clearing the cache forces the next lookup to rebuild it from the current children.
     */
    protected void invalidateComponentsCache() {
        gcs = null;
    }

    private void buildGCHashComponent(Node component) {
        if (component instanceof ZalrotroController) {
            // The key is the name, then a hyphen, then the namespace. For example, name "Total"
            // with namespace "urn:a" gives "Total-urn:a". A null part becomes the text "null".
            // getZalrotroControllerByNameNS must build its key in the same order.
            gcs.put(((ZalrotroController) component).getZalrotroElementName()+"-"+((ZalrotroController) component).getZalrotroElementNamespace(), component);
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane) component).getZalrotroController();
            if (gc != null)
                gcs.put(gc.getZalrotroElementName()+"-"+gc.getZalrotroElementNamespace(), gc);
        } else if (component instanceof ScrollPane)
            buildGCHashScrollPane((ScrollPane) component);
        else if (component instanceof TitledPane)
            buildGCHashTitledPane((TitledPane) component);
        else if (component instanceof Pane){
            buildGCHash((Pane) component);
        }
    }

    private void buildGCHashScrollPane(ScrollPane scrollPane) {
        Node child = scrollPane.getContent();
        if (child != null)
            buildGCHashComponent(child);
    }

    private void buildGCHashTitledPane(TitledPane titledPane) {
        Node child = titledPane.getContent();
        if (child != null)
            buildGCHashComponent(child);
    }

    private void buildGCHash(Pane pane) {
        for (Node component:pane.getChildren())
            buildGCHashComponent(component);
    }

    /**
     * The parameter order is (namespace, name), but the key is still built as name first.
     */
    public ZalrotroController getZalrotroControllerByNameNS(String namespace, String name) {
        if (gcs == null) {
            gcs = new HashMap();
            buildGCHash(getPane());
        }
        return (ZalrotroController) gcs.get(name+"-"+namespace);
    }

    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
        // Loading applies only when the element's namespace and local name both equal this box's
        // own. If either configured value is null, nothing ever matches and the whole element is
        // ignored.
        if ((loadElement.getNamespaceURI() != null) && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace())
                && (loadElement.getLocalName() != null) && loadElement.getLocalName().equals(getZalrotroElementName())) {
            NodeList nodeList = loadElement.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                org.w3c.dom.Node node = nodeList.item(i);
                // Text, comment and other non-element nodes are skipped. Child elements with no
                // matching controller are ignored without error.
                if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    Element el = (Element) node;
                    // The first lookup builds the cache from the current child tree.
                    ZalrotroController gc = getZalrotroControllerByNameNS(el.getNamespaceURI(), el.getLocalName());
                    if (gc != null) {
                        gc.loadZalrotroXBRL(loadDoc, el);
                    }
                }
            }
        }
    }

    private void clearZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController) {
            ((ZalrotroController)component).clearZalrotroXBRL();
        } else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane) component).getZalrotroController();
            if (gc != null)
                gc.clearZalrotroXBRL();
        } else if (component instanceof ScrollPane)
            clearZalrotroXBRLSubScrollPane((ScrollPane) component);
        else if (component instanceof TitledPane)
            clearZalrotroXBRLSubTitledPane((TitledPane) component);
        else if (component instanceof Pane)
            clearZalrotroXBRLSub((Pane) component);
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
        for(Node component:pane.getChildren()) {
            clearZalrotroXBRLSubComponent(component);
        }
    }

    /**
     * Clearing visits only descendants. This box holds no value of its own to reset.
     */
    public void clearZalrotroXBRL() {
        for(Node component:getChildren()) {
            clearZalrotroXBRLSubComponent(component);
        }
    }

    private void disableZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController)
            ((ZalrotroController)component).disableZalrotroXBRL();
        else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane) component).getZalrotroController();
            if (gc != null)
                gc.disableZalrotroXBRL();
        } else if (component instanceof ScrollPane)
            disableZalrotroXBRLSubScrollPane((ScrollPane) component);
        else if (component instanceof TitledPane)
            disableZalrotroXBRLSubTitledPane((TitledPane) component);
        else if (component instanceof Pane)
            disableZalrotroXBRLSub((Pane) component);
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
        for(Node component:pane.getChildren()) {
            disableZalrotroXBRLSubComponent(component);
        }
    }

    /**
     * The flag records only this box's state. Children are disabled or enabled through their own
     * calls, not by reading this flag.
     */
    protected boolean isDisabled = false;

    public boolean getDisableZalrotroXBRL() { return isDisabled; }

    /**
     * This routes to the methods below, so the flag and the children's state always change
     * together.
     */
    public void setDisableZalrotroXBRL(boolean val) {
        if (val)
            disableZalrotroXBRL();
        else
            enableZalrotroXBRL();
    }

    /**
     * The flag is set before propagating, so it reflects the request even if a child throws.
     */
    public void disableZalrotroXBRL() {
        isDisabled = true;
        for(Node component:getChildren()) {
            disableZalrotroXBRLSubComponent(component);
        }
    }

    private void enableZalrotroXBRLSubComponent(Node component) {
        if (component instanceof ZalrotroController)
            ((ZalrotroController)component).enableZalrotroXBRL();
        else if (component instanceof ZalrotroPane) {
            ZalrotroController gc = ((ZalrotroPane) component).getZalrotroController();
            if (gc != null)
                gc.enableZalrotroXBRL();
        } else if (component instanceof ScrollPane)
            enableZalrotroXBRLSubScrollPane((ScrollPane) component);
        else if (component instanceof TitledPane)
            enableZalrotroXBRLSubTitledPane((TitledPane) component);
        else if (component instanceof Pane)
            enableZalrotroXBRLSub((Pane) component);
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
        for(Node component:pane.getChildren()) {
            enableZalrotroXBRLSubComponent(component);
        }
    }

    public void enableZalrotroXBRL() {
        isDisabled = false;
        for(Node component:getChildren()) {
            enableZalrotroXBRLSubComponent(component);
        }
    }

    /**
     * Invisible nodes always count as empty. Labels never count as values, so static captions
     * alone do not make a section printable. For panes, this returns true as soon as any visible
     * descendant has a value.
     */
    private boolean buildPDFSectionHasValue(Node node) {
        if (!node.isVisible())
            return false;
        if (node instanceof ZalrotroPane) {
            ZalrotroPane gp = (ZalrotroPane) node;
            return gp.hasPDFValue();
        } else if (node instanceof Label) {
            return false;
        } else if (node instanceof ScrollPane) {
            ScrollPane gp = (ScrollPane) node;
            Node contentNode = gp.getContent();
            return buildPDFSectionHasValue(contentNode);
        } else if (node instanceof TitledPane) {
            TitledPane gp = (TitledPane) node;
            Node contentNode = gp.getContent();
            return buildPDFSectionHasValue(contentNode);
        } else if (node instanceof FlowPane) {
            FlowPane fp = (FlowPane) node;
            for(Node childNode:fp.getChildren()) {
                if (buildPDFSectionHasValue(childNode))
                    return true;
            }
        } else if (node instanceof Pane) {
            Pane p = (Pane) node;
            for (Node childNode:p.getChildren()) {
                if (buildPDFSectionHasValue(childNode))
                    return true;
            }
        }
        return false;
    }

    /**
     * This class's own value is always null, so the result depends only on its visible children.
     * Subclasses that return a value use that value instead, and an empty string counts as no
     * value.
     */
    public boolean hasPDFValue() {
        String val = getZalrotroElementValue();
        if (val == null) {
            for(Node childNode:getChildren()) {
                if (buildPDFSectionHasValue(childNode))
                    return true;
            }
        } else {
            if (val != null && !val.isEmpty())
                return true;
        }
        return false;
    }

    /**
     * Only the stored text is lowercased, so callers must pass searchText already in lowercase.
     * Otherwise mixed-case input never matches. The TR label and guidance are not searched.
     */
    public boolean hasSearchText(String searchText) {
        String val = getZalrotroElementValue();
        if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText))
            return true;
        val = getZalrotroElementDescription();
        if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText))
            return true;
        return false;
    }

    /**
     * With printblanks set, the box is always output, even when it has no values.
     */
    public boolean doPDFOutput(boolean printblanks) {
        if (printblanks)
            return true;
        else return hasPDFValue();
    }

    public String getPDFValueImageRight() { return null; }

    public String getPDFValueImageLeft() { return null; }

    public String getPDFLabelLetter() { return null; }

    public String getPDFValueAlignment() { return null; }

    public String getPDFValue() { return null; }

    public String getPDFLabel() { return null; }

    public List<Node> getPDFChildNodes() {
        return getChildren();
    }

    /**
     * The search is depth-first, and the first size found wins. The managed check applies only to
     * ZalrotroPane's own size. A ZalrotroPane that returns null, or is unmanaged, is still searched as
     * a Pane.
     */
    protected Double getFontSize(Node n) {
        if (n.isManaged() && n instanceof ZalrotroPane) {
            Double subres = ((ZalrotroPane)n).getPDFFontSize();
            if (subres != null)
                return subres;
        }
        if (n instanceof Pane) {
            for (Node cn:((Pane) n).getChildren()) {
                Double subres = getFontSize(cn);
                if (subres != null)
                    return subres;
            }
        } else if (n instanceof TitledPane) {
            Double subres = getFontSize(((TitledPane) n).getContent());
            if (subres != null)
                return subres;
        } else if (n instanceof Labeled) {
            // The font size is always present for a Labeled, so the first Labeled reached ends the
            // search.
            Double subres = ((Labeled) n).getFont().getSize();
            if (subres != null)
                return subres;
        }
        return null;
    }

    public Double getPDFFontSize() {
        for(Node n:getChildren()) {
            Double res = getFontSize(n);
            if (res != null)
                return res;
        }
        // This fallback is used when no descendant gives a font size, for example when the box has
        // no children or only non-Labeled leaves.
        return 13.0;
    }

    public Double getPDFValueWidthRatio() {
        return 0.25;
    }

    /**
     * Validation stops at the first component that throws. Later siblings are not checked.
     */
    protected void validateSubComponent(Node component) throws Exception {
        if (component instanceof ZalrotroController) {
            ((ZalrotroController)component).validateInput();
        } else if (component instanceof ZalrotroPane) {
            ((ZalrotroPane)component).validateInput();
        } else if (component instanceof ScrollPane)
            validateSubScrollPane((ScrollPane) component);
        else if (component instanceof TitledPane)
            validateSubTitledPane((TitledPane) component);
        else if (component instanceof Pane)
            validateSub((Pane) component);
    }

    protected void validateSubScrollPane(ScrollPane scrollPane) throws Exception {
        Node component = scrollPane.getContent();
        validateSubComponent(component);
    }

    protected void validateSubTitledPane(TitledPane titledPane) throws Exception {
        Node component = titledPane.getContent();
        validateSubComponent(component);
    }

    /**
     * The null guard covers a subclass whose getPane returns null.
     */
    protected void validateSub(Pane pane) throws Exception {
        if (pane != null) {
            for (Node component : pane.getChildren()) {
                validateSubComponent(component);
            }
        }
    }

    public void validateInput() throws Exception {
        Pane thispane = getPane();
        if (thispane != null) {
            validateSub(thispane);
        }
    }
}
