/*
 * Wraps a DatePicker as a labelled form element whose value is exchanged as a yyyy-MM-dd string
 * while the picker shows dd MMM yyyy. One StringConverter, built in the constructor, renders dates
 * for display and tries six patterns in turn to parse typed text. The picker uses that converter
 * for its editor, the focus listener uses it to commit typed text, and setZalrotroElementValue
 * falls back to it when the storage format fails. Every change of the picker's value is passed on
 * to the one optional listener set through setSingleDateChangeListener.
 */
package au.com.zalrotro.widget;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

public class ZalrotroLabelDate extends ZalrotroLabelAbstractPane implements ZalrotroLabelDateInterface {

    protected DatePicker zalrotroDate;

    /**
     * Slash-separated entry patterns, tried in field order after the first one fails. The yy
     * patterns use DateTimeFormatter's base of 2000, so a two-digit year always becomes a 20xx
     * year.
     */
    private DateTimeFormatter inputDateFormatter;
    private DateTimeFormatter inputDateFormatter2;
    private DateTimeFormatter inputDateFormatter3;
    private DateTimeFormatter inputDateFormatter4;
    private DateTimeFormatter inputDateFormatter5;
    private DateTimeFormatter displayDateFormatter;
    private DateTimeFormatter outputDateFormatter;

    StringConverter<LocalDate> converter;

    /**
     * Single per-element listener; it stays null until setSingleDateChangeListener is called.
     */
    private ChangeListener<LocalDate> dateChangeListener = null;

    public ZalrotroLabelDate(){
        super();

        zalrotroDate = new DatePicker();
        zalrotroDate.getStyleClass().add("zalrotroPaneDate");
        //add Children
        this.getChildren().add(zalrotroDate);

        this.inputDateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        this.inputDateFormatter2 = DateTimeFormatter.ofPattern("d/MM/yyyy");
        this.inputDateFormatter3 = DateTimeFormatter.ofPattern("d/MM/yy");
        this.inputDateFormatter4 = DateTimeFormatter.ofPattern("d/M/yyyy");
        this.inputDateFormatter5 = DateTimeFormatter.ofPattern("d/M/yy");
        this.displayDateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy");
        // Storage format used by getZalrotroElementValue and tried first by setZalrotroElementValue.
        this.outputDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        converter = new StringConverter<LocalDate>() {
             @Override
             public String toString(LocalDate date) {
                 if (date != null) {

                     return displayDateFormatter.format(date);
                 } else {
                     return "";
                 }
             }

             @Override
             public LocalDate fromString(String string) {
                 // Null or empty text gives null, so clearing the editor clears the date.
                 if ((string != null)&&(!string.isEmpty())) {

                     LocalDate retVal = null;
                     try{
                         retVal = LocalDate.parse(string, inputDateFormatter);//First try letter format DD/MM/YYYY


                     }catch(Exception e){

                         try{
                             // Trying the display pattern second lets text the converter itself
                             // wrote back into the editor parse again. Without it, leaving the
                             // field unedited would turn the shown date into null on focus loss.
                             retVal = LocalDate.parse(string, displayDateFormatter);
                         }catch(Exception ee){

                             try{
                                 retVal = LocalDate.parse(string, inputDateFormatter2);//Now try MM ok but D missing leading zero
                             }catch(Exception eee){

                                 try{
                                    retVal = LocalDate.parse(string, inputDateFormatter3);//Now try DMMyy
                                 }catch(Exception eeee){

                                     try{
                                         retVal = LocalDate.parse(string, inputDateFormatter4);//Now try D and M both missing leading zeros
                                     }catch(Exception eeeee){

                                         try{
                                             retVal = LocalDate.parse(string, inputDateFormatter5);//Now try DMyy
                                         }catch(Exception eeeeee){
                                             // Prints only the first failure's trace; retVal stays
                                             // null, so text matching none of the six patterns
                                             // yields no date.
                                             e.printStackTrace();
                                         }

                                     }

                                 }

                             }
                         }
                     }
                     return retVal;
                 } else {
                     return null;
                 }
             }
         };

        zalrotroDate.setConverter(converter);
        zalrotroDate.setPromptText("dd/mm/yyyy");

        // The value property fires change listeners only when the new date differs from the old
        // one, so setting the same date again reaches no listener; fireSingleChangeListener exists
        // for that case.
        zalrotroDate.valueProperty().addListener((observable, oldValue, newValue) -> {
            if(dateChangeListener != null){//call change listener if set for this one element
                dateChangeListener.changed(observable, oldValue, newValue);
            }
        });

        // commit the typed text when the picker loses focus
        zalrotroDate.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            if (!observable.getValue()){
                // Typed text becomes the value only here or through the picker's own commit. Text
                // that no pattern accepts parses to null, so leaving the field then clears the
                // date.
                zalrotroDate.setValue(converter.fromString(zalrotroDate.getEditor().getText()));
            }
        });

    }

    @Override
    public void initialize() {


    }

    @Override
    public Control getControl(){
        return zalrotroDate;
    }

    @Override
    public String getZalrotroElementValue() {
        LocalDate ld =  zalrotroDate.getValue();
        if(ld == null){

            return null;
        }

        return outputDateFormatter.format(ld);//standard DB format
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        if (getZalrotroElementImmutableValue() != null) {

            return;
        }
        // Null or empty input clears the picker, but a non-empty string that no format accepts
        // leaves the current date in place.
        if((zalrotroElementValue != null) && (! zalrotroElementValue.equals(""))){

            LocalDate localDate = null;

            try{
                // Tries the storage format first, so values round-trip with
                // getZalrotroElementValue; any other text goes to the converter's six entry
                // patterns and display pattern.
                localDate = LocalDate.parse(zalrotroElementValue, outputDateFormatter);//DB Format
            }catch(Exception e){
                try{
                    localDate = converter.fromString(zalrotroElementValue);
                }catch(Exception ee){
                    ee.printStackTrace();
                }
            }

            if(localDate != null){
                zalrotroDate.setValue(localDate);
            }

        }else{
            zalrotroDate.setValue(null);
        }

    }


    public LocalDate getLocalDate(){
        return (zalrotroDate.getValue());
    }

    public void setLocalDate(LocalDate date){
       // Setting through valueProperty fires the forwarding listener above whenever the date
       // actually changes.
       zalrotroDate.valueProperty().setValue(date);
    }

    /**
     * Sets a single changelistener for this element only
     */
    public void setSingleDateChangeListener(ChangeListener<LocalDate> changeListener){
        this.dateChangeListener = changeListener;
    }

    /**
     * Force a change to fire
     */
    public void fireSingleChangeListener(){
        LocalDate ld = getLocalDate();
        // Requires setSingleDateChangeListener to have been called first; otherwise
        // dateChangeListener is null and this throws NullPointerException. It passes a null
        // observable and the current date as both old and new value.
        dateChangeListener.changed(null, ld ,ld);
    }


    public boolean zalrotroTextIsFocused(){

        return zalrotroDate.isFocused();
    }


    @Override
    public String getPDFValue(){

        LocalDate ld =  getLocalDate();

        if(ld == null){

            return null;
        }

        // PDF output uses the display pattern, unlike getZalrotroElementValue, which uses
        // yyyy-MM-dd.
        return displayDateFormatter.format(ld);
    }



}
