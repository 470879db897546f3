/*
 * A labelled, editable combo box whose items are key/value string pairs: the value is what is
 * shown and typed, and the key is what setComboId selects by and getZalrotroElementValue returns.
 * setItems drops pairs with a repeated value and puts the rest into allItems, which feeds a
 * filtered list and then a sorted list that the combo displays. Typing in the editor replaces the
 * filter predicate, and reverseSearch lets the converter turn typed text back into a pair. An id
 * given before any items is held in cachedId until setItems can apply it, and an XML element with
 * the matching namespace and name sets the value, visibility and editability.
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.Pair;
import javafx.util.StringConverter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelComboAutocomplete extends ZalrotroLabelAbstractPane {
  protected ComboBox zalrotroCombo;
  private ObservableList<String> itemKeyValues = null;

  protected FilteredList<Pair<String,String>> filteredItems;
  protected ObservableList<Pair<String,String>> allItems;
  protected SortedList<Pair<String,String>> sortedItems;

  /**
   * Maps display text to the first pair with that text, so the converter can turn typed text back
   * into a pair; setItems replaces the whole map each time.
   */
  protected HashMap<String,Pair<String,String>> reverseSearch = new HashMap<>();
  protected ChangeListener<Pair<String,String>> pairChangeListener = null;
  /**
   * Holds an id from setComboId while allItems is empty, so a value loaded before the item list is
   * still selected once setItems runs.
   */
  protected String cachedId = null;
  private boolean filterListenerAdded = false;

  private Predicate predicate = s -> true;

  public ZalrotroLabelComboAutocomplete() throws Exception {
    super();

    zalrotroCombo = new ComboBox();
    zalrotroCombo.getStyleClass().add("zalrotroPaneCombo");
    getChildren().add(zalrotroCombo);
    zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String, String>>() {
      @Override
      public void changed(ObservableValue<? extends Pair<String, String>> observable, Pair<String, String> oldValue,
                          Pair<String, String> newValue) {
        if (changeListener != null) {
          pairChangeListener.changed(observable, oldValue, newValue);
        }
      }
    });

    // Both the popup rows and the button cell show only the pair's value, never its key; the same
    // factory builds the button cell by passing a null list view.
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
        // The lookup is exact and case-sensitive, so typed text that is not exactly an item's
        // value converts to null.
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
        if (pairChangeListener != null) {
          pairChangeListener.changed(observable, oldValue, newValue);
        }
      }
    });


    allItems = FXCollections.observableArrayList();
    // getPredicate(null) accepts every pair, so all items are shown until the user types.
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
          // Case is ignored here, so ("b","apple") sorts before ("a","Banana"); only pairs whose
          // values are equal ignoring case, such as ("2","Apple") and ("1","apple"), fall through
          // to the key comparison, which puts "1" first.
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

  @Override
  public void initialize() {
    // Nothing to do here
  }

  /**
   * Non-null text keeps pairs whose value contains it, ignoring case: "an" keeps "Banana" but not
   * "Apple". Pairs with a null value are dropped, and empty text keeps every pair with a non-null
   * value.
   */
  protected Predicate<Pair<String,String>> getPredicate(String filterText) {
    return filterText == null ? p -> true : p -> {
      if (filterText != null) {
        String val = p.getValue();
        if (val != null && val.toLowerCase().contains(filterText.toLowerCase())) {
          return true;
        }
        return false;
      }
      return true;
    };
  }

  @Override
  public Control getControl() {
    return zalrotroCombo;
  }

  /**
   * Matches on the key within the combo's current sorted and filtered items, so an item hidden by
   * the filter cannot be selected. A null id clears the value. With several equal keys the last
   * one wins, and an unknown id leaves the selection unchanged. An id given before any items is
   * kept until setItems supplies them.
   */
  public void setComboId(String id) {
    if (id == null) {
      cachedId = null;
      zalrotroCombo.valueProperty().set(null);
      return;
    }
    if (allItems.isEmpty()) {
      cachedId = id;
      return;
    }
    // These are the sorted, filtered items the combo shows, so index i is the same index the
    // selection model uses.
    ObservableList<Pair<String, String>> ol = zalrotroCombo.getItems();
    for (int i=0; i < ol.size(); i++) {
      Pair<String,String> op = ol.get(i);
      String t = op.getKey();
      if (id.equals(t)) {
        zalrotroCombo.getSelectionModel().clearAndSelect(i);
      }
    }
  }

  @Override
  public String getZalrotroElementValue() {
    // The index is read against the combo's current sorted, filtered list, and null is returned
    // when nothing is selected.
    int index = zalrotroCombo.getSelectionModel().getSelectedIndex();
    if (index >= 0) {
      Pair<String,String> t = (Pair<String,String>) zalrotroCombo.getItems().get(index);
      return t.getKey();
    }
    return null;
  }

  @Override
  public void setZalrotroElementValue(String zalrotroElementValue) {
    // The value is applied only while getZalrotroElementImmutableValue is null; otherwise the call
    // does nothing.
    if (getZalrotroElementImmutableValue() == null) {
      setComboId(zalrotroElementValue);
    }
  }

  public void setItems(ObservableList<Pair<String,String>> ol) {
    reverseSearch = new HashMap<>();
    // A null or empty list clears the items but keeps any cachedId and adds no filter listener.
    if (ol == null || ol.isEmpty()) {
      allItems.clear();
    } else {
      ObservableList<Pair<String, String>> ourItems = FXCollections.observableArrayList();
      for (Pair<String, String> p : ol) {
        String val = p.getValue();
        // The first pair with a given value wins, even if later ones have other keys: from
        // ("1","X") and ("2","X") only ("1","X") is kept.
        if (reverseSearch.get(val) == null) {
          reverseSearch.put(val, p);
          ourItems.add(p);
        }
      }
      // The filtered and sorted lists follow allItems, so setComboId below searches the new items.
      allItems.setAll(ourItems);
      // The cached id is cleared after one attempt whether or not a key matched it.
      if (cachedId != null) {
        setComboId(cachedId);
        cachedId = null;
      }

      // Typing opens the popup only while the combo has focus. Filtering is skipped when the text
      // equals the selected item's text, so choosing an item does not shrink the list to that one
      // entry. The listener is added with the first items only.
      if (!filterListenerAdded) {
        filterListenerAdded = true;
        zalrotroCombo.getEditor().textProperty().addListener((observable, oldText, newText) -> {
          if (zalrotroCombo.focusedProperty().get()) {
            zalrotroCombo.show();
          }
          Pair<String,String> selected = (Pair<String,String>) zalrotroCombo.getSelectionModel().getSelectedItem();
          if (selected == null || !Objects.equals(selected.getValue(), newText)) {
            filteredItems.setPredicate(getPredicate(newText));
          }
        });
      }
    }
  }

  /**
   * Only one listener is held; a new call replaces the previous one, and null stops forwarding
   * value changes.
   */
  public void setSinglePairChangeListener(ChangeListener<Pair<String, String>> changeListener) {
    this.pairChangeListener = changeListener;
  }

  @Override
  public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
    // The element is handled only when both its namespace URI and its local name match this field;
    // any other element is ignored.
    if (loadElement.getNamespaceURI() != null && loadElement.getNamespaceURI().equals(getZalrotroElementNamespace())
            && loadElement.getLocalName() != null && loadElement.getLocalName().equals(getZalrotroElementName())) {
      setZalrotroElementValue(loadElement.getTextContent());
      // Only the exact text "false" hides the field; a missing attribute or any other text shows
      // it.
      String isVisible = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isVisible");
      if (isVisible != null && isVisible.equals("false")) {
        // Unmanaged as well as invisible, so the hidden field also takes no space in the layout.
        setManaged(false);
        setVisible(false);
      } else {
        setManaged(true);
        setVisible(true);
      }
      String isEditable = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isEditable");
      if (isEditable != null && isEditable.equals("false")) {
        zalrotroCombo.setEditable(false);
      } else {
        zalrotroCombo.setEditable(true);
      }
    }
  }

  @Override
  public void disableZalrotroXBRL() {
    // Only the combo is disabled; the rest of the pane is left as it is.
    zalrotroCombo.disableProperty().set(true);
  }

  @Override
  public void enableZalrotroXBRL() {
    zalrotroCombo.disableProperty().set(false);
  }

  public String getTextFieldValue() {
    // Returns the raw editor text, which can differ from the selected item's value while the user
    // is typing.
    return zalrotroCombo.getEditor().getText();
  }
}
