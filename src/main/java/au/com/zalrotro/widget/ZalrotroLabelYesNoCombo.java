/*
 * A combo offering only Yes and No, stored as "true" and "false". The static method lets callers
 * get the same items without an instance.
 */
package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

public class ZalrotroLabelYesNoCombo extends ZalrotroLabelBlankNoYesCombo {
    @Override
    public ArrayList<Pair<String,String>> getDefaultItemsArrayList() {
        return getDefaultItemsArrayListStatic();
    }


    public static ArrayList<Pair<String,String>> getDefaultItemsArrayListStatic() {
        ArrayList<Pair<String,String>> pairs = new ArrayList<>();
        pairs.add(new Pair("true", "Yes"));
        pairs.add(new Pair("false", "No"));
        return pairs;
    }


}
