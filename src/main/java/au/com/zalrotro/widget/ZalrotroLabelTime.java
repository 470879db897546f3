/*
 * Time field that extends ZalrotroLabelText and parses and formats through ISO_LOCAL_TIME.
 * validateEdit accepts partial entries of hours, minutes and seconds. Given false, validateFinal
 * pads a single-digit hour, or else parses the text and rewrites it in full ISO form, setting or
 * clearing the textFieldError style class. The other methods convert between the text and a
 * LocalTime, decimal hours or a count of seconds. Unparsable input gives null or clears the field.
 */
package au.com.zalrotro.widget;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.converter.LocalTimeStringConverter;

public class ZalrotroLabelTime extends ZalrotroLabelText implements ZalrotroLabelTimeInterface {
    /**
     * This listener is separate from the one in ZalrotroLabelTextController and is notified only
     * by this class's validateEdit.
     */
    private ChangeListener<String> changeListener = null;
    private String lastValidatedValue = null;
    private LocalTimeStringConverter localTimeStringConverter = new LocalTimeStringConverter();
    /**
     * Parsing needs a two-digit hour and minute, with seconds optional, so "9:30" fails and
     * "09:30" parses.
     */
    private DateTimeFormatter inputTimeFormatter = DateTimeFormatter.ISO_LOCAL_TIME;

    public ZalrotroLabelTime() throws Exception {
        super();
    }

    protected void validateEdit(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // Each part may have zero to two digits, so "", "1", "12:", "12:3" and "12:34:5" pass
        // while "123" or "1a" are reverted.
        if(newValue != null && !newValue.matches("^[0-9]{0,2}(:[0-9]{0,2}(:[0-9]{0,2})?)?$")) {
            setText(oldValue);
        } else if((lastValidatedValue == null && newValue != null) || (lastValidatedValue != null && !lastValidatedValue.equals(newValue))) {
            lastValidatedValue = newValue;
            if(changeListener != null) { changeListener.changed(observable, oldValue, newValue); }
        }
    }

    // Set the style to error if text is not valid.
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if(newValue == false) {
            // Lost focus
            String textValue = getText();
            // A single-digit hour such as "9:30" becomes "09:30", and the check ends there.
            if(textValue != null && textValue.matches("^[0-9]{1}:[0-9]{2}(:[0-9]{2})?$")) {
                textValue = "0" + textValue;
                setText(textValue);
                return;
            }
            // Text can pass this pattern and still fail to parse. For example, "12:3" needs
            // two-digit minutes, so the parse throws and the catch adds the error style. Empty
            // text has no digit, so it fails this pattern.
            if(textValue != null && !textValue.matches("^[0-9]{1,2}(:[0-9]{1,2}(:[0-9]{1,2})?)?$")) {
                this.getStyleClass().add("textFieldError");
            } else {
                try {
                    LocalTime lt = LocalTime.parse(textValue, inputTimeFormatter);
                    if(lt != null) {
                        // Re-formatting gives the full ISO form, so "12:30" is shown as
                        // "12:30:00".
                        setText(lt.format(inputTimeFormatter));
                        // removeAll clears every copy of the class, including copies added by
                        // several earlier failures.
                        this.getStyleClass().removeAll("textFieldError");
                    } else {
                        this.getStyleClass().add("textFieldError");
                    }
                } catch(Exception e) {
                    this.getStyleClass().add("textFieldError");
                }
            }
        }
    }

    /**
     * Null or empty text counts as empty.
     */
    public boolean zalrotroTextIsEmpty() {
        String textValue = getText();
        if(textValue != null && !textValue.equals("")) { return false; }
        return true;
    }

    public boolean zalrotroTextIsFocused() { return this.isFocused(); }

    /**
     * Returns null for empty text or text that won't parse, such as "9:30" with its one-digit
     * hour.
     */
    public LocalTime getLocalTime() {
        String textValue = getText();
        if(textValue != null && !textValue.equals("")) {
            LocalTime lt = null;
            try {
                lt = LocalTime.parse(textValue, inputTimeFormatter);
            } catch(Exception e) {
                lt = null;
            }
            return lt;
        }
        return null;
    }

    /**
     * "01:30:00" gives 1 + 30/60 = 1.5. "2.25" fails to parse as a time, so it falls back to the
     * number 2.25. Anything else gives null.
     */
    public Double getHoursQuantity() {
        String textValue = getText();
        if(textValue != null && !textValue.equals("")) {
            LocalTime lt = null;
            try {
                lt = LocalTime.parse(textValue,inputTimeFormatter);
                if(lt == null) { return null; }
                return lt.getHour() + (lt.getMinute() / 60.0) + (lt.getSecond() / 3600.0);
            } catch(Exception e) {
                try {
                    return Double.parseDouble(textValue);
                } catch(Exception ee) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the normalised ISO text, or null when the field won't parse, so text that can't be
     * read is never returned.
     */
    public String getZalrotroElementValue() {
        LocalTime lt = getLocalTime();
        if(lt == null) { return null; }
        return lt.format(inputTimeFormatter);
    }

    /**
     * For example "08:15" is shown as "08:15:00"; empty or unparsable input clears the field.
     */
    public void setZalrotroElementValue(String zalrotroElementValue) {
        if(zalrotroElementValue != null && !zalrotroElementValue.equals("")) {
            LocalTime lt = null;
            try {
                lt = LocalTime.parse(zalrotroElementValue, inputTimeFormatter);
            } catch(Exception e) {
                lt = null;
            }
            if(lt == null) { setText(null); return; }
            setText(lt.format(inputTimeFormatter));
        } else {
            setText(null);
        }
    }

    /**
     * lt is formatted directly, so it must not be null.
     */
    public void setLocalTime(LocalTime lt) {
        setText(lt.format(inputTimeFormatter));
    }

    /**
     * Starts from midnight. plusSeconds wraps past 24 hours, so 90000 gives "01:00:00". A null
     * count clears the field.
     */
    public void setTimeBySeconds(Integer seconds) {
        LocalTime lt = null;
        try {
            lt = LocalTime.parse("00:00:00", inputTimeFormatter);
        } catch(Exception e) {
            lt = null;
        }

        if(lt == null || seconds == null) { setText(null); return; }
        lt = lt.plusSeconds(seconds);
        setText(lt.format(inputTimeFormatter));
    }

    public void setTimeByHours(Double hours) {
        LocalTime lt = null;
        try {
            lt = LocalTime.parse("00:00:00", inputTimeFormatter);
        } catch(Exception e) {
            lt = null;
        }

        if(lt == null || hours == null) { setText(null); return; }
        // intValue drops any fraction of a second: 1.5 hours is 5400 seconds, giving "01:30:00",
        // and 25 hours wraps to "01:00:00".
        Double seconds = hours * 3600;
        lt = lt.plusSeconds(seconds.intValue());
        setText(lt.format(inputTimeFormatter));
    }

    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        this.changeListener = changeListener;
    }

}
