package au.com.zalrotro.widget;

import java.util.Comparator;
import java.util.HashMap;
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

/**
 * Control combo box with autocomplete
 */
public class ZalrotroLabelComboAutocompleteController extends ZalrotroLabelAbstractController {
  @FXML
  protected ComboBox zalrotroCombo;

  protected FilteredList<Pair<String,String>> filteredItems;
  protected ObservableList<Pair<String,String>> allItems;
  protected SortedList<Pair<String,String>> sortedItems;
  protected HashMap<String,Pair<String,String>> reverseSearch = new HashMap<>();
  protected ChangeListener<Pair<String,String>> changeListener = null;
  protected String cachedId = null;

  private Predicate predicate = s -> true;

  /**
   * The converter, cell factory and item lists are built here, after FXML injection.
   */
  @Override
  public void initialize() {
    super.initialize();

    Callback<ListView<Pair<String,String>>, ListCell<Pair<String,String>>> cellFactory = new Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>>() {
      @Override
      public ListCell<Pair<String, String>> call(ListView<Pair<String, String>> listView) {
        ListCell<Pair<String, String>> cell = new ListCell<Pair<String, String>>() {
          @Override
          protected void updateItem(Pair<String, String> item, boolean empty) {
            super.updateItem(item, empty);
            if (item!=null) {
              setText(item.getValue());
            } else {
              setText(null);
            }
          }
        };
        return cell;
      }
    };

    zalrotroCombo.setConverter(new StringConverter<Pair<String,String>>() {
      @Override
      public String toString(Pair<String, String> item) {
        if (item != null) {
          return item.getValue();
        } else {
          return "";
        }
      }

      @Override
      public Pair<String,String> fromString(String string) {
        return reverseSearch.get(string);
      }
    });

    zalrotroCombo.setButtonCell(cellFactory.call(null));
    zalrotroCombo.setCellFactory(cellFactory);
    zalrotroCombo.setEditable(true);
    zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String, String>>() {
      @Override
      public void changed(ObservableValue<? extends Pair<String, String>> observable, Pair<String, String> oldValue,
                          Pair<String, String> newValue) {
        if (changeListener != null) {
          changeListener.changed(observable, oldValue, newValue);
        }
      }
    });


