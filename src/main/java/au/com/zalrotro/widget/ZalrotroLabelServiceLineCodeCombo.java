/*
 * Supplies the fixed service line code and label pairs for a combo box, replacing the parent's
 * default list through a static builder so other code can get the same list without an instance.
 */
package au.com.zalrotro.widget;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * 
 * A combo box of service line codes, with a blank entry for no value chosen.
 *     e.g. "","01","02","03","09"
 *
 */
public class ZalrotroLabelServiceLineCodeCombo extends ZalrotroLabelBlankNoYesCombo {

	
	public ZalrotroLabelServiceLineCodeCombo() throws Exception {

	}

	@Override
	public ArrayList<Pair<String, String>> getDefaultItemsArrayList(){
		// Delegates to the static builder so instance and static callers see identical entries.
		return getDefaultItemsArrayListStatic();
	}
	
	public static ArrayList<Pair<String, String>> getDefaultItemsArrayListStatic(){
		// Builds a fresh list on every call, so a caller changing its copy does not affect other
		// combos.
		ArrayList<Pair<String, String>> array = new ArrayList<Pair<String, String>>();
		array.add(new Pair<String, String>("", ""));
		array.add(new Pair<String, String>("01", "Mobile"));
		array.add(new Pair<String, String>("02", "Landline or fixed line"));
		array.add(new Pair<String, String>("03", "Pager"));               
		array.add(new Pair<String, String>("09", "Unknown"));	             
		   
		return array;

	}
}
