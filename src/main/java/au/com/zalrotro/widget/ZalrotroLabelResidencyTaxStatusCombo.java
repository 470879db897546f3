package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * A combo for residency tax status.
 */
public class ZalrotroLabelResidencyTaxStatusCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelResidencyTaxStatusCombo() throws Exception {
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
        // Each call builds a fresh list. The blank first entry allows no status, and each key
        // equals its display text, so the full phrase is what gets stored.
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        pairs.add(new Pair<String,String>("",""));
        pairs.add(new Pair<String,String>("Resident","Resident"));
        pairs.add(new Pair<String,String>("Non-Resident","Non-Resident"));
        // Keys contain spaces and hyphens, so stored values must match these exact strings.
        pairs.add(new Pair<String,String>("Working Holiday Maker","Working Holiday Maker"));
        return pairs;
    }
}
