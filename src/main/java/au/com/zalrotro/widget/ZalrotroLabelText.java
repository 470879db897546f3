/*
 * A labelled pane holding a TextField and an indicator Region, and it serves as its own
 * ZalrotroController. The constructor wires the field's text property to validateEdit and its
 * focus property to validateFinal. Each keystroke is filtered against getEditRegexPattern, and
 * each focus loss is checked against getFinalRegexPattern, and subclasses can override both hooks.
 * Accepted edits reach changeListener. The prompt comes from an explicit promptText, from the
 * element description when textWidth is 100, or is empty. loadZalrotroXBRL fills in the value,
 * visibility and editability from a matching element.
 */
package au.com.zalrotro.widget;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelText extends ZalrotroLabelAbstractPane {
    protected TextField zalrotroText;
    
    protected Region indicatorSymbol;
    /**
     * The explicit prompt set through setPromptText. When it is null or empty, the prompt falls
     * back to the rule in setTextWidth.
     */
    protected String   promptText;
    
    public ZalrotroLabelText() {
        super();
        
        zalrotroText = new TextField();
        zalrotroText.getStyleClass().add("zalrotroPaneText");
        
        getChildren().add(zalrotroText);
        
        // Both listeners call overridable methods, so a subclass such as ZalrotroLabelTFN changes
        // the checks without touching the listeners.
        zalrotroText.textProperty().addListener((observable, oldValue, newValue) -> {
            validateEdit(observable,oldValue,newValue);
        });
        
        zalrotroText.focusedProperty().addListener((observable, oldValue, newValue) -> {
            validateFinal(observable,oldValue,newValue);
        });
        
        indicatorSymbol = new Region();
        indicatorSymbol.getStyleClass().add("indicatorSymbol");
        
        getChildren().add(indicatorSymbol);
    }
    
    @Override
    public void initialize() {  
    }

    @Override
    public Control getControl() {
        return zalrotroText;
    }

    @Override
    protected Region getIndicatorSymbol() {
        return indicatorSymbol;
    }
    
    @Override
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public int getSpacing() {
        return spacing;
    }
    
    @Override
    public void setTextWidth(int textWidth) {
        super.setTextWidth(textWidth);
        
        // An explicit promptText wins. Otherwise a textWidth of exactly 100 shows the element
        // description as the prompt, and any other width clears the prompt. setPromptText applies
        // the same rule.
        if (promptText!=null && !promptText.isEmpty()) {
            zalrotroText.setPromptText(promptText);
        } else if (textWidth==100) {
            zalrotroText.setPromptText(getZalrotroElementDescription());
        } else {
            zalrotroText.setPromptText(null);
        }
    }
    
    @Override
    public int getTextWidth() {
        return super.getTextWidth();
    }

    public void setPromptText(String promptText) {
        // The value is stored before it is applied, so a later setTextWidth reapplies the same
        // choice.
        this.promptText = promptText;
        if (promptText!=null && !promptText.isEmpty()) {
            zalrotroText.setPromptText(promptText);
        } else if (textWidth==100) {
            zalrotroText.setPromptText(getZalrotroElementDescription());
        } else {
            zalrotroText.setPromptText(null);
        }
    }
    
    public String getPromptText() {
        return promptText;
    }

    @Override
    public ZalrotroController getZalrotroController() {
        return this;
    }
    
    @Override
    public void setZalrotroElementDescription(String zalrotroElementDescription) {
        super.setZalrotroElementDescription(zalrotroElementDescription);
        // The prompt changes only when textWidth is 100 and the description is non-empty.
        // Otherwise the current prompt is left as it is.
        if (getTextWidth()==100 && zalrotroElementDescription!=null && !zalrotroElementDescription.isEmpty()) {
            zalrotroText.setPromptText(zalrotroElementDescription);
        }
    }

    public String getText() {
        return zalrotroText.getText();
    }
    
    public void setText(String value) {
        zalrotroText.setText(value);
    }
    
    public StringProperty textProperty() {
        return zalrotroText.textProperty();
    }

    @Override
    public String getZalrotroElementValue() {
        return getText();
    }
    
    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // A non-null immutable value blocks any change from setZalrotroElementValue, including
        // loads; setText still writes directly.
        if (getZalrotroElementImmutableValue()!=null) {
            return;
        }
        
        setText(zalrotroElementValue);
    }
    
    public void addTextChangeListener(ChangeListener<String> changeListener) {
        zalrotroText.textProperty().addListener(changeListener);
    }

    public boolean zalrotroTextIsFocused() {
        return zalrotroText.isFocused();
    }
    
    protected void validateEdit(ObservableValue<? extends String> observable, String oldValue, String newValue) { 
        String pattern = getEditRegexPattern();
        
        // With no edit pattern, every change is forwarded without filtering and without the
        // lastValidatedValue check.
        if (pattern==null || pattern.isEmpty()) {
            if (changeListener!=null) {
                changeListener.changed(observable,oldValue,newValue);
            }
            return;
        }
        
        // A rejected edit restores oldValue, and that setText fires this listener again with the
        // old value, which passes. For example, take old text "12" as the last accepted value and
        // a digits-only pattern. Typing "a" gives "12a", the field goes back to "12", and the
        // second call finds "12" equal to lastValidatedValue and sends nothing.
        if (newValue!=null && (!newValue.matches(pattern))) {
            zalrotroText.setText(oldValue); 
        } else {
            if ((lastValidatedValue==null && newValue!=null) || (lastValidatedValue!=null && !lastValidatedValue.equals(newValue))) {
                lastValidatedValue = newValue;
                if (changeListener!=null) {
                    changeListener.changed(observable,oldValue,newValue);
                }
            }
        }
    }
    
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // This runs only on focus loss, and an empty final pattern turns the check off. A mismatch
        // keeps the text and only shows "error".
        if (!newValue) {
            String pattern = getFinalRegexPattern();
            
            if (pattern==null || pattern.isEmpty()) {
                return;
            }
            
            String textValue = zalrotroText.getText();
            if (textValue!=null && !textValue.isEmpty()) {
                if (!textValue.matches(pattern)) {
                    setErrorDisplay("error");
                } else {
                    setErrorDisplay(null);
                }
                    
            } else {
                setErrorDisplay(null);
            }
        }
    }

    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {

        // The element is applied only when both its namespace URI and its local name match this
        // widget's element. Any other element is ignored without error.
        if (loadElement.getNamespaceURI()!=null && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()) && 
                loadElement.getLocalName()!=null && loadElement.getLocalName().equals(getZalrotroElementName())) {
            // The value goes through setZalrotroElementValue, so an immutable value stops the
            // loaded text from being applied.
            setZalrotroElementValue(loadElement.getTextContent()); 
            
            String isVisible = loadElement.getAttributeNS("http://www.zalrotro.com.au/","isVisible");
            // getAttributeNS returns an empty string for a missing attribute, so an absent flag
            // leaves visibility unchanged. "false" hides the pane and removes it from layout
            // through setManaged; any other value restores both.
            if (isVisible!=null && !isVisible.isEmpty()) {
                if (isVisible.equals("false")) {
                    setManaged(false);
                    setVisible(false);
                } else {
                    setManaged(true);
                    setVisible(true);
                }
            }
            
            String isEditable = loadElement.getAttributeNS("http://www.zalrotro.com.au/","isEditable");
            // Editability follows the same rule: only "false" locks the field, and any other
            // non-empty value unlocks it.
            if (isEditable!=null && !isEditable.isEmpty()) {
                if (isEditable!=null && isEditable.equals("false")) {
                    zalrotroText.setEditable(false);
                } else {
                    zalrotroText.setEditable(true);
                }
            }
        }
    }
    
    public void setEditable(boolean edit) {
        // If zalrotroText has not been assigned, this does nothing, and getEditable below returns
        // false.
        if (zalrotroText!=null) {
            zalrotroText.setEditable(edit);
        }
    }
    
    public boolean getEditable() {
        if (zalrotroText!=null) {
            return zalrotroText.isEditable();
        }
        return false;
    }
}
