/*
 * Builds a labelled combo box offering a blank, No and Yes choice, each stored as a key and
 * display-text pair such as ("true", "Yes"). The key is what the element value reads and writes,
 * while the display text is what the list, the button cell and the PDF value show. Values arrive
 * either through setZalrotroElementValue, which selects the item with a matching key, or through
 * loadZalrotroXBRL, which also applies visibility and editability flags from the matched element.
 * Selection changes reach one replaceable listener through a permanent forwarding listener.
 */
package au.com.zalrotro.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.text.Font;
import javafx.util.Callback;
import javafx.util.Pair;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelBlankNoYesCombo extends ZalrotroLabelAbstractPane {

    /**
     * Holds Pair items; because the type is raw, the reads below cast each item back to a pair.
     */
    protected ComboBox zalrotroCombo;

    /**
     * The single replaceable target of the forwarding listener registered in the constructor;
     * while null, changes are not reported.
     */
    private ChangeListener<Pair<String, String>> comboChangeListener = null;
    private ObservableList<Pair<String,String>> itemKeyValues = null;


    public ZalrotroLabelBlankNoYesCombo() {
        // The combo must exist before setDefaultItems, since setItems pushes the list into it only
        // when it is non-null.
        zalrotroCombo = new ComboBox();
        setDefaultItems();
        zalrotroCombo.getStyleClass().add("zalrotroPaneCombo");
        getChildren().add(zalrotroCombo);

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
        // The button cell comes from the same factory so the closed combo shows display text such
        // as "Yes" rather than the pair's string form.
        zalrotroCombo.setButtonCell( cellFactory.call(null) );
        zalrotroCombo.setCellFactory(cellFactory);

        // Registered once, so setSingleComboChangeListener can swap its target without touching
        // the property's listeners.
        zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String,String>>(){
            @Override
            public void changed(ObservableValue<? extends Pair<String,String>> observable, Pair<String,String> oldValue, Pair<String,String>newValue) {
                if ( comboChangeListener != null ) {
                    comboChangeListener.changed(observable, oldValue, newValue);
                }
            }
        });

    }

    @Override
    public void initialize() {
    }

    public void setDefaultItems() {
        ObservableList<Pair<String,String>> ol = FXCollections.observableArrayList(getDefaultItemsArrayList());
        setItems(ol);
    }
    public Map<String,String> getDefaultItems() {
        // A hash map keeps no item order; here the result is {""="", "false"="No", "true"="Yes"}.
        Map<String,String> result = new HashMap<String,String>();
        ArrayList<Pair<String,String>> pairs = getDefaultItemsArrayList();
        for ( Pair<String,String> p : pairs ) {
            result.put(p.getKey(), p.getValue());
        }
        return result;
    }

    public ArrayList<Pair<String,String>> getDefaultItemsArrayList() {
        return getDefaultItemsArrayListStatic();
    }

    /**
     * Builds a new list on every call, with the blank choice at index 0, then No and Yes.
     */
    public static ArrayList<Pair<String, String>> getDefaultItemsArrayListStatic() {
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        pairs.add(new Pair<String,String>("", ""));
        pairs.add(new Pair<String,String>("false", "No"));
        pairs.add(new Pair<String,String>("true", "Yes"));
        return pairs;
    }

    public void setSingleComboChangeListener(ChangeListener<Pair<String, String>> changeListener) {
        this.comboChangeListener  = changeListener;
    }

    @Override
    public Control getControl() {
        return zalrotroCombo;
    }


    /**
     * Example: "true" selects index 2. An id matching no key leaves the selection unchanged, and
     * null clears it.
     */
    public void setComboId(String id) {
        if ( id == null ) {
            zalrotroCombo.valueProperty().set(null);
        } else {
            ObservableList ol = zalrotroCombo.getItems();
            for( int i = 0; i < ol.size(); i++ ) {
                Object o = ol.get(i);
                if ( o != null ) {
                    if ( o instanceof Pair ) {
                        Pair<String,String> t = (Pair<String,String>) o;
                        if ( id.equals( t.getKey() ) ) {
                            zalrotroCombo.getSelectionModel().clearAndSelect(i);
                        }
                    }
                }
            }
        }
    }


    @Override
    public String getZalrotroElementValue() {
        // Returns the selected item's key, e.g. "false" for No or "" for the blank choice, and
        // null when nothing is selected.
        int index = zalrotroCombo.getSelectionModel().getSelectedIndex();
        if ( index >= 0 ) {
            Pair<String, String> t = (Pair<String, String>) zalrotroCombo.getItems().get(index);
            if (t != null) {
                return t.getKey();
            }
        }
        return null;
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // While an immutable value is set the call is ignored, so the shown choice cannot be
        // overwritten.
        if ( getZalrotroElementImmutableValue() == null ) {
            setComboId(zalrotroElementValue);
        }
    }

    public void setItems( ObservableList<Pair<String, String>> ol) {
        itemKeyValues = ol;
        if ( zalrotroCombo != null ) {
            zalrotroCombo.setItems(ol);
        }
    }

    public String getDisplayValue(String key) {
        // Searches the list from setItems rather than the combo, returning null for a null key or
        // a key with no item.
        if ( itemKeyValues == null || key == null ) return null;
        for (Pair<String,String> p : itemKeyValues) {
            if ( key.equals(p.getKey() ) ) {
                return p.getValue();
            }
        }
        return null;
    }

    public void addValueChangeListener(ChangeListener changeListener) {
        zalrotroCombo.valueProperty().addListener(changeListener);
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

    @Override
    public Double getPDFValueWidthRatio() {
        // A text width from 0 to 100 is read as a percentage, so 40 gives 0.4.
        int tw = getTextWidth();
        if ( tw >= 0 && tw <= 100 ) {
            return  tw / 100.0;
        }

        if ( zalrotroLabel == null ) {
            return 1.0;
        }


        // Otherwise the ratio is what remains after the label: a 30-wide label and a 120-wide
        // combo give 1 - 0.25 = 0.75, clamped into 0 to 1.
        Double result = 1.0 - (  zalrotroLabel.getWidth() / zalrotroCombo.getWidth());

        if ( result < 0 ) return 0.0;
        if ( result > 1.0 ) return 1.0;
        return result;
    }

    @Override
    public String getPDFValue() {
        int index = zalrotroCombo.getSelectionModel().getSelectedIndex();
        if ( index >= 0 ) {
            Pair<String, String> t = (Pair<String, String>) zalrotroCombo.getItems().get(index);
            if (t != null) {
                return t.getValue();
            }
        }

        return null;
    }

    @Override
    public Double getFontSize() {
        if ( zalrotroCombo != null ) {
            // Prefers the button cell's font, since it renders the selected text, and falls back
            // to the label's font when the cell or its font is missing.
            ListCell lc = zalrotroCombo.getButtonCell();
            if ( lc != null ) {
                Font f = lc.fontProperty().get();

                if (f != null) {
                    return f.getSize();
                }
            }
        }
        return zalrotroLabel.getFont().getSize();
    }

    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception{

        // Only an element whose namespace and local name both match this widget is applied;
        // anything else, including its children, is ignored.
        if ( loadElement.getNamespaceURI() != null  &&  loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()) ) {
            if (loadElement.getLocalName() != null  &&  loadElement.getLocalName().equals (getZalrotroElementName())) {
                // The text content is a key such as "true"; it is dropped while an immutable value
                // is set.
                setZalrotroElementValue(loadElement.getTextContent());

                // DOM returns an empty string for an absent attribute, so absence leaves
                // visibility as it was; "false" hides the widget and removes it from layout, any
                // other value restores both.
                String isVisible = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isVisible");
                if ( isVisible != null && ! isVisible.isEmpty() ) {
                    if (  isVisible.equals("false") ) {
                        this.setManaged(false);
                        this.setVisible(false);
                    } else {
                        this.setManaged(true);
                        this.setVisible(true);
                    }
                }

                // Likewise, only "false" disables the combo, any other non-empty value enables it,
                // and an absent attribute changes nothing.
                String isEditable = loadElement.getAttributeNS("http://www.zalrotro.com.au/", "isEditable");
                if ( isEditable != null && ! isEditable.isEmpty() ) {
                    if (  isEditable.equals("false") ) {

                        zalrotroCombo.disableProperty().set(true);
                    } else {
                        zalrotroCombo.disableProperty().set(false);
                    }
                }

            }
        }
    }
}
