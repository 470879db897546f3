package au.com.zalrotro.widget;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javafx.beans.value.ObservableValue;
import javafx.util.converter.LocalTimeStringConverter;

/*
    Provide an entry field that can accept both a time value entered in HH:MM, and an hour value expressed in HH.HHH
 */

public class ZalrotroLabelTimeController extends ZalrotroLabelTextController {
    private String lastValidatedValue = null;
    private LocalTimeStringConverter localTimeStringConverter = new LocalTimeStringConverter();
    /**
     * Cleared while validateFinal writes reformatted text, so that write does not go through edit
     * validation.
     */
    protected boolean doUpdate = true;
    private DateTimeFormatter inputTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");

    /*
        Validation on change event.
        Accept partial HH:MM input or a value that parses as a decimal number of hours.
        Anything else is rejected and the old value is displayed again.
     */
    @Override
    protected void validateEdit(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        if(doUpdate == false) { return; }
        // Input that is not partial HH:MM must parse as a decimal, such as "1.5", or it is
        // rejected.
        if(newValue != null && !newValue.matches("^[0-9]{0,2}(:[0-9]{0,2})?$")) {
            try {
                Double.parseDouble(newValue);
                // newValue is a double so allow it but don't try do any temporary display formatting.
                lastValidatedValue = newValue;
                if(changeListener != null) { changeListener.changed(observable, oldValue, newValue); }
            } catch(Exception e) {
                zalrotroText.setText(oldValue);   // Reject the update because it can't be parsed.
            }
        } else if((lastValidatedValue == null && newValue != null) || (lastValidatedValue != null && newValue == null) || (lastValidatedValue != null && newValue != null && !lastValidatedValue.equals(newValue))) {
            lastValidatedValue = newValue;
            if(changeListener != null) {
                // Pass the value as entered; validateFinal formats it to HH:MM when focus is lost.
                changeListener.changed(observable, oldValue, newValue);
            }
        }
    }

