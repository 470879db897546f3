package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

/**
 * A combo for sex code.
 */
public class ZalrotroLabelSexCodeCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelSexCodeCombo() throws Exception {
        // call parent constructor.
        super();
    }

    /* methods */

    /**
     * Method to set the default list of items in the combo.
     */
    @Override
    public void setDefaultItems() {
        // These items are set straight onto the combo, with no static list to share. The stored
        // value is the single digit key, while the longer text is only shown. The blank first
        // entry stays unselected until a code is chosen.
        ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
        pairs.add(new Pair<String, String>("", ""));
        pairs.add(new Pair<String, String>("0", "0 - not stated or inadequately described"));
        pairs.add(new Pair<String, String>("1", "1 - male"));
        pairs.add(new Pair<String, String>("2", "2 - female"));
        pairs.add(new Pair<String, String>("3", "3 intersex or indeterminate"));
        ObservableList<Pair<String, String>> ol = FXCollections.observableArrayList(pairs);
        setItems(ol);
    }
}
