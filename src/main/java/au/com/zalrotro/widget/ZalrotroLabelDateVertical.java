/*
 * Builds a vertical date widget by loading its FXML with this node as root and the given
 * controller, so FXMLLoader injects the DatePicker into that controller and then calls its
 * initialize. After construction every method hands the call on to the controller, so the widget's
 * value, listener and popup state all live there.
 */
package au.com.zalrotro.widget;

import java.time.LocalDate;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXMLLoader;

/**
 * A vertical date widget whose behaviour all lives in ZalrotroLabelDateController; every method
 * below casts the controller, so a controller of any other type fails with ClassCastException.
 */
public class ZalrotroLabelDateVertical extends ZalrotroLabelAbstractVertical implements ZalrotroLabelDateInterface {

    public ZalrotroLabelDateVertical() throws Exception {
        this(new ZalrotroLabelDateController());
    }

    public ZalrotroLabelDateVertical(ZalrotroController controller) throws Exception {
        super();
        this.controller = controller;
        // The FXML is found relative to the package of ZalrotroLabelBlankNoYesCombo, which is this
        // package. Root and controller must be set before load, since load creates the nodes and
        // calls initialize.
        FXMLLoader fxmlLoader = new FXMLLoader(ZalrotroLabelBlankNoYesCombo.class.getResource("zalrotroLabelDateVertical.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(controller);
        fxmlLoader.load();
    }

    @Override
    public void setSingleDateChangeListener(ChangeListener<LocalDate> changeListener) {
        ( (ZalrotroLabelDateController) controller ).setSingleDateChangeListener(changeListener);
    }

    public void fireSingleChangeListener() {
        ( (ZalrotroLabelDateController) controller ).fireSingleChangeListener();
    }

    @Override
    public LocalDate getLocalDate() {
        return ( (ZalrotroLabelDateController) controller ).getLocalDate();
    }

    @Override
    public void setLocalDate(LocalDate date) {
        ( (ZalrotroLabelDateController) controller ).setLocalDate(date);
    }

    @Override
    public String getZalrotroElementValue() {
        return ( (ZalrotroLabelDateController) controller ).getZalrotroElementValue();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        ( (ZalrotroLabelDateController) controller ).setZalrotroElementValue(zalrotroElementValue);
    }

    public void requestFocus() {
        ( (ZalrotroLabelDateController) controller ).requestFocus();
    }

    public void show() {
        ( (ZalrotroLabelDateController) controller ).show();
    }

    public boolean isShowing() {
        return ( (ZalrotroLabelDateController) controller ).isShowing();
    }

    @Override
    public Double getPDFFontSize() {
        return ( (ZalrotroLabelDateController) controller ).getFontSize();
    }

    @Override
    public Double getPDFValueWidthRatio() {
        // The PDF value width ratio is fixed at 0.25 here rather than taken from the controller,
        // unlike the font size above.
        return 0.25;
    }

}
