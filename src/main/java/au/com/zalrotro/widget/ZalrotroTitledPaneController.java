package au.com.zalrotro.widget;

import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Controller for a titled pane; its XBRL build, clear, enable, disable, validation, lookup and
 * expansion all walk the content of titled_pane rather than a Pane.
 */
public class ZalrotroTitledPaneController extends ZalrotroBranchController {

	@FXML
	protected TitledPane titled_pane;

	@Override
	public void initialize() {
		this.titled_pane.setText(getZalrotroElementDescription());
	}

	@Override
	public Pane getPane() {
		// Returns null, so callers that walk getPane() get nothing here; traversal goes through
		// titled_pane instead.
		return null;
	}

	// builds the inner na sections of the element at the current level (scroll pane, titled pane and forms)
	protected void buildZalrotroXBRLSub(TitledPane titledPane, Document resultDoc, Element resultElement) throws Exception {
		Node component = titledPane.getContent();
		buildZalrotroXBRLSubComponent(component, resultDoc, resultElement);
	}
	
	@Override
	public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
		String namespace = getZalrotroElementNamespace();
		String name = getZalrotroElementName();
		if (name != null && namespace != null) {
			// the element has a name and is a valid XBRL element, so create it and add the create element to the doc
			String nsp = ZalrotroController.getNSP(namespace);
        	Element el = resultDoc.createElementNS(namespace, nsp + ":" + name);
        	// A null parent means this element becomes the document root; a Document takes only
        	// one root element.
        	if (resultElement == null) {
        		resultDoc.appendChild(el);
        	} else {
        		resultElement.appendChild(el);
        	}
        	buildZalrotroXBRLSub(titled_pane, resultDoc, el);		
		} else {
			// With no name or namespace this pane adds no element of its own, so its children
			// attach straight to the caller's parent.
			buildZalrotroXBRLSub(titled_pane, resultDoc, resultElement);
		}
	}

	@Override
	public void clearZalrotroXBRL() {
		// The FXML field may not be injected yet, so treat a missing pane as having nothing to
		// clear.
		if (titled_pane == null) {
			return;
		}
		Node component = titled_pane.getContent();
		clearZalrotroXBRLSubComponent(component);
	}

	@Override
	public void disableZalrotroXBRL() {
		if (titled_pane == null) {
			return;
		}
		Node component = titled_pane.getContent();
		disableZalrotroXBRLSubComponent(component);
	}

	@Override
	public void enableZalrotroXBRL() {
		if (titled_pane == null) {
			return;
		}
		Node component = titled_pane.getContent();
		enableZalrotroXBRLSubComponent(component);
	}

	@Override
	public void validateInput() throws Exception {
		if (titled_pane == null) {
			return;
		}
		validateSubTitledPane(titled_pane);
	}

	@Override
	public void expandTitlePanes() {
		if (titled_pane == null) {
			return;
		}
		expandTitlePanesSubComponent(titled_pane.getContent());
	}

	@Override
	protected void buildGCHash(Pane pane) {
		for(Node component : pane.getChildren()) {
			buildGCHashComponent(component);
		}
	}

	@Override
	public ZalrotroController getZalrotroControllerByNameNS(String namespace, String name) {
		// The lookup map is built once on first use; a null titled_pane leaves it empty, and later
		// calls still find nothing.
		if (gcs == null) {
			gcs = new HashMap<String,ZalrotroController>();
			if (titled_pane != null) {
				// add child components to hash
				buildGCHashComponent(titled_pane.getContent());
			}
		}
		// Keys are "name-namespace", the same order the hash is built with; e.g. name "a" in
		// namespace "x" is key "a-x".
		return (ZalrotroController) gcs.get(name + "-" + namespace);
	}

	protected Document newDocument() throws Exception {
		// The factory and builder are created once and reused for every new document.
		if (docBuilder == null) {
			// create the document builder factory
			docFactory = DocumentBuilderFactory.newInstance();
			// set namespace aware to true
			docFactory.setNamespaceAware(true);
			docBuilder = docFactory.newDocumentBuilder();
		}
		// create a new document
		return docBuilder.newDocument();
	}
	
	protected DocumentBuilderFactory docFactory;
	protected DocumentBuilder docBuilder;

}
