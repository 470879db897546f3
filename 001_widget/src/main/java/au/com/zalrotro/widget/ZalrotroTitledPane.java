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
 * A TitledPane that stores common zalrotro element properties
 * (description, name, namespace, default value) and passes them on to its controller.
 */
public abstract class ZalrotroTitledPane extends TitledPane implements ZalrotroPane {
		
	/**
	 * Root and controller must be set before load(), because the FXML uses them when it is read.
	 */
	protected static void loadFxml(URL resource, Object root, Object controller) throws Exception{
		
		FXMLLoader fxmlLoader = new FXMLLoader(resource);
		fxmlLoader.setRoot(root);
        fxmlLoader.setController(controller);
        
		fxmlLoader.load();
	}

    protected ZalrotroController controller = null;
	
	/**
	 * Makes a ZalrotroTitledPaneController on first use if none was set, and keeps it for later
	 * calls.
	 */
	@Override
	public ZalrotroController getZalrotroController(){
		if(controller != null){
			return controller;
		}
		
		return controller = new ZalrotroTitledPaneController();
	}
	
	private String zalrotroElementDescription;
	private String zalrotroElementName;
	private String zalrotroElementNamespace;
	private String zalrotroElementDefaultValue;

	@Override
	public String getZalrotroElementDescription() {
		return zalrotroElementDescription;
	}

	@Override
	public void setZalrotroElementDescription(final String zalrotroElementDescription) {
		// Setters pass the value to the controller only if one already exists; the field is always
		// stored, so the getters stay correct either way.
		if(controller != null) {
		    controller.setZalrotroElementDescription(zalrotroElementDescription);
		}
		this.zalrotroElementDescription = zalrotroElementDescription;
	}

	@Override
	public String getZalrotroElementName() {
		return zalrotroElementName;
	}

	@Override
	public void setZalrotroElementName(final String zalrotroElementName) {
		if(controller != null) {
		    controller.setZalrotroElementName(zalrotroElementName);
		}
		this.zalrotroElementName = zalrotroElementName;
	}

	@Override
	public String getZalrotroElementNamespace() {
		return zalrotroElementNamespace;
	}

	@Override
	public void setZalrotroElementNamespace(final String zalrotroElementNamespace) {
		if(controller != null) {
		    controller.setZalrotroElementNamespace(zalrotroElementNamespace);
		}
		this.zalrotroElementNamespace = zalrotroElementNamespace;
	}
	
	@Override
	public String getZalrotroElementDefaultValue() {
		return zalrotroElementDefaultValue;
	}

	@Override
	public void setZalrotroElementDefaultValue(final String zalrotroElementDefaultValue) {
		if(controller != null) {
		    controller.setZalrotroElementDefaultValue(zalrotroElementDefaultValue);
		}
		this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
	}
	
	/**
	 * Unlike the other accessors, this one does not check for null and does not create the
	 * controller. It throws if no controller has been set.
	 */
	@Override
	public String getZalrotroElementImmutableValue(){
		return controller.getZalrotroElementImmutableValue();
	}
	
	@Override
	public void  setZalrotroElementImmutableValue(final String zalrotroElementImmutableValue){
		if(controller != null) {
			controller.setZalrotroElementImmutableValue(zalrotroElementImmutableValue);
		}
	}

	/**
	 * A titled pane holds no value of its own, so reads return null and writes are ignored.
	 */
	@Override
	public String getZalrotroElementValue() {
		return null;
	}

	@Override
	public void setZalrotroElementValue(String zalrotroElementValue) {
		return;
		
	}

    /**
     * True if any visible node under this one carries a value. A hidden node cuts off its whole
     * subtree, and a nested ZalrotroPane answers for itself, with no further descent.
     */
    private boolean buildPDFSectionHasValue(Node node){
        if(!node.isVisible()){
            return false;
        }

        if(node instanceof Label){ // labels do not count as having a value
            return false;
        }
        
        if(node instanceof ZalrotroPane){
            ZalrotroPane zalrotroPane = (ZalrotroPane)node;
            return zalrotroPane.hasPDFValue();
        }

        if(node instanceof TitledPane){
            Node childNode = ((TitledPane)node).getContent();
            if(buildPDFSectionHasValue(childNode)){ // recursive call
                return true;
            }
        } else if(node instanceof ScrollPane){
            Node childNode = ((ScrollPane)node).getContent();
            if(buildPDFSectionHasValue(childNode)){ // recursive call
                return true;
            }

        } else if(node instanceof FlowPane){
            FlowPane flowPane = (FlowPane)node;
            for(Node childNode : flowPane.getChildren()){
                if(buildPDFSectionHasValue(childNode)) {
                    return true;
                }
            }
        } else if(node instanceof Pane){
            Pane pane = (Pane)node;
            for(Node childNode : pane.getChildren()){
                if(buildPDFSectionHasValue(childNode)) {
                    return true;
                }
            }
        }
            
        return false;
    }

    @Override
    public boolean hasPDFValue() {
        Node childNode = getContent();

        if(buildPDFSectionHasValue(childNode)){
            return true;
        }
        return false;
    }

    /**
     * Matches the title, value and description. searchText is not lowercased here, so callers must
     * pass it in lower case or upper-case letters will never match.
     */
    @Override
    public boolean hasSearchText(String searchText) {
        String val;

        val = this.getText();
        if(val != null && !val.isEmpty()){
            if(val.toLowerCase().contains(searchText)){
                return true;
            }
        }

        val = this.getZalrotroElementValue();
        if(val != null && !val.isEmpty()){
            if(val.toLowerCase().contains(searchText)){
                return true;
            }
        }

        val = this.getZalrotroElementDescription();
        if(val != null && !val.isEmpty()){
            if(val.toLowerCase().contains(searchText)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doPDFOutput(boolean printblanks) {
        if(printblanks){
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
	public String getPDFValue(){
		return this.getZalrotroElementValue();
	}

	@Override
	public String getPDFLabel() {
		return this.getZalrotroElementDescription();
	}

    /**
     * Returns the content as a one-item list, or null rather than an empty list when there is no
     * content.
     */
    @Override
    public List<Node> getPDFChildNodes() {
        Node content = getContent();
        if (content == null) {
            return null;
        }
        ArrayList<Node> result = new ArrayList<>();
        result.add(content);
        return result;
    }

    @Override
    public Double getPDFFontSize() {
        return getFont().getSize();
    }

    @Override
    public Double getPDFValueWidthRatio() {
        return 0.25;
    }
    
    @Override
    public void validateInput() throws Exception {
    	ZalrotroController gc = getZalrotroController();
        if (gc != null) {
            gc.validateInput();
        }
    }
}
