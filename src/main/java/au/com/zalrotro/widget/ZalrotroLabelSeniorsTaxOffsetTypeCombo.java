package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * A combo for seniors tax offset type.
 */
public class ZalrotroLabelSeniorsTaxOffsetTypeCombo extends ZalrotroLabelBlankNoYesCombo {

    /**
     * Constructor.
     */
    public ZalrotroLabelSeniorsTaxOffsetTypeCombo() throws Exception {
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
        // The stored keys are lower case and hyphenated while the display text is in plain words,
        // so loaded values must use these exact key forms. The blank first entry allows no choice
        // to be made.
        ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
        pairs.add(new Pair<String,String>("",""));
        pairs.add(new Pair<String,String>("single","Single"));
        pairs.add(new Pair<String,String>("illness-separated","Illness separated"));
        pairs.add(new Pair<String,String>("member-of-a-couple","Member of a couple"));
        return pairs;
    }
}
