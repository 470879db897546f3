/*
 * Makes a vertical box act as both the XBRL controller and the PDF pane for the widgets placed in
 * it, and passes build, load, clear, disable, enable and validate calls down its node tree. Each
 * walk uses the same dispatch. A nested Zalrotro controller, or the controller a Zalrotro pane
 * returns, takes the call and handles its own subtree. ScrollPane content, TitledPane content and
 * plain Pane children are searched further. Building adds an element for the box only when both
 * its name and its namespace are set. Loading finds child controllers through a name-and-namespace
 * map built on first use, which invalidateComponentsCache resets.
 */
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

/**
 * A VBox that acts as its own XBRL controller and PDF pane, and passes each operation down to the
 * Zalrotro components nested in it.
 */
public class ZalrotroVBox extends VBox implements ZalrotroController, ZalrotroPane {

	public ZalrotroVBox() throws Exception {
		super();
	}

	// JavaFX FXML initialise method
	@Override
	public void initialize() {
	}

	/**
	 * The box is its own controller and pane, so a caller that asks this pane for its controller
	 * reaches this same object.
	 */
	@Override
	public ZalrotroController getZalrotroController() {
		return this;
	}

	public ZalrotroPane getZalrotroPane() {
		return this;
	}

	/**
	 * Building, lookup and validation start from this pane, while clearing, disabling and enabling
	 * walk getChildren() directly.
	 */
	public Pane getPane() {
		return this;
	}

	/**
	 * Fixed at four, whatever width is passed in.
	 */
	public int getMaxColumns(Number newStageWidth) {
		return 4;
	}

	/**
	 * Recursion stops at the first Zalrotro controller or pane found; those handle their own
	 * children, so ScrollPane and TitledPane content is only unwrapped here.
	 */
	private void buildZalrotroXBRLSubComponent(Node component, Document resultDoc, Element resultElement) throws Exception {
		// A node that is both a controller and a pane is handled as a controller. A null node, or
		// any other control such as a Label, matches no branch and adds nothing.
		if (component instanceof ZalrotroController) {
			((ZalrotroController)component).buildZalrotroXBRL(resultDoc, resultElement);
		} else if (component instanceof ZalrotroPane) {
			// A pane with no controller adds nothing, and its children are not searched.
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
	
	private void buildZalrotroXBRLSubScrollPane(ScrollPane scrollPane, Document resultDoc, Element resultElement) throws Exception {
		// Empty content arrives as null, which the dispatcher skips.
		Node component = scrollPane.getContent();
		buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
	}
	
	// builds the inner na sections of the element at the current level (scroll pane, titled pane and forms)
	protected void buildZalrotroXBRLSubTitledPane(TitledPane titledPane, Document resultDoc, Element resultElement) throws Exception {
		Node component = titledPane.getContent();
		buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
	}
	
	// builds the inner na sections of the element at the current level (scroll pane, titled pane and forms)
	private void buildZalrotroXBRLSub(Pane pane, Document resultDoc, Element resultElement) throws Exception {
		for(Node component : pane.getChildren()) {
			buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
		}
	}
	
	@Override
	public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
		String namespace = getZalrotroElementNamespace();
		String name = getZalrotroElementName();
		// If either value is null, the box adds no element of its own and its children write
		// straight into resultElement, which is still null for a root box.
		if (name != null && namespace != null) {
			// the element has a name and is a valid XBRL element, so create it and add the create element to the doc
			String nsp = ZalrotroController.getNSP(namespace);
	    	// Example: name "Return" in namespace NS gives an element in NS named with the prefix
	    	// that getNSP returns for NS, followed by ":Return".
	    	Element el = resultDoc.createElementNS(namespace, nsp + ":" + name);
	    	// A null resultElement makes this element the document root, so the document must not
	    	// already have one.
	    	if (resultElement == null) {
	    		resultDoc.appendChild(el);
	    	} else {
	    		resultElement.appendChild(el);
	    	}
	    	// Children are built after the new element is attached, so their elements nest inside
	    	// it in child order.
	    	buildZalrotroXBRLSub(getPane(), resultDoc, el);
		} else {
			buildZalrotroXBRLSub(getPane(), resultDoc, resultElement);
		}
	}
	
	private String zalrotroElementDescription;
	
	@Override
	public String getZalrotroElementDescription() {
		return zalrotroElementDescription;
	}
	
	@Override
	public void setZalrotroElementDescription(String zalrotroElementDescription) {
		this.zalrotroElementDescription = zalrotroElementDescription;
	}
	
	private String zalrotroElementGuidance;
	
	@Override
	public String getZalrotroElementGuidance() {
		return zalrotroElementGuidance;
	}

	
	@Override
	public void setZalrotroElementGuidance(String zalrotroElementGuidance) {
		this.zalrotroElementGuidance = zalrotroElementGuidance;
	}



	private String zalrotroElementTRLabel;
	
	@Override
	public String getZalrotroElementTRLabel() {
		return zalrotroElementTRLabel;
	}

	
	@Override
	public void setZalrotroElementTRLabel(String zalrotroElementTRLabel) {
		this.zalrotroElementTRLabel = zalrotroElementTRLabel;
	}

	@Override
	public String getZalrotroElementValue() {
		return null;
	}

	@Override
	public void setZalrotroElementValue(String zalrotroElementValue) {
	}

	private String zalrotroElementName;
	
	@Override
	public String getZalrotroElementName() {
		return zalrotroElementName;
	}

	
	@Override
	public void setZalrotroElementName(String zalrotroElementName) {
		this.zalrotroElementName = zalrotroElementName;
	}

	
	private String zalrotroElementNamespace;
	
	@Override
	public String getZalrotroElementNamespace() {
		return zalrotroElementNamespace;
	}

	
	@Override
	public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
		this.zalrotroElementNamespace = zalrotroElementNamespace;
	}

	
	private String zalrotroElementDefaultValue;
	
