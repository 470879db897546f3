package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * A blank-plus-codes combo whose items come from the static list below, so the codes can be read
 * without building a widget.
 */
public class ZalrotroLabelLumpSumACodeCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelLumpSumACodeCombo() throws Exception {
        // call parent constructor.
        super();
    }

    /* methods */

    /**
     * Method to get a default list of items to add to the combo.
     *
     * @return an arraylist of key/value pairs
     */
    @Override
    public ArrayList<Pair<String,String>> getDefaultItemsArrayList() {
        return getDefaultItemsArrayListStatic();
    }

    /**
     * Static method to get a default list of items to add to the combo.
     *
     * @return an arraylist of key/value pairs
     */
    public static ArrayList<Pair<String,String>> getDefaultItemsArrayListStatic() {
        // Each call builds a fresh list, so a caller may change it without touching other combos.
        // The blank first pair lets the field stay unset; keys equal their display text, so the
        // stored value is the code itself.
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        pairs.add(new Pair<String,String>("","")); // empty
        pairs.add(new Pair<String,String>("R","R"));
        pairs.add(new Pair<String,String>("T","T"));
        return pairs;
    }
}
