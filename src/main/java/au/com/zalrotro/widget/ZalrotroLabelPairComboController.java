/*
 * Drives a combo of (key, display value) pairs in which the key is the stored element value and
 * the display value is what the user sees. Items may arrive before or after initialize: they are
 * held in itemKeyValues and handed to the combo whenever it exists. Selection is made and read by
 * key, and value changes go to one replaceable listener.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.Pair;

public class ZalrotroLabelPairComboController extends ZalrotroLabelComboAbstractController {
	private ChangeListener<Pair<String, String>> changeListener = null;
	/**
	 * Keeps the items so they can be applied once zalrotroCombo exists. It is also the unsorted
	 * source used for display lookups.
	 */
	private ObservableList<Pair<String, String>> itemKeyValues=null;
	/**
	 * Sets up the cell display, items and change listener of the combo.
	 */
	@Override
	public void initialize() {
		super.initialize();

		 Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>> cellFactory = 
				 new Callback<ListView<Pair<String, String>>, ListCell<Pair<String, String>>>() {
					@Override
					public ListCell<Pair<String, String>> call(ListView<Pair<String, String>> listView) {
						ListCell<Pair<String, String>> cell = new ListCell<Pair<String, String>>() {	
							@Override
            				protected void updateItem(final Pair<String,String> item, final boolean empty) {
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

		// The button cell and the popup rows show the display value, not the key.
		zalrotroCombo.setButtonCell(cellFactory.call(null));
        zalrotroCombo.setCellFactory(cellFactory);
        
		
        // Applies items that setItems received before the combo was injected.
        if(itemKeyValues != null){
        	zalrotroCombo.setItems(itemKeyValues);
        }
        
		// Registered once; setSingleChangeListener only swaps the listener it forwards to.
		zalrotroCombo.valueProperty().addListener(new ChangeListener<Pair<String, String>>() {
			@Override
			public void changed(ObservableValue<?extends Pair<String,String>> observable,
						      Pair<String,String> oldValue, Pair<String, String> newValue) {
					if(changeListener != null){
						changeListener.changed(observable, oldValue, newValue);
					}
				
			}
		});
	}
	
	/**
	 * Call this if just one second Property change listener is required 
	 * @param changeListener
	 */
	public void setSingleChangeListener(final ChangeListener<Pair<String, String>> changeListener ){
		this.changeListener=changeListener;
	}
	
	@Override
	public void setComboId(final String id) {
		// A null id clears the value and returns without searching.
		if(id == null){
			zalrotroCombo.valueProperty().set(null);
			return;
		}
    	ObservableList<Pair<String, String>> items=zalrotroCombo.getItems();
	    // The loop does not stop at a match, so with duplicate keys the last one is selected; with
	    // no match the selection is unchanged.
	    for(int i = 0; i < items.size(); i++) {
	    	Object object = items.get(i);
	    
	    	if(object != null){
	    		if(object instanceof Pair<?, ?>){
	    			@SuppressWarnings("unchecked")
					Pair<String, String> pair = (Pair<String, String>) object;
	    			if(id.equals(pair.getKey())){
	    				zalrotroCombo.getSelectionModel().clearAndSelect(i);
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Returns the key of the selected pair rather than the displayed value,
	 * or null if nothing is selected.
	 */
	@Override
	public String getZalrotroElementValue() {
		// The selected index is looked up in the combo's items so that the key, not the shown
		// text, is returned.
		int index = zalrotroCombo.getSelectionModel().getSelectedIndex();
		if(index >= 0) {
			Pair<String, String> t = (Pair<String, String>)(zalrotroCombo.getItems().get(index));
			if(t != null) {
				return t.getKey();
			}
		}
		return null;
	}

	
	@Override
	public void setZalrotroElementValue(final String zalrotroElementValue) {
		
		// Ignored while an immutable value is set.
		if(getZalrotroElementImmutableValue() == null){
			setComboId(zalrotroElementValue);
		}
	}
	
	public void setItems(ObservableList<Pair<String, String>> ol){
		itemKeyValues=ol;
		// Before initialize the combo may be absent; the items then wait in itemKeyValues.
		if(zalrotroCombo != null){
			zalrotroCombo.setItems(ol);
		}
	
	}
	
	public  String getDisplayValue(final String key){
		// Linear search of the stored item list; the first pair with the key gives the display
		// value, and null if there is none.
		if(itemKeyValues==null || key==null){
			return null;
		}
		
		for(final Pair<String, String>pair:itemKeyValues){
			if(key.equals(pair.getKey())){
				return pair.getValue();
			}
		}
		return null;
	}
	
	public void addValueChangeListener(ChangeListener changeListener){
		zalrotroCombo.valueProperty().addListener(changeListener);
	}
	
	/**
	 * Adds the error background style unless the status is "ok", otherwise removes it
	 * @param status
	 */
	public void setErrorDisplay(final String status){
		// Any non-null status other than "ok" adds the style; add can repeat it, and removeAll
		// drops every copy, so a single "ok" or null clears it.
		if(status!=null && !status.equals("ok")){
			zalrotroCombo.getStyleClass().add("error_background");
			return;
		}
		
		zalrotroCombo.getStyleClass().removeAll("error_background");		
	}
}
