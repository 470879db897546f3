/*
 * Provides an abstract vertical JavaFX container that acts as a ZalrotroPane and keeps all its
 * element data in a ZalrotroBranchController created on first use. Every metadata, value and XBRL
 * accessor goes through getZalrotroController, so even a read creates the controller. hasPDFValue
 * first checks the controller's value and then walks the visible descendants. In that walk, labels
 * count as empty and nested ZalrotroPane nodes answer for themselves. doPDFOutput and
 * hasSearchText build on these answers.
 */
package au.com.zalrotro.widget;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Unlike the HBox variant, all element metadata lives in the controller; every accessor first
 * calls getZalrotroController, which creates it on demand.
 */
public abstract class ZalrotroAbstractVBox extends VBox implements ZalrotroPane {

	/**
	 * Created on first access and then reused; nothing is copied into it, because this class keeps
	 * no element fields of its own.
	 */
	protected	ZalrotroController	controller = null;

	public ZalrotroController getZalrotroController() {
		if(controller != null) {return controller;}
		controller = new ZalrotroBranchController();
		return controller;
	}

	/*
	 * PDF methods
	 */

	private boolean buildPDFSectionHasValue(Node node) {
		// An invisible node hides its whole subtree from the check, and a label never counts as a
		// value.
		if(node == null || node.isVisible() == false) {return false;}
		if(node instanceof Label) {
			return false;
		}
		// Checked ahead of the Pane branch because a nested ZalrotroAbstractVBox is itself a Pane
		// and must use its own hasPDFValue, including its controller value.
		if(node instanceof ZalrotroPane) {
			ZalrotroPane	gp = (ZalrotroPane)node;
			return gp.hasPDFValue();
		}
		if(node instanceof FlowPane) {
			FlowPane	fp = (FlowPane)node;
			for(Node childNode: fp.getChildren()) {
				if(buildPDFSectionHasValue(childNode) == true) {
					return true;
				}
			}
		} else if(node instanceof TitledPane) {
			// These are controls with one content node rather than a child list; null content is
			// handled by the null check on entry.
			TitledPane tp = (TitledPane)node;
			Node childNode = tp.getContent();
			if(buildPDFSectionHasValue(childNode) == true) {
				return true;
			}
		} else if(node instanceof ScrollPane) {
			ScrollPane sp = (ScrollPane)node;
			Node childNode = sp.getContent();
			if(buildPDFSectionHasValue(childNode) == true) {
				return true;
			}
		} else if(node instanceof Pane) {
			Pane p = (Pane)node;
			for(Node childNode: p.getChildren()) {
				if(buildPDFSectionHasValue(childNode) == true) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasPDFValue() {
		// Calling this creates the controller if it does not exist yet.
		ZalrotroController gc = getZalrotroController();
		if(gc != null) {
			String val = gc.getZalrotroElementValue();
			// An empty string counts as no value, so it falls through to the child scan, whereas
			// the HBox variant returns false for "" without scanning.
			if(val != null && val.isEmpty() == false) {
				return true;
			}
		}
		// Example: if the controller value is null but a visible child ZalrotroPane reports a
		// value, the loop returns true.
		for(Node childNode:this.getChildren()) {
			if(buildPDFSectionHasValue(childNode) == true) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasSearchText(String searchText) {	
		String	val = getZalrotroElementValue();
		if(val != null && val.isEmpty() == false) {
			// The value is lowercased but searchText is not, so a mixed-case search string such as
			// "Tax" finds nothing.
			if(val.toLowerCase().contains(searchText) == true) {
				return true;
			}
		}
		val = getZalrotroElementDescription();
		if(val != null && val.isEmpty() == false) {
			if(val.toLowerCase().contains(searchText) == true) {
				return true;
			}
		}
		return false;
	}
	
	public boolean doPDFOutput(boolean printblanks) {
		// Returns early without checking content, so the controller is not created on this path.
		if(printblanks) {return true;}
		return hasPDFValue();
	}
		
	public String	getPDFValueImageRight() { return null; }
	public String	getPDFValueImageLeft() { return null; }
	public String	getPDFLabelLetter() { return null; }
	public String	getPDFValueAlignment() { return null; }
	public String 	getPDFValue() { return null; }
	public String	getPDFLabel() { return null; }
	/**
	 * Returns the live child list, so callers see the current children.
	 */
	public List<Node>	getPDFChildNodes() {
		return getChildren();
	}

	/*
	 * XBRL methods
	 */
	public void disableZalrotroXBRL() {
		// Delegates to the controller, creating it if needed.
		getZalrotroController().disableZalrotroXBRL();
	}
	public void enableZalrotroXBRL() {
		getZalrotroController().enableZalrotroXBRL();
	}
	public String getZalrotroElementDescription() {
		ZalrotroController gc = getZalrotroController();
		// getZalrotroController never returns null here; the check only matters if a subclass
		// overrides it to do so.
		if(gc == null) {return null;}
		return gc.getZalrotroElementDescription();
	}
	public void setZalrotroElementDescription(String zalrotroElementDescription) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementDescription(zalrotroElementDescription);
	}

	public String getZalrotroElementName() {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return null;}
		return gc.getZalrotroElementName();
	}
	public void setZalrotroElementName(String zalrotroElementName) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementName(zalrotroElementName);
	}

	public String getZalrotroElementNamespace() {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return null;}
		return gc.getZalrotroElementNamespace();
	}
	public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementNamespace(zalrotroElementNamespace);
	}

	public String getZalrotroElementDefaultValue() {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return null;}
		return gc.getZalrotroElementDefaultValue();
	}
	public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
	}

	public String getZalrotroElementImmutableValue() {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return null;}
		return gc.getZalrotroElementImmutableValue();
	}
	public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
	}

	public String getZalrotroElementValue() {
		// Reads the value the controller holds, unlike the HBox variant, which always returns
		// null; hasSearchText and hasPDFValue look at this value first.
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return null;}
		return gc.getZalrotroElementValue();
	}
	public void setZalrotroElementValue(String zalrotroElementValue) {
		ZalrotroController gc = getZalrotroController();
		if(gc == null) {return;}
		gc.setZalrotroElementValue(zalrotroElementValue);
	}

	/*
	 * validate methods
	 */
	public void	validateInput() throws Exception {
		// Validation belongs to the controller, and any exception it throws reaches the caller
		// unchanged.
		ZalrotroController gc = getZalrotroController();
		if(gc != null) {
			gc.validateInput();
		}
	}
}
