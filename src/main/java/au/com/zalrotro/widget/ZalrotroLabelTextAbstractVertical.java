/*
 * Every text, listener, error and focus call is a one-line delegation, so all of that state lives
 * in the controller. The only value this class adds itself is a fixed PDF value-width ratio.
 */
package au.com.zalrotro.widget;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

/**
 * Vertical variant that forwards text operations to its controller, which must be a
 * ZalrotroLabelTextController or each call throws ClassCastException.
 */
public abstract class ZalrotroLabelTextAbstractVertical extends ZalrotroLabelAbstractVertical {
    public String getText() {
        return ((ZalrotroLabelTextController)controller).getText();
    }
    
    public void setText(String value) {
        ((ZalrotroLabelTextController)controller).setText(value);
    }
    
    public StringProperty textProperty() {
        return ((ZalrotroLabelTextController)controller).textProperty();
    }
    
    @Override
    public String getZalrotroElementValue() {
        return ((ZalrotroLabelTextController)controller).getZalrotroElementValue();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        ((ZalrotroLabelTextController)controller).setZalrotroElementValue(zalrotroElementValue);
    }
    
    public void addTextChangeListener(ChangeListener<String> changeListener) {
        ((ZalrotroLabelTextController)controller).addTextChangeListener(changeListener);
    }
    
    /**
     * addTextChangeListener adds a listener to the text property. This method instead passes the
     * listener to the controller's setSingleChangeListener, and the controller decides how to
     * store it.
     */
    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        ((ZalrotroLabelTextController)controller).setSingleChangeListener(changeListener);
    }
    
    public void setErrorDisplay(String status) {
        ((ZalrotroLabelTextController)controller).setErrorDisplay(status);
    }

    public boolean zalrotroTextIsFocused() {
        return ((ZalrotroLabelTextController)controller).zalrotroTextIsFocused();
    }
    
    @Override
    public Double getPDFFontSize() {
        // The PDF font size is the controller's current font size.
        return ((ZalrotroLabelTextController)controller).getFontSize();
    }
    
    @Override
    public Double getPDFValueWidthRatio() {
        // Fixed at a quarter, whatever the controller is.
        return 0.25;
    }
}
