package au.com.zalrotro.widget;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

/**
 * Base controller for a labelled combo; subclasses choose how an id selects an item.
 */
public abstract class ZalrotroLabelComboAbstractController extends ZalrotroLabelAbstractController {

    /**
     * Injected when the FXML view loads. The disable methods below need that injection to have
     * happened first.
     */
    @FXML
    protected ComboBox zalrotroCombo;

    public abstract void setComboId(String id);

    @Override
    public boolean getDisableZalrotroXBRL() {
        return zalrotroCombo.isDisabled();
    }

    @Override
    public void disableZalrotroXBRL() {
        zalrotroCombo.disableProperty().set(true);
    }

    @Override
    public void enableZalrotroXBRL() {
        zalrotroCombo.disableProperty().set(false);
    }
}
