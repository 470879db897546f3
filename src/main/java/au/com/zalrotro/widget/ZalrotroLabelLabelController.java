/*
 * Controller for a read-only labelled value held as the text of an injected label; the value is
 * read from and written to that text, and disabling acts on the label itself.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * Controller for a labelled read-only value, shown as the text of zalrotroText.
 */
public class ZalrotroLabelLabelController extends ZalrotroLabelAbstractController {

    @FXML protected Label zalrotroText;
    protected ChangeListener<String> changeListener = null;

    @Override
    public String getZalrotroElementValue() {
        return zalrotroText.getText();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // Writes are ignored while an immutable value is set.
        if (getZalrotroElementImmutableValue() != null) {
            return;
        }
        zalrotroText.setText(zalrotroElementValue);
    }

    public void addTextChangeListener(ChangeListener changeListener) {
        // Each call adds one more listener on the text property; none are removed here.
        zalrotroText.textProperty().addListener(changeListener);
    }

    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean getDisableZalrotroXBRL() {
        return zalrotroText.disableProperty().get();
    }

    @Override
    public void disableZalrotroXBRL() {
        zalrotroText.disableProperty().set(true);
    }

    @Override
    public void enableZalrotroXBRL() {
        zalrotroText.disableProperty().set(false);
    }
}
