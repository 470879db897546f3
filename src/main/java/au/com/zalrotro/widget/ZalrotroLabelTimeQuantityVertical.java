/*
 * Vertical time-quantity widget that loads the same FXML as ZalrotroLabelTextVertical, using the
 * controller it is given, and meets ZalrotroLabelTimeInterface by forwarding every call to that
 * controller. The default controller, ZalrotroLabelTimeQuantityController, stores decimal hours.
 * For example, element value "1.5" is shown as "01:30" and read back as "1.5". Any
 * ZalrotroLabelTimeController subclass can be passed, and its overrides decide the value format.
 */
package au.com.zalrotro.widget;

import java.time.LocalTime;

import javafx.beans.value.ChangeListener;

/**
 * Vertical widget that hands every call on to its controller, which must be a
 * ZalrotroLabelTimeController.
 */
public class ZalrotroLabelTimeQuantityVertical extends ZalrotroLabelAbstractVertical implements ZalrotroLabelTimeInterface {
    public ZalrotroLabelTimeQuantityVertical() throws Exception {
        // The default controller keeps hours as a decimal number rather than HH:mm text.
        this(new ZalrotroLabelTimeQuantityController());
    }

    public ZalrotroLabelTimeQuantityVertical(ZalrotroController controller) throws Exception {
        this.controller = controller;
        loadFxml(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelTextVertical.fxml"),
                this,
                controller);
    }

    /**
     * Each cast throws ClassCastException if a controller that is not a ZalrotroLabelTimeController
     * was passed to the constructor.
     */
    public void setSingleChangeListener(final ChangeListener<String> changeListener) { ((ZalrotroLabelTimeController)controller).setSingleChangeListener(changeListener); }

    public LocalTime getLocalTime() { return ((ZalrotroLabelTimeController)controller).getLocalTime(); }

    public Double getHoursQuantity() { return ((ZalrotroLabelTimeController)controller).getHoursQuantity(); }

    public void setLocalTime(LocalTime time) { ((ZalrotroLabelTimeController)controller).setLocalTime(time); }

    public void addTextChangeListener(final ChangeListener changeListener) { ((ZalrotroLabelTimeController)controller).addTextChangeListener(changeListener); }

    public void setText(String text) { ((ZalrotroLabelTimeController)controller).setText(text); }

    public void setTimeBySeconds(Integer seconds) { ((ZalrotroLabelTimeController)controller).setTimeBySeconds(seconds); }

    public void setTimeByHours(Double hours) { ((ZalrotroLabelTimeController)controller).setTimeByHours(hours); }

    public boolean zalrotroTextIsEmpty() { return ((ZalrotroLabelTimeController)controller).zalrotroTextIsEmpty(); }

    public boolean zalrotroTextIsFocused() { return ((ZalrotroLabelTimeController)controller).zalrotroTextIsFocused(); }

    /**
     * Overriding picks the controller's own version, so the default controller returns decimal
     * hours here.
     */
    public String getZalrotroElementValue() { return ((ZalrotroLabelTimeController)controller).getZalrotroElementValue(); }

    public void setZalrotroElementValue(String zalrotroElementValue) { ((ZalrotroLabelTimeController)controller).setZalrotroElementValue(zalrotroElementValue); }

    /**
     * Font size is taken from the controller.
     */
    public Double getPDFFontSize() { return ((ZalrotroLabelTimeController)controller).getFontSize(); }

    /**
     * A fixed ratio, whatever the controller or value.
     */
    public Double getPDFValueWidthRatio() { return 0.25; }

    public boolean getDisableZalrotroXBRL() { return ((ZalrotroLabelTimeController)controller).getDisableZalrotroXBRL(); }
    /**
     * true disables the controller's text field and false enables it.
     */
    public void setDisableZalrotroXBRL(boolean value) { ((ZalrotroLabelTimeController)controller).setDisableZalrotroXBRL(value); }
}
