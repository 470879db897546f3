package au.com.zalrotro.widget;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.Pair;

/**
 * This class is a subclass of the ZalrotroLabelComboAbstractController, which describes a Pair combo.
 *
 * The Pair combo is used in the situation that the value is a key, while the description is
 * a display value, which is more user-friendly.
 */
public class ZalrotroLabelPairComboController extends ZalrotroLabelComboAbstractController {

    /* Private (internal) members */
    // the change listener that can be used for just one event, rather than multiple.
    private ChangeListener<Pair<String,String>> changeListener = null;
    /**
     * Keeps the items so they can be applied once zalrotroCombo exists. It is also the unsorted
     * source used for display lookups.
     */
    private ObservableList<Pair<String,String>> itemKeyValues = null;

    /**
     * Sets up the cell display, items and change listener of the combo.
     */
    public void initialize() {
        // set up the text string display for the combo items.
        super.initialize();

        // implement a pseudo cell factory, so we can show the value.
        Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>> cellFactory =
                new Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>>() {
                    @Override
                    public ListCell<Pair<String, String>> call(ListView<Pair<String, String>> listView) {
                        // Each cell shows the pair's display value, never the key.
                        ListCell<Pair<String, String>> cell = new ListCell<Pair<String, String>>() {
                            @Override
                            protected void updateItem(Pair<String, String> item, boolean empty) {
                                super.updateItem(item, empty);
                                if (item != null) {
                                    setText(item.getValue());
                                } else {
                                    setText(null);
                                }
                            }
                        };
                        return cell;
                    }
                };

        // show the value in the button as well as the list.
        zalrotroCombo.setButtonCell(cellFactory.call(null));
        zalrotroCombo.setCellFactory(cellFactory);
        // the items.
        if (itemKeyValues != null) zalrotroCombo.setItems(itemKeyValues);

        // the listener.
        zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String,String>>() {
            @Override
            public void changed(ObservableValue<? extends Pair<String, String>> observable, Pair<String, String> oldValue, Pair<String, String> newValue) {
                if (changeListener != null) changeListener.changed(observable, oldValue, newValue);
            }
        });
    }

    /**
     * Set's the single change listener that can be used to notify when a value changes.
     *
     * @param changeListener the change listener
     */
    public void setSingleChangeListener(ChangeListener<Pair<String,String>> changeListener) { this.changeListener = changeListener; }

    @Override
    public void setComboId(String id) {
        // A null id clears the selection.
        if (id == null) {
            // clear it.
            zalrotroCombo.valueProperty().set(null);
            return;
        }

        ObservableList ol = zalrotroCombo.getItems();
        // loop over items to see what we can find.
        for (int i = 0; i < ol.size(); i++) {
            Object o = ol.get(i);
            if (o != null && o instanceof Pair) {
                Pair<String,String> t = (Pair<String,String>) o;
                if (id.equals(t.getKey())) {
                    zalrotroCombo.getSelectionModel().clearAndSelect(i);
                }
            }
        }
    }
    /**
     * Methods overriden from ZalrotroPane interface.
     */
    public String getZalrotroElementValue() {
        // The value is the key of the selected pair. With nothing selected, null is returned.
        int index = zalrotroCombo.getSelectionModel().getSelectedIndex();
        if (index >= 0) {
            Pair<String,String> t = (Pair<String,String>) zalrotroCombo.getItems().get(index);
            if (t != null) return t.getKey();
        }
        return null;
    }

    public void setZalrotroElementValue(String zalrotroElementValue) {
        String im = getZalrotroElementImmutableValue();
        // Setting is ignored once an immutable value is set.
        if (im == null) setComboId(zalrotroElementValue);
    }

    public void setItems(ObservableList<Pair<String,String>> ol) {
        itemKeyValues = ol;
        // The combo may not exist yet; initialize applies the stored items later.
        if (zalrotroCombo != null) zalrotroCombo.setItems(ol);
    }

    /**
     * Method to get the display string associated with the actual key string
     *
     * Warning:  Never give the display value to setZalrotroElementValue or setComboId,
     * they expect the key.
     *
     * @param key the key value to get the display value for
     *
     * @return the associated display value, or null if nothing matches.
     */
    public String getDisplayValue(String key) {
        // search through itemKeyValues because the zalrotroCombo list might be bound
        // and may get resorted, which will mean if we blindly fetched by index it might not be right.
        if (itemKeyValues == null || key == null) return null;
        for (Pair<String,String> p : itemKeyValues) {
            // Returns the display value of the first pair whose key matches.
            if (key.equals(p.getKey())) return p.getValue();
        }
        return null;
    }

    public void addValueChangeListener(ChangeListener this_textValueChangeBoxListener) {
        this.zalrotroCombo.valueProperty().addListener(this_textValueChangeBoxListener);
    }
    public void setErrorDisplay(String status) {
        if (status != null && !status.equals("ok")) {
            zalrotroCombo.getStyleClass().add("error_background");
        } else {
            // remove all, in case the style class was added more than once.
            zalrotroCombo.getStyleClass().removeAll("error_background");
        }
    }
}
