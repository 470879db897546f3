/*
 * Provides an abstract horizontal JavaFX container that acts as a ZalrotroPane and hands element
 * data to a ZalrotroBranchController created on first use. Description, name, namespace and
 * default value are held in fields until that controller exists, the immutable value goes straight
 * to the controller, and the plain value accessors do nothing. The PDF helpers decide whether the
 * box has content by walking its visible descendants. While walking, they skip labels and let
 * nested ZalrotroPane nodes answer for themselves, so hasPDFValue and doPDFOutput depend on the
 * children's own answers.
 */
package au.com.zalrotro.widget;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

/**
 * Keeps the element metadata in its own fields and copies each value to the controller, which is
 * handed the values set so far when it is first created.
 */
public abstract class ZalrotroAbstractHBox extends HBox implements ZalrotroPane {

	/**
	 * Null until getZalrotroController runs; each setter below checks it to decide whether to
	 * forward the value as well as storing it.
	 */
	protected	ZalrotroController	controller = null;

	/**
	 * Creates a ZalrotroBranchController lazily on first call and keeps it, so this never returns
	 * null.
	 */
	public ZalrotroController getZalrotroController() {
		if(controller != null) {return controller;}
		controller = new ZalrotroBranchController();
		controller.setZalrotroElementDescription(zalrotroElementDescription);
		controller.setZalrotroElementName(zalrotroElementName);
		controller.setZalrotroElementNamespace(zalrotroElementNamespace);
		controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
		return controller;
	}

	/*
	 * ZalrotroElement value methods
	 */
	private	String	zalrotroElementDescription;
	private	String	zalrotroElementName;
	private	String	zalrotroElementNamespace;
	private	String	zalrotroElementDefaultValue;

	public String getZalrotroElementDescription() {
		return zalrotroElementDescription;
	}
	public void setZalrotroElementDescription(String zalrotroElementDescription) {
		if(controller != null) {controller.setZalrotroElementDescription(zalrotroElementDescription);}
		this.zalrotroElementDescription = zalrotroElementDescription;
	}

	public String getZalrotroElementName() {
		return zalrotroElementName;
	}
	public void setZalrotroElementName(String zalrotroElementName) {
		if(controller != null) {controller.setZalrotroElementName(zalrotroElementName);}
		this.zalrotroElementName = zalrotroElementName;
	}

	public String getZalrotroElementNamespace() {
		return zalrotroElementNamespace;
	}
	public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
		if(controller != null) {controller.setZalrotroElementNamespace(zalrotroElementNamespace);}
		this.zalrotroElementNamespace = zalrotroElementNamespace;
	}

	public String getZalrotroElementDefaultValue() {
		return zalrotroElementDefaultValue;
	}
	public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
		if(controller != null) {controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);}
		this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
	}

	/**
	 * No field backs the immutable value, so reading or writing it creates the controller if it
	 * does not exist yet.
	 */
	public String getZalrotroElementImmutableValue() {
		return getZalrotroController().getZalrotroElementImmutableValue();
	}
	public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
		getZalrotroController().setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
	}

	/**
	 * Always null in this class, so hasPDFValue scans the children and hasSearchText falls through
	 * to the description unless a subclass overrides this.
	 */
	public String getZalrotroElementValue() {
		return null;
	}
	/**
	 * Discards the argument, so the value read back is whatever getZalrotroElementValue returns.
	 */
	public void setZalrotroElementValue(String zalrotroElementValue) {
		return;
	}

	/*
	 * PDF methods
	 */

	private boolean buildPDFSectionHasValue(Node node) {
		// A hidden node counts as empty together with its whole subtree, and a label is treated as
		// a caption rather than a value.
		if(node == null || node.isVisible() == false) {return false;}
		if(node instanceof Label) {
			return false;
		}
		// Must come before the Pane branch: a nested ZalrotroAbstractHBox is also a Pane and would
		// otherwise be scanned as plain children instead of answering through its own hasPDFValue.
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
			// TitledPane and ScrollPane are controls, not panes, so their single content node is
			// followed instead of a child list; null content is caught by the check on entry.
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
		// Any other node adds nothing, for example a TextField that is not wrapped in a
		// ZalrotroPane, even if it holds text.
		return false;
	}

	public boolean hasPDFValue() {	
		// With the base getter this is null, so the answer comes from the children; a subclass
		// returning "" gets false with no scan, and one returning "12" gets true.
		String val = getZalrotroElementValue();
		if(val == null) {
			for(Node childNode:this.getChildren()) {
				if(buildPDFSectionHasValue(childNode) == true) {
					return true;
				}
			}
		} else if(val != null && val.isEmpty() == false) {
			return true;
		}
		return false;
	}
	
	public boolean hasSearchText(String searchText) {	
		String	val = getZalrotroElementValue();
		if(val != null && val.isEmpty() == false) {
			// Only the value is lowercased, so searchText should already be lowercase: a search
			// for "Tax" will not match a value of "tax".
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
		// Printing blanks skips the content check entirely.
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
	 * Returns the live child list, so changes made through it change the box's children.
	 */
	public List<Node>	getPDFChildNodes() {
		return getChildren();
	}

	/*
	 * validate methods
	 */
	public void	validateInput() throws Exception {
		// This creates the controller if it is absent, so with the base getter the null check
		// never fails.
		ZalrotroController gc = getZalrotroController();
		if(gc != null) {
			gc.validateInput();
		}
	}
}
