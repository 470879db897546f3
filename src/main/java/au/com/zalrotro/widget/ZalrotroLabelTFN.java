/*
 * A text widget that accepts only a TFN. The text listener that ZalrotroLabelText registers sends
 * each keystroke to validateEdit, which allows at most nine digits. The focus listener sends each
 * focus loss to validateFinal, which checks the length and the checkTFN checksum and sets the
 * error display. After an XBRL load, validateFriendly runs the same checks but never clears the
 * text, and validateInput throws when the stored value fails the checksum.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ObservableValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelTFN extends ZalrotroLabelText {
    
    public ZalrotroLabelTFN() throws Exception {
        super();
    }
    
    @Override
    protected void validateEdit(ObservableValue<? extends String> observable, String oldValue, String newValue) { 
        
        // Empty text matches, so the user can clear the field. An edit such as a tenth digit or a
        // letter is undone by restoring oldValue, which fires the text listener again with the old
        // value, and that value already passes.
        if (newValue!=null && (!newValue.matches("^[0-9]{0,9}$"))) {
            setText(oldValue);
        } else {
            // lastValidatedValue suppresses repeat notifications, so the value restored above
            // reaches changeListener at most once.
            if ((lastValidatedValue==null && newValue!=null) || (lastValidatedValue!=null && !lastValidatedValue.equals(newValue))) { 
                lastValidatedValue = newValue;
                if (changeListener!=null) {
                    changeListener.changed(observable,oldValue,newValue);
                }
            }
        }
    }
    
    @Override
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (!newValue) {
            String textValue = getText();
            if (textValue!=null && !textValue.isEmpty()) {
                // Text of the wrong length, for example seven digits, is cleared and no error is
                // shown. Eight or nine digits that fail the checksum are kept and flagged with
                // "error".
                if (!textValue.matches("^[0-9]{8,9}$")) {
                    setText("");
                    setErrorDisplay(null);
                } else if (!checkTFN(textValue)) {
                    setErrorDisplay("error");
                } else {
                    setErrorDisplay(null);
                }
                    
            } else {
                setErrorDisplay(null);
            }
        }
    }
    
    /**
     * A null newValue counts as focus loss, so loadZalrotroXBRL can call this with all nulls. It
     * never clears the text: a bad length and a failed checksum both show "error".
     */
    protected void validateFriendly(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if ((newValue==null || !newValue)) {
            String textValue = getText();
            if (textValue!=null && !textValue.isEmpty()) {
                if (!textValue.matches("^[0-9]{8,9}$") || !checkTFN(textValue)) {
                    setErrorDisplay("error");
                } else {
                    setErrorDisplay(null);
                }
                    
            } else {
                setErrorDisplay(null);
            }
        }
    }
    
    // Check TFN with a weighted checksum; the weighted sum must be divisible by 11:
    public static boolean checkTFN (String tfnString) {
        
        // Each digit is multiplied by the weight for its position, and the sum must be a multiple
        // of 11. For example, "123456782" gives 10+14+24+16+30+18+35+16+2 = 165 = 15×11, so it
        // passes. Any length other than 8 or 9 returns false.
        if (tfnString.length()==9) {
            int weights[] = { 10, 7, 8, 4, 6, 3, 5, 2, 1 };
            int total = 0;
            for (int i=0; i<9; i++) {
                char c = tfnString.charAt(i);
                int ci = Character.getNumericValue(c);    // '0' → 0, etc.

                if (ci<0) {
                    return false;
                }

                total += weights[i]*ci;
            }
            if ((total%11)==0) {
                return true;
            }
        } else if (tfnString.length()==8) {
            // The eight-digit weights drop the 2 and end in 1. "12345678" sums to 155, which
            // leaves remainder 1, so it fails.
            int weights[] = { 10, 7, 8, 4, 6, 3, 5, 1 };
            int total = 0;
            for (int i=0; i<8; i++) {
                char c = tfnString.charAt(i);
                int ci = Character.getNumericValue(c);    // '0' → 0, etc.

                if (ci<0) {
                    return false;
                }

                total += weights[i]*ci;
            }

            if ((total%11)==0) {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
        super.loadZalrotroXBRL(loadDoc, loadElement);
        
        // Special case - validate the number once we have loaded the data:
        validateFriendly(null,null,null);
    }
    
    @Override
    public void validateInput() throws Exception {
        // Only the checksum is checked here. A null or empty value counts as valid.
        String val = getZalrotroElementValue();
        
        if (val!=null && !val.isEmpty()) {
            if (!checkTFN(val)) {
                throw new Exception("Error, the TFN is not valid");
            }
        }
    }
}