	@Override
	public String getZalrotroElementDefaultValue() {
		return this.zalrotroElementDefaultValue;
	}

	
	@Override
	public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
		this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
	}
	
	
	private String zalrotroElementImmutableValue;
	
	@Override
	public String getZalrotroElementImmutableValue() {
		return this.zalrotroElementImmutableValue;
	}

	
	@Override
	public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
		this.zalrotroElementImmutableValue = zalrotroElementImmutableValue;		
	}

	/**
	 * Maps name + "-" + namespace to a controller. It stays null until the first lookup, and a
	 * later entry with the same key replaces an earlier one.
	 */
	HashMap gcs = null;
	
	/**
	 * Call this after children are added, removed or renamed; the next lookup then rebuilds the
	 * map from the current tree.
	 */
	protected void invalidateComponentsCache() {
		gcs = null;
	}

	private void buildGCHashComponent(Node component) {
		// This is tested before the controller branch because a ZalrotroVBox is itself a
		// controller. A named box is registered under its own key, while an unnamed one is looked
		// through so that its children's keys land in this map.
		if ((component instanceof ZalrotroVBox || component instanceof ZalrotroAbstractVBox)
				&& (((ZalrotroPane)component).getZalrotroElementName() == null || ((ZalrotroPane)component).getZalrotroElementNamespace() == null)) {
			// An unnamed box writes its children straight into the parent element, so they are
			// looked up here as well.
			buildGCHash((Pane)component);
		} else if (component instanceof ZalrotroController) {
			// A controller with a null name or namespace is still stored, under a key containing
			// "null".
			gcs.put((((ZalrotroController)component).getZalrotroElementName() + "-" + ((ZalrotroController)component).getZalrotroElementNamespace()), ((ZalrotroController)component));
		} else if (component instanceof ZalrotroPane) {
			ZalrotroController gc = ((ZalrotroPane)component).getZalrotroController();
			// A pane without a controller is skipped, and its children are not searched.
			if (gc!=null)
				gcs.put((gc.getZalrotroElementName() + "-" + gc.getZalrotroElementNamespace()), gc);
		} else if (component instanceof ScrollPane) {
			buildGCHashScrollPane((ScrollPane)component);
		} else if (component instanceof TitledPane) {
			buildGCHashTitledPane((TitledPane)component);
		} else if (component instanceof Pane) {
			buildGCHash((Pane)component);
		}
	}
	
	private void buildGCHashScrollPane(ScrollPane scrollPane) {
		Node child = scrollPane.getContent();
		if (child != null) {
			buildGCHashComponent(child);
		}
	}

	private void buildGCHashTitledPane(TitledPane titledPane) {
		Node child = titledPane.getContent();
		if (child != null) {
			buildGCHashComponent(child);
		}
	}

	// adds the controllers of the pane's components to the hashmap
	private void buildGCHash(Pane pane) {
		for(Node component : pane.getChildren()) {
			buildGCHashComponent(component);
		}
	}

	/**
	 * Parameters come namespace first, but the key is built name first, as buildGCHashComponent
	 * stores it. An unknown pair returns null.
	 */
	public ZalrotroController getZalrotroControllerByNameNS(String namespace, String name) {
		if (gcs == null) {
			// The map is built only here, so changes made after the first lookup are not seen
			// until the cache is invalidated.
			gcs = new HashMap<String,ZalrotroController>();
			buildGCHash(getPane());
		}
		return (ZalrotroController) gcs.get(name + "-" + namespace);
	}

	@Override
	public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
		// Only an element whose namespace and local name both equal this box's is loaded, so an
		// unnamed box loads nothing. getLocalName is null for elements made without namespace
		// support, which also match nothing.
		if (loadElement.getNamespaceURI() != null && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace())
			&& loadElement.getLocalName() != null && loadElement.getLocalName().equals(getZalrotroElementName())) {		
			// process all child elements of the box
		    NodeList nodeList = loadElement.getChildNodes();
		    for (int i = 0; i < nodeList.getLength(); i++) {
		    	org.w3c.dom.Node node = nodeList.item(i);
		        // Text and comment nodes, such as whitespace between elements, are skipped.
		        if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
		        	Element el = (Element)node;
		        	ZalrotroController gc = getZalrotroControllerByNameNS(el.getNamespaceURI(), el.getLocalName());
		        	// A child element with no matching controller is ignored without error.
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
		Node component =scrollPane.getContent();
		clearZalrotroXBRLSubComponent(component);
	}
	
	private void clearZalrotroXBRLSubTitledPane(TitledPane titledPane) {
		Node component =titledPane.getContent();
		clearZalrotroXBRLSubComponent(component);
	}
	
	private void clearZalrotroXBRLSub(Pane pane) {
		for(Node component : pane.getChildren()) {
			clearZalrotroXBRLSubComponent(component);
		}
	}

	@Override
	public void clearZalrotroXBRL() {
		// Clearing sets no state on the box itself; only the nested controllers are cleared.
		for(Node component : getChildren()) {
			clearZalrotroXBRLSubComponent(component);
		}
	}

	private void disableZalrotroXBRLSubComponent(Node component) {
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
		Node component =scrollPane.getContent();
		disableZalrotroXBRLSubComponent(component);
	}
	
	private void disableZalrotroXBRLSubTitledPane(TitledPane titledPane) {
		Node component =titledPane.getContent();
		disableZalrotroXBRLSubComponent(component);
	}
	
	private void disableZalrotroXBRLSub(Pane pane) {
		for(Node component : pane.getChildren()) {
			disableZalrotroXBRLSubComponent(component);
		}
	}

	protected boolean isDisabled = false;

	@Override
	public boolean getDisableZalrotroXBRL() {
		return isDisabled;
	}

	/**
	 * Each value runs the full walk, so setting the property also updates every nested controller.
	 */
	@Override
	public void setDisableZalrotroXBRL(boolean val) {
		if (val) {
			disableZalrotroXBRL();
		} else {
			enableZalrotroXBRL();
		}
	}
	
	@Override
	public void disableZalrotroXBRL() {
		// Only this box's flag is stored here; each child keeps its own state through its own
		// disable call.
		isDisabled = true;
		for(Node component : getChildren()) {
			disableZalrotroXBRLSubComponent(component);
		}
	}

	private void enableZalrotroXBRLSubComponent(Node component) {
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
		Node component =scrollPane.getContent();
		enableZalrotroXBRLSubComponent(component);
	}

	private void enableZalrotroXBRLSubTitledPane(TitledPane titledPane) {
		Node component =titledPane.getContent();
		enableZalrotroXBRLSubComponent(component);
	}
	
	private void enableZalrotroXBRLSub(Pane pane) {
		for(Node component : pane.getChildren()) {
			enableZalrotroXBRLSubComponent(component);
		}
	}

	@Override
	public void enableZalrotroXBRL() {
		isDisabled = false;
		for(Node component : getChildren()) {
			enableZalrotroXBRLSubComponent(component);
		}
	}

	private boolean buildPDFSectionHasValue(Node node) {
		// An invisible node counts as empty, so a hidden section stays out of the PDF even if it
		// holds values.
		if (node == null || !node.isVisible()) {
			return false;
		}
		// A Zalrotro pane answers for its whole subtree, and the search does not look inside it.
		if (node instanceof ZalrotroPane zalrotroPane) {
			return zalrotroPane.hasPDFValue();
		}
		// do not consider label values
		if (node instanceof Label) {
			return false;
		}
		if (node instanceof ScrollPane scrollPane) {
			Node contentNode = scrollPane.getContent();
			return buildPDFSectionHasValue(contentNode);
		}
		if (node instanceof TitledPane titledPane) {
			Node contentNode = titledPane.getContent();
			return buildPDFSectionHasValue(contentNode);
		}
		// if it is a FlowPane, descend in the components and continue until one is found or all are exhausted - break out if found
		if (node instanceof FlowPane flowPane) {
			for(Node childNode : flowPane.getChildren()) {
				if (buildPDFSectionHasValue(childNode)) {
					return true;
				}
			}
		// if it is a Pane, descend in the components and continue until one is found or all are exhausted - break out if found
		} else if (node instanceof Pane pane) {
			// The search stops at the first child with a value; other controls that are not
			// Zalrotro panes count as empty.
			for(Node childNode : pane.getChildren()) {
				if (buildPDFSectionHasValue(childNode)) {
					return true;
				}
			}
		}
	    return false;
	}

	@Override
	public boolean hasPDFValue() {
		// Here getZalrotroElementValue always returns null, so the answer comes from the children.
		// A subclass that has its own value counts only a non-empty value and skips the children.
		String val = getZalrotroElementValue();
		if (val == null) {
			for(Node childNode : getChildren()) {
				if (buildPDFSectionHasValue(childNode)) {
					return true;
				}
			}
		} else if (val != null && !val.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean hasSearchText(String searchText) {
		String val = getZalrotroElementValue();
		// The value is lower-cased but searchText is not, so only lower-case search text can
		// match. Here the value is null, so only the description is tested.
		if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText)) {
			return true;
		}
		val = getZalrotroElementDescription();
		if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doPDFOutput(boolean printblanks) {
		// With printblanks set, the box is output even when it holds no value.
		if (printblanks) {
			return true;
		}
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
	public String getPDFValue() {
		return null;
	}

	@Override
	public String getPDFLabel() {
		return null;
	}

	@Override
	public List<Node> getPDFChildNodes() {
		// Returns the live child list, so the PDF walk sees the children in display order.
		return getChildren();
	}


	/**
	 * Depth-first search that returns the first size found. It tries a managed Zalrotro pane's own
	 * size, then a Pane's children, a TitledPane's content, or a Labeled control's font.
	 * ScrollPane content is not searched.
	 */
	protected Double getFontSize(Node n) {
		// Unmanaged Zalrotro panes are not asked for their own size, though their children are still
		// searched.
		if (n.isManaged() && n instanceof ZalrotroPane) {				
			Double subres = ((ZalrotroPane)n).getPDFFontSize();
			if (subres != null) {
				return subres;
			}
		}
		// A Zalrotro pane that is also a Pane and returned null is searched through its children
		// next.
		if (n instanceof Pane) {
			for(Node cn : ((Pane)n).getChildren()) {
				Double subres = getFontSize(cn);
				if (subres != null) {
					return subres;
				}
			}		
		} else if (n instanceof TitledPane) {
			Double subres = getFontSize(((TitledPane)n).getContent());
			if (subres != null) {
				return subres;
			}		
		} else if (n instanceof Labeled) {
			Double subres = ((Labeled)n).getFont().getSize();
			if (subres != null) {
				return subres;
			}		
		}
		return null;
	}
	
	@Override
	public Double getPDFFontSize() {
		for(Node n : getChildren()) {			
			Double res = getFontSize(n);
			if (res != null) {
				return res;
			}
		}
		// Used when no child yields a size, for example when the box holds only a ScrollPane.
		return 13.0;
	}

	@Override
	public Double getPDFValueWidthRatio() {
		return 0.25;
	}

	
	protected void validateSubComponent(Node component) throws Exception {
		// Unlike the build and clear walks, a Zalrotro pane here validates itself rather than
		// through its controller. The first exception stops the walk, so later siblings are not
		// validated.
		if (component instanceof ZalrotroController) {
			((ZalrotroController)component).validateInput();
		} else if (component instanceof ZalrotroPane) {
			((ZalrotroPane)component).validateInput();
		} else if (component instanceof ScrollPane) {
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

	protected void validateSub(Pane pane) throws Exception {
		// A null pane validates nothing, and a null node from empty scroll or titled content
		// matches no branch above.
		if (pane!=null) {
			for(Node component : pane.getChildren()) {
				validateSubComponent(component);
			}
		}
	}

	@Override
	public void validateInput() throws Exception {
		Pane thispane = getPane();
		if (thispane != null) {
			validateSub(thispane);
		}
	}

}