    // Set the style to error if text is not valid.
    protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Unboxes newValue, so a null value throws here; setText in the parent passes false, so it
        // still runs.
        if(newValue == false) {
            // Lost focus
            String textValue = zalrotroText.getText();
            if(textValue != null && !textValue.isEmpty()) {
                boolean changedval = false;
                // Padding examples: "7" gives "07:00", "12" gives "12:00", "7:" gives "07:", ":"
                // gives "00:", "12:" gives "12:00" and "12:3" gives "12:30".
                if(textValue.matches("^[0-9]{1}$")) { textValue = "0" + textValue + ":00"; changedval = true; }
                else if(textValue.matches("^[0-9]{2}$")) { textValue = textValue + ":00"; changedval = true; }
                else if(textValue.matches("^[0-9]{1}:.*")) { textValue = "0" + textValue; changedval = true; }
                // matches needs the whole string, so this only applies when the text is exactly
                // ":".
                if(textValue.matches("^:")) { textValue = "00" + textValue; changedval = true; }
                if(textValue.matches("^[0-9]{2}:$")) { textValue = textValue + "00"; changedval = true; }
                else if(textValue.matches("^[0-9]{2}:[0-9]{1}$")) { textValue = textValue + "0"; changedval = true; }
                if(!textValue.matches("^[0-9]{2}:[0-9]{2}$")) {
                    /*
                        Try and parse a double from the value and convert it to a time then display it.
                        Use 24 hour clock.
                     */
                    try {
                        Double d = Double.parseDouble(textValue);
                        int hours = d.intValue();
                        // Decimal hours become HH:MM, for example 1.75 gives 01:45; 1.999 rounds
                        // to 60 minutes and becomes "01:60", which then fails to parse and is
                        // flagged.
                        long minutes = Math.round((d - hours) * 60);
                        String minutesStr = "" + minutes;
                        if(minutes < 10) { minutesStr = "0" + minutes; }
                        String hoursStr = "" + hours;
                        if(hours < 10) { hoursStr = "0" + hours; }
                        textValue = hoursStr + ":" + minutesStr;
                        changedval = true;
                    } catch(Exception e) {
                        // Still doesn't match - leave as is and validate next.
                    }
                }
                if(changedval) {
                    doUpdate = false;
                    zalrotroText.setText(textValue);
                    doUpdate = true;
                }
            }
            if(textValue != null && !textValue.isEmpty()) {
                // Two digits with no minutes, or an out-of-range value such as "25:00", end up
                // flagged by this check or by the parse below.
                if(!textValue.matches("^[0-9]{2}(:[0-9]{2})?$")) {
                    setErrorDisplay("error");
                } else {
                    try {
                        LocalTime lt = LocalTime.parse(textValue, inputTimeFormatter);
                        if(lt != null) {
                            setErrorDisplay(null);
                        } else {
                            setErrorDisplay("error");
                        }
                    } catch(Exception e) {
                        setErrorDisplay("error");
                    }
                }
            } else {
                setErrorDisplay(null);
            }
        }
    }

    public boolean zalrotroTextIsEmpty() {
        String textValue = zalrotroText.getText();
        if(textValue != null && !textValue.equals("")) { return false; }
        return true;
    }

    public boolean zalrotroTextIsFocused() { return zalrotroText.isFocused(); }

    /*
        If there is an HH:MM entered then pass that value into the LocalTime object.
        Or if there a valid HH or HH.HHH value then translate into HH:MM.
     */
    public LocalTime getLocalTime() {
        String textValue = zalrotroText.getText();
        if(textValue != null && !textValue.equals("")) {
            LocalTime lt = null;
            try {
                // The "HH:mm" pattern needs two-digit hour and minutes, so "9:30" falls through to
                // the decimal parse and gives null.
                lt = LocalTime.parse(textValue, inputTimeFormatter);
            } catch(Exception e) {
                // It wasn't HH:MM.
                try {
                    Double d = Double.parseDouble(textValue);
                    int hours = d.intValue();
                    long minutes = Math.round((d - hours) * 60);
                    String minutesStr = "" + minutes;
                    if(minutes < 10) { minutesStr = "0" + minutes; }
                    String hoursStr = "" + hours;
                    if(hours < 10) { hoursStr = "0" + hours; }
                    try {
                        // Hours of 24 or more give no valid time, so the result is null.
                        lt = LocalTime.parse(hoursStr + ":" + minutesStr, inputTimeFormatter);
                    } catch(Exception eee) {
                        lt = null;
                    }
                } catch(Exception ee) {
                    lt = null;
                }
            }
            return lt;
        }
        return null;
    }

    // Get the number of hours quantity in HH.HHH format from whatever value is in the field - HH.HHH or HH:MM.
    public Double getHoursQuantity() {
        String textValue = zalrotroText.getText();
        if(textValue != null && !textValue.equals("")) {
            LocalTime lt = null;
            try {
                lt = LocalTime.parse(textValue,inputTimeFormatter);
                if(lt == null) { return null; }
                // Example: "02:15" gives 2 + 15/60 = 2.25 hours.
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

    public String getZalrotroElementValue() {
        LocalTime lt = getLocalTime();
        if(lt == null) { return null; }
        return lt.format(inputTimeFormatter);
    }


    public void setZalrotroElementValue(String zalrotroElementValue) {
        // A non-null immutable value blocks loading, as in the parent.
        if(getZalrotroElementImmutableValue() != null) { return; }
        if(zalrotroElementValue != null && !zalrotroElementValue.equals("")) {
            LocalTime lt = null;
            try {
                lt = LocalTime.parse(zalrotroElementValue);
            } catch(Exception e) {
                lt = null;
            }
            if(lt == null) { zalrotroText.setText(null); return; }

            // Seconds are dropped before display, since the field only shows HH:MM.
            LocalTime uset = lt.truncatedTo(ChronoUnit.MINUTES);
            zalrotroText.setText(uset.format(inputTimeFormatter));
        } else {
            zalrotroText.setText(null);
        }
    }

    public void setLocalTime(LocalTime lt) {
        if(lt == null) {
            zalrotroText.setText(null);
            return;
        }
        // Null clears the field; otherwise the time is shown to the minute only.
        LocalTime uset = lt.truncatedTo(ChronoUnit.MINUTES);
        zalrotroText.setText(uset.format(inputTimeFormatter));
    }

    public void setTimeBySeconds(Integer seconds) {
        LocalTime lt = null;
        try {
            lt = LocalTime.parse("00:00", inputTimeFormatter);
        } catch(Exception e) {
            lt = null;
        }

        if(lt == null || seconds == null) { zalrotroText.setText(null); return; }
        // Adds the seconds to midnight, wrapping past 24 hours and dropping the seconds shown.
        lt = lt.plusSeconds(seconds);
        zalrotroText.setText(lt.format(inputTimeFormatter));
    }

    public void setTimeByHours(Double hours) {
        LocalTime lt = null;
        try {
            lt = LocalTime.parse("00:00", inputTimeFormatter);
        } catch(Exception e) {
            lt = null;
        }

        if(lt == null || hours == null) { zalrotroText.setText(null); return; }
        Double seconds = hours * 3600;
        // Example: 1.51 hours gives 5436 seconds, shown as 01:30.
        lt = lt.plusSeconds(seconds.intValue());
        zalrotroText.setText(lt.format(inputTimeFormatter));
    }

}
