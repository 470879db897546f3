/*
 * Backs an editable, type-to-filter combo of (key, display value) pairs. setItems loads the pairs
 * into allItems, which feed a FilteredList and then a SortedList that the combo shows, and typing
 * in the editor narrows the filter by display text. Values go in and out as keys: setComboId
 * selects by key, caching it until items exist, and getZalrotroElementValue returns the key of the
 * chosen pair. Value changes are forwarded to one replaceable listener.
 */
package au.com.zalrotro.widget;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Predicate;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.Pair;
import javafx.util.StringConverter;

public class ZalrotroLabelComboAutocompleteController extends ZalrotroLabelAbstractController {

    @FXML
    protected ComboBox zalrotroCombo;

    /**
     * Wraps allItems with the current text filter; only its predicate is swapped, the list is not
     * rebuilt.
     */
    protected FilteredList<Pair<String,String>> filteredItems;
    /**
     * The deduplicated pairs from the last setItems, at the root of the filter and sort chain.
     */
    protected ObservableList<Pair<String,String>> allItems;
    /**
     * What the combo shows, so indexes taken from the combo refer to this filtered, sorted order.
     */
    protected SortedList<Pair<String,String>> sortedItems;
    /**
     * Maps display value to pair so committed text can be turned back into a pair; each setItems
     * replaces it.
     */
    protected HashMap<String,Pair<String,String>> reverseSearch = new HashMap<String,Pair<String,String>>();
    /**
     * The one listener told of value changes; setSingleChangeListener replaces it and null
     * silences it.
     */
    protected ChangeListener<Pair<String,String>> changeListener = null;
    /**
     * An id asked for before any items existed, applied and cleared by the next non-empty
     * setItems.
     */
    protected String cachedId = null;
    /**
     * Lets repeated setItems calls add the editor text listener only once.
     */
    private boolean filterListenerAdded = false;

    private Predicate predicate = (p) -> true;


