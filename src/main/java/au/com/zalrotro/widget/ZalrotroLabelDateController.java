/*
 * Wraps a JavaFX DatePicker so the element value is exchanged as yyyy-MM-dd text, while the picker
 * shows dd MMM yyyy and accepts several typed day/month/year forms. initialize must run after FXML
 * has injected zalrotroDate. It builds every formatter, installs the converter and adds the value
 * and focus listeners, and the getters and setters rely on those formatters. One outside listener
 * at a time is kept in changeListener. It is fed from the picker's value property, or on demand
 * through fireSingleChangeListener.
 */
package au.com.zalrotro.widget;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

public class ZalrotroLabelDateController extends ZalrotroLabelAbstractController {

    @FXML protected DatePicker zalrotroDate;

    /**
     * Drives both the first parser tried on typed text and the prompt text, which shows it in
     * lower case as dd/mm/yyyy.
     */
    private          String            pattern              = "dd/MM/yyyy";
    private          DateTimeFormatter inputDateFormatter;
    private          DateTimeFormatter inputDateFormatter2;
    private          DateTimeFormatter inputDateFormatter3;
    private          DateTimeFormatter inputDateFormatter4;
    private          DateTimeFormatter inputDateFormatter5;
    private          DateTimeFormatter displayDateFormatter;
    private          DateTimeFormatter outputDateFormatter;

    protected StringConverter<LocalDate> converter;

    private ChangeListener<LocalDate> changeListener       = null;

    /* Call this after the FXML fields have been loaded */
    public void initialize() {

        super.initialize();

        inputDateFormatter     = DateTimeFormatter.ofPattern(pattern);
        inputDateFormatter2    = DateTimeFormatter.ofPattern("d/MM/yyyy");
        inputDateFormatter3    = DateTimeFormatter.ofPattern("d/MM/yy");
        inputDateFormatter4    = DateTimeFormatter.ofPattern("d/M/yyyy");
        inputDateFormatter5    = DateTimeFormatter.ofPattern("d/M/yy");
        displayDateFormatter   = DateTimeFormatter.ofPattern("dd MMM yyyy");
        outputDateFormatter    = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // fromString tries the formatters in a fixed order and keeps the first that parses:
        // pattern, display, d/MM/yyyy, d/MM/yy, d/M/yyyy, d/M/yy. For "5/3/24" the first five fail
        // (two-digit day, month name, two-digit month, two-digit month, four-digit year), and
        // d/M/yy gives 2024-03-05, because two-digit years land in 2000 to 2099. Null or empty
        // text gives null, and so does text that no formatter accepts.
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
                LocalDate date = null;
                if ((string != null) && (!string.isEmpty())) {
                    try {
                        date = LocalDate.parse(string, inputDateFormatter);
                    } catch (Exception e) {
                        try {
                            date = LocalDate.parse(string, displayDateFormatter);
                        } catch (Exception ee) {
                            try {
                                date = LocalDate.parse(string, inputDateFormatter2);
                            } catch (Exception eee) {
                                try {
                                    date = LocalDate.parse(string, inputDateFormatter3);
                                } catch (Exception eeee) {
                                    try {
                                        date = LocalDate.parse(string, inputDateFormatter4);
                                    } catch (Exception eeeee) {
                                        try {
                                            date = LocalDate.parse(string, inputDateFormatter5);
                                        } catch (Exception eeeeee) {
                                            // Only the exception from the first formatter is
                                            // printed, whichever later one failed last.
                                            e.printStackTrace();
                                            date = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    date = null;
                }
                return date;
            }
        };

        zalrotroDate.setConverter(converter);
        zalrotroDate.setPromptText(pattern.toLowerCase());

        // Forwards every picker value change to the single registered listener; with none
        // registered the change is ignored.
        zalrotroDate.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (changeListener != null) {
                changeListener.changed(observable, oldValue, newValue);
            }
        });

        // Runs when the picker loses focus and re-reads the editor text through the converter, so
        // text that matches none of the formatters sets the value to null and clears the date.
        zalrotroDate.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (observable.getValue() == false) {
                // Forces conversion to date for alternate inputs.
                zalrotroDate.setValue(converter.fromString(zalrotroDate.getEditor().getText()));
            }
        });

    }

    @Override
    public String getZalrotroElementValue() {
        // No date gives null rather than an empty string.
        LocalDate ld = zalrotroDate.getValue();
        if (ld == null) {
            return null;
        }
        return outputDateFormatter.format(ld);
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        /* Don't set the value if we have an immutable value */
        if (getZalrotroElementImmutableValue() != null) {
            return;
        }
        // Null or empty text clears the picker.
        if ((zalrotroElementValue == null) || (zalrotroElementValue.equals(""))) {
            zalrotroDate.setValue(null);
            return;
        }
        // Strict yyyy-MM-dd parse, so another form such as "05/03/2024" throws
        // DateTimeParseException out of this method.
        LocalDate localDate = LocalDate.parse(zalrotroElementValue, outputDateFormatter);
        if (localDate != null) {
            zalrotroDate.setValue(localDate);
        }
    }

    public LocalDate getLocalDate() {
        return zalrotroDate.getValue();
    }

    /**
     * Setting the value property fires the value listener, so the registered listener hears of the
     * change.
     */
    public void setLocalDate(LocalDate date) {
        zalrotroDate.valueProperty().setValue(date);
    }

    /*
     ** Use this for simple widgets, when you have only one date selection field.
     */
    public void setSingleDateChangeListener(ChangeListener<LocalDate> changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Passes the current date as both old and new value with a null observable; a listener must
     * have been set first, or the call throws NullPointerException.
     */
    public void fireSingleChangeListener() {
        LocalDate ld = getLocalDate();
        changeListener.changed(null, ld, ld);
    }

    /**
     * The disabled state used for XBRL is the picker's disabled flag, which the two methods below
     * set and clear.
     */
    @Override
    public boolean getDisableZalrotroXBRL() {
        return zalrotroDate.isDisabled();
    }

    @Override
    public void disableZalrotroXBRL() {
        zalrotroDate.disableProperty().set(true);
    }

    @Override
    public void enableZalrotroXBRL() {
        zalrotroDate.disableProperty().set(false);
    }

    public void requestFocus() {
        zalrotroDate.requestFocus();
    }

    public void show() {
        zalrotroDate.show();
    }

    public boolean isShowing() {
        return zalrotroDate.isShowing();
    }

}
