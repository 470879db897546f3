package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

/**
 * A combo for state, to reduce the text typing.
 */
public class ZalrotroLabelStateCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelStateCombo() throws Exception {
        // call parent constructor.
        super();
    }

    /* methods */

    /**
     * Method to set the default list of items in the combo.
     */
    @Override
    public void setDefaultItems() {
        // The state abbreviations are used as both key and display text, in alphabetical order,
        // with AAT placed last. The blank first entry allows the state to be left unset. A loaded
        // value must match one of these keys exactly, including case, or the selection stays
        // unchanged.
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        pairs.add(new Pair<String,String>("",""));
        pairs.add(new Pair<String,String>("ACT","ACT"));
        pairs.add(new Pair<String,String>("NSW","NSW"));
        pairs.add(new Pair<String,String>("NT","NT"));
        pairs.add(new Pair<String,String>("QLD","QLD"));
        pairs.add(new Pair<String,String>("SA","SA"));
        pairs.add(new Pair<String,String>("TAS","TAS"));
        pairs.add(new Pair<String,String>("VIC","VIC"));
        pairs.add(new Pair<String,String>("WA","WA"));
        pairs.add(new Pair<String,String>("AAT","AAT"));
        ObservableList<Pair<String,String>> ol = FXCollections.observableArrayList(pairs);
        setItems(ol);
    }
}