    @Override
    public void initialize() {

        super.initialize();

        // Both the popup rows and the button show the display value, not the key.
        Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>> cellFactory = new Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>>() {

            @Override
            public ListCell<Pair<String, String>> call(ListView<Pair<String, String>> listView) {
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

        // fromString finds a pair only when the text equals a loaded display value exactly; any
        // other text gives null.
        zalrotroCombo.setConverter(new StringConverter<Pair<String, String>>(){
            @Override
            public String toString(Pair<String, String> t) {
                if ( t!= null ) return t.getValue();
                return "";
            }

            @Override
            public Pair<String, String> fromString(String string) {
                return reverseSearch.get(string);
            }

        });
        zalrotroCombo.setButtonCell( cellFactory.call(null) );
        zalrotroCombo.setCellFactory(cellFactory);
        zalrotroCombo.setEditable(true);

        zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String,String>>(){
            @Override
            public void changed(ObservableValue<? extends Pair<String,String>> observable, Pair<String,String> oldValue, Pair<String,String>newValue) {
                if ( changeListener != null ) {
                    changeListener.changed(observable, oldValue, newValue);
                }
            }
        });
        // allItems is created here, so setItems must not run before initialize.
        allItems = FXCollections.observableArrayList();
        filteredItems = new FilteredList<Pair<String,String>>(allItems, getPredicate(null));
        sortedItems = new SortedList<Pair<String,String>>(filteredItems);
        // Pairs with a null or empty display value sort first, then by display value ignoring
        // case, then by key with empty keys first. Example: ("2","apple") comes before
        // ("1","Banana"), and ("1","Apple") before ("2","apple") because the key breaks the tie.
        sortedItems.setComparator(new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> t1, Pair<String, String> t2) {

                String val1 = t1.getValue();
                String val2 = t2.getValue();

                if ( (val1 == null || val1.isEmpty()) && val2 != null && ! val2.isEmpty() ) return -1;
                if ( (val2 == null || val2.isEmpty()) && val1 != null && ! val1.isEmpty() ) return 1;

                if ( val1 != null && val2 != null ) {
                    int res = val1.compareToIgnoreCase(val2);
                    if (res != 0) return res;
                }

                String id1 = t1.getKey();
                String id2 = t2.getKey();

                if ( (id1 == null || id1.isEmpty()) && id2 != null && ! id2.isEmpty() ) return -1;
                if ( (id2 == null || id2.isEmpty()) && id1 != null && ! id1.isEmpty() ) return 1;

                if ( id1 != null && id2 != null ) {
                    int res = id1.compareTo(id2);
                    if (res != 0) return res;
                }


                return 0;
            }
        });
        zalrotroCombo.setItems(sortedItems);

    }

    public void setSingleChangeListener(ChangeListener<Pair<String, String>> changeListener) {
        this.changeListener  = changeListener;
    }


    public void setComboId(String id) {
        // A null id drops any pending cached id, shows every item again and empties both value and
        // selection.
        if ( id == null ) {
            cachedId = null;
            if (filteredItems != null) {
                filteredItems.setPredicate(getPredicate(null));
            }
            zalrotroCombo.valueProperty().set(null);
            zalrotroCombo.getSelectionModel().clearSelection();

        } else {

            // These are sortedItems, so only pairs passing the current filter can match, and i is
            // the visible position.
            ObservableList ol = zalrotroCombo.getItems();

            if (ol != null && ! allItems.isEmpty()) {

                for (int i = 0; i < ol.size(); i++) {
                    Object o = ol.get(i);
                    if (o != null) {
                        if (o instanceof Pair) {
                            Pair<String, String> t = (Pair<String, String>) o;

                            String c = t.getKey();
                            if (c != null) {
                                // The first visible pair with this key wins and the method
                                // returns; with no match the value and selection stay as they
                                // were.
                                if (id.equals(c)) {
                                    zalrotroCombo.valueProperty().set(t);
                                    zalrotroCombo.getSelectionModel().clearAndSelect(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // With no items yet, the id is cached and the value cleared until setItems
                // runs.
                cachedId = id;
                if (filteredItems != null) {
                    filteredItems.setPredicate(getPredicate(null));
                }
                zalrotroCombo.valueProperty().set(null);
                zalrotroCombo.getSelectionModel().clearSelection();
            }
        }
    }

    @Override
    public String getZalrotroElementValue() {
        // The selection is checked first; the value property covers a value set directly or
        // committed through the converter without a matching selection.
        Pair<String, String> t = (Pair<String, String>) zalrotroCombo.getSelectionModel().getSelectedItem();
        if (t != null) {
            return t.getKey();
        }

        t = (Pair<String, String>) zalrotroCombo.valueProperty().getValue();
        if (t != null) {
            return t.getKey();
        }

        return null;
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // Ignored while an immutable value is set, so that value can't be replaced.
        if ( getZalrotroElementImmutableValue() == null ) {
            setComboId(zalrotroElementValue);
        }
    }

    public void setItems(ObservableList<Pair<String,String>> ol) {
        // Each call starts a new map, and a pair whose display value is already present is
        // dropped, so ("1","Apple"),("2","Apple") keeps only key "1" and fromString stays
        // unambiguous.
        reverseSearch = new HashMap<String,Pair<String,String>>();
        // Null or empty input empties the list but returns before the cached id is replayed, so a
        // pending id still waits for real items.
        if ( ol == null || ol.isEmpty() ) {
            allItems.clear();
            return;
        }
        ObservableList<Pair<String,String>> ourItems = FXCollections.observableArrayList();
        for ( Pair<String,String> p : ol ) {
            String val = p.getValue();
            if (reverseSearch.get(val) == null ) {
                reverseSearch.put(val, p);
                ourItems.add(p);
            }
        }
        allItems.setAll(ourItems);

        // Now that items exist, the pending id is applied and then forgotten.
        if ( cachedId != null ) {
            setComboId(cachedId);
            cachedId = null;
        }

        // The text listener is added with the first items only.
        if ( ! filterListenerAdded ) {
            filterListenerAdded = true;
            // Each edit opens the popup while the combo has focus and then refilters by the typed
            // text.
            zalrotroCombo.getEditor().textProperty().addListener((observable, oldValue, newValue) -> {
                if ( zalrotroCombo.focusedProperty().get() ) {
                    zalrotroCombo.show();
                }
                Pair<String,String> selected = (Pair<String,String>) zalrotroCombo.getSelectionModel().getSelectedItem();
                // When the text equals the selected pair's display value, as after picking an
                // item, the filter is kept, so the list isn't narrowed to that one item.
                if (selected == null || (! Objects.equals(selected.getValue(), newValue)) ) {
                    filteredItems.setPredicate(getPredicate(newValue));
                }
            });
        }

    }

    /**
     * A null or empty filter lets every pair through; otherwise a pair passes when its display
     * value contains the text ignoring case, so "app" matches "Apple" and "Pineapple", and a null
     * display value never passes.
     */
    protected Predicate<Pair<String,String>> getPredicate( String filterText ) {
        if (filterText != null && ! filterText.isEmpty() ) {
            return (p) -> {
                String val = p.getValue();
                if ( val != null && val.toLowerCase().contains(filterText.toLowerCase()) ) {
                    return true;
                } else {
                    return false;
                }

            };
        } else {
            return (p) -> true;
        }
    }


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
