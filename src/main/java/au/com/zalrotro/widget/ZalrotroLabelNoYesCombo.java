package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * Specialisation to handle a Yes/No combo.
 */
public class ZalrotroLabelNoYesCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelNoYesCombo() throws Exception {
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
        // There is no blank entry, so a value of false or true is always chosen once one is
        // selected. The keys "false" and "true" are what gets stored, while "No" and "Yes" are
        // only shown.
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        // no empty one.
        pairs.add(new Pair<String,String>("false","No"));
        // The order puts No first, so index 0 is No.
        pairs.add(new Pair<String,String>("true","Yes"));
        return pairs;
    }
}