    allItems = FXCollections.observableArrayList();
    // The filter starts empty, and the sorted view over it is the combo's item list.
    filteredItems = new FilteredList<>(allItems, getPredicate(null));
    sortedItems = new SortedList<>(filteredItems);
    // Empty values first, then by value ignoring case, then by key
    sortedItems.setComparator(new Comparator<Pair<String, String>>() {
      @Override
      public int compare(Pair<String, String> t1, Pair<String, String> t2) {
        String val1 = t1.getValue();
        String val2 = t2.getValue();
        if ((val1 == null || val1.isEmpty()) && (val2 != null && !val2.isEmpty())) {
          return -1;
        }
        if ((val2 == null || val2.isEmpty()) && (val1 != null && !val1.isEmpty())) {
          return 1;
        }
        if (val1 != null && val2 != null) {
          int res = val1.compareToIgnoreCase(val2);
          if (res != 0) {
            return res;
          }
        }
        String id1 = t1.getKey();
        String id2 = t2.getKey();

        if ((id1 == null || id1.isEmpty()) && (id2 != null && !id2.isEmpty())) {
          return -1;
        }
        if ((id2 == null || id2.isEmpty()) && (id1 != null && !id1.isEmpty())) {
          return 1;
        }
        if (id1 != null && id2 != null) {
          int res = id1.compareTo(id2);
          if (res != 0) {
            return res;
          }
        }
        return 0;
      }
    });
    zalrotroCombo.setItems(sortedItems);
  }

  /**
   * Holds one listener only; a new call replaces the previous one, and null removes it.
   */
  public void setSingleChangeListener(ChangeListener<Pair<String,String>> changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * A null id resets the filter and clears both the value and the selection. Otherwise the first
   * item whose key matches is set as the value and selected by its index in the filtered, sorted
   * view. If nothing matches, the current state stays.
   */
  public void setComboId(String id) {
    if (id == null) {
      if (filteredItems != null) filteredItems.setPredicate(getPredicate(null));
      zalrotroCombo.valueProperty().set(null);
      zalrotroCombo.getSelectionModel().clearSelection();
      return;
    }
    ObservableList ol = zalrotroCombo.getItems();
    if (ol != null) {
      for (int i = 0; i < ol.size(); i++) {
        Object o = ol.get(i);
        if (o != null && o instanceof Pair) {
          Pair<String, String> t = (Pair<String, String>) o;
          String c = t.getKey();
          if (c != null && id.equals(c)) {
            zalrotroCombo.valueProperty().set(t);
            zalrotroCombo.getSelectionModel().clearAndSelect(i);
            return;
          }
        }
      }
    } else {
      // With no item list yet, the id is kept and applied by setItems once items arrive.
      cachedId = id;
      if (filteredItems != null) filteredItems.setPredicate(getPredicate(null));
      zalrotroCombo.valueProperty().set(null);
      zalrotroCombo.getSelectionModel().clearSelection();
    }
  }

  @Override
  public String getZalrotroElementValue() {
    // Prefers the selected item, then falls back to the value, which can be set from typed text
    // through the converter without a selection.
    Pair<String,String> t = (Pair<String,String>) zalrotroCombo.getSelectionModel().getSelectedItem();
    if (t != null) {
      return t.getKey();
    }
    t = (Pair<String, String>) zalrotroCombo.valueProperty().getValue();
    if (t != null) {
      return t.getKey();
    }
    return null;
  }

  /**
   * An immutable value blocks any change from this setter.
   */
  @Override
  public void setZalrotroElementValue(String zalrotroElementValue) {
    String immutableValue = getZalrotroElementImmutableValue();
    if (immutableValue == null) {
      setComboId(zalrotroElementValue);
    }
  }

  /**
   * Display values act as unique keys: the first pair for each text wins and later duplicates are
   * dropped. A null or empty list clears the items.
   */
  public void setItems(ObservableList<Pair<String,String>> ol) {
    reverseSearch = new HashMap<>();
    if (ol == null || ol.isEmpty()) {
      allItems.clear();
    } else {
      ObservableList<Pair<String, String>> ourItems = FXCollections.observableArrayList();
      for (Pair<String, String> p : ol) {
        String val = p.getValue();
        if (reverseSearch.get(val) == null) {
          reverseSearch.put(val, p);
          ourItems.add(p);
        }
      }
      allItems.setAll(ourItems);
      // The cached id is cleared after one attempt, whether or not it matched.
      if (cachedId != null) {
        setComboId(cachedId);
        cachedId = null;
      }

      // The popup opens only while the combo has focus. The filter is left alone when the text
      // equals the selected item's value, so a pick shows the full list again.
      zalrotroCombo.getEditor().textProperty().addListener((observable, oldText, newText) -> {
        if (zalrotroCombo.focusedProperty().get()) {
          zalrotroCombo.show();
        }
        Pair<String,String> selected = (Pair<String,String>) zalrotroCombo.getSelectionModel().getSelectedItem();
        if (selected == null || !selected.getValue().equals(newText)) {
          filteredItems.setPredicate(getPredicate(newText));
        }
      });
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

  /**
   * Null or empty text keeps every pair. Otherwise a pair is kept only if its value contains the
   * text, ignoring case; null values are never kept.
   */
  protected Predicate<Pair<String,String>> getPredicate(String filterText) {
    return filterText == null || filterText.isEmpty() ? p -> true : p -> {
      String val = p.getValue();
      if (val != null && val.toLowerCase().contains(filterText.toLowerCase())) {
        return true;
      }
      return false;
    };
  }
}
