/*
 * A pane that shows its element value as wrapping label text instead of an editable field; the
 * value is read from and written to that label.
 */
package au.com.zalrotro.widget;

import javafx.scene.control.Control;
import javafx.scene.control.Label;

/**
 * Labelled read-only value: the value is shown as the text of a label rather than in a field.
 */
public class ZalrotroLabelLabel extends ZalrotroLabelAbstractPane {

    protected Label zalrotroText;

    public ZalrotroLabelLabel() {
        super();
        // A wrapping label, so long values grow taller rather than being cut short.
        zalrotroText = new ZalrotroLabelNoTruncate();
        zalrotroText.getStyleClass().add("zalrotroPaneText");
        getChildren().add(zalrotroText);
    }

    @Override
    public void initialize() {
    }

    @Override
    public Control getControl() {
        return zalrotroText;
    }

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
}
