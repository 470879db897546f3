package au.com.zalrotro.widget;

import java.time.LocalTime;

import javafx.beans.value.ChangeListener;

/**
 * Vertical time widget that delegates every call to its controller, which must be a
 * ZalrotroLabelTimeController or the casts below throw ClassCastException.
 */
public class ZalrotroLabelTimeVertical extends ZalrotroLabelAbstractVertical implements ZalrotroLabelTimeInterface {
    /**
     * Creates a new instance of the Zalrotro Time element
     */
    public ZalrotroLabelTimeVertical() throws Exception {
        // The no-argument form always pairs the widget with a fresh ZalrotroLabelTimeController.
        this(new ZalrotroLabelTimeController());
    }

    /**
     * Creates a new instance of the Zalrotro Time element with provided Controller
     *
     * @param controller
     */
    public ZalrotroLabelTimeVertical(ZalrotroController controller) throws Exception {
        super();
        // The controller is assigned before loading so the FXML loader can wire it as the
        // controller of this root.
        this.controller = controller;
        // The shared vertical text layout is resolved relative to the package of
        // ZalrotroLabelBlankNoYesCombo, so it must stay in that package.
        loadFxml(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"), this, controller);
    }

    @Override
    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        ((ZalrotroLabelTimeController) controller).setSingleChangeListener(changeListener);
    }

    @Override
    public LocalTime getLocalTime() {
        return ((ZalrotroLabelTimeController) controller).getLocalTime();
    }

    @Override
    public Double getHoursQuantity() {
        return ((ZalrotroLabelTimeController) controller).getHoursQuantity();
    }

    @Override
    public void setLocalTime(LocalTime time) {
        ((ZalrotroLabelTimeController) controller).setLocalTime(time);
    }

    @Override
    public void addTextChangeListener(ChangeListener changeListener) {
        ((ZalrotroLabelTimeController) controller).addTextChangeListener(changeListener);
    }

    @Override
    public void setText(String text) {
        ((ZalrotroLabelTimeController) controller).setText(text);
    }

    @Override
    public void setTimeBySeconds(Integer seconds) {
        ((ZalrotroLabelTimeController) controller).setTimeBySeconds(seconds);
    }

    @Override
    public void setTimeByHours(Double hours) {
        ((ZalrotroLabelTimeController) controller).setTimeByHours(hours);
    }

    @Override
    public boolean zalrotroTextIsEmpty() {
        return ((ZalrotroLabelTimeController) controller).zalrotroTextIsEmpty();
    }

    @Override
    public boolean zalrotroTextIsFocused() {
        return ((ZalrotroLabelTimeController) controller).zalrotroTextIsFocused();
    }

    @Override
    public String getZalrotroElementValue() {
        return ((ZalrotroLabelTimeController) controller).getZalrotroElementValue();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        ((ZalrotroLabelTimeController) controller).setZalrotroElementValue(zalrotroElementValue);
    }

    @Override
    public Double getPDFFontSize() {
        // The PDF font size comes from the controller rather than from this node.
        return ((ZalrotroLabelTimeController) controller).getFontSize();
    }

    @Override
    public Double getPDFValueWidthRatio() {
        // A fixed ratio, so the value takes a quarter of the PDF row width.
        return 0.25;
    }

    public boolean getDisableZalrotroXBRL() {
        return ((ZalrotroLabelTimeController)controller).getDisableZalrotroXBRL();
    }

    public void setDisableZalrotroXBRL(boolean value) {
        ((ZalrotroLabelTimeController)controller).setDisableZalrotroXBRL(value);
    }
}
