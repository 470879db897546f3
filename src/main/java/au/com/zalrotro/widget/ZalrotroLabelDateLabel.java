package au.com.zalrotro.widget;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.beans.value.ChangeListener;

/**
 * A read-only date shown as label text such as "22 Apr 2017", whose element value is the ISO
 * "yyyy-MM-dd" string.
 */
public class ZalrotroLabelDateLabel extends ZalrotroLabelLabel implements ZalrotroLabelDateInterface {

    // A pattern like "dd MMM yyyy" produces a date like 22 Apr 2017
    protected String                  pattern                  = "dd MMM yyyy";
    /**
     * Subclasses replace this formatter to change how the date is shown.
     */
    protected DateTimeFormatter       displayDateFormatter;
    protected DateTimeFormatter       outputDateFormatter;

    private ChangeListener<LocalDate> dateChangeListener       = null;

    protected LocalDate localDate;

    public ZalrotroLabelDateLabel() throws Exception {
        super();
        displayDateFormatter   = DateTimeFormatter.ofPattern(pattern);
        outputDateFormatter    = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    }

    protected String zalrotroElementValue                      = null;

    @Override
    public String getZalrotroElementValue() {
        return zalrotroElementValue;
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        /* Don't set the value if we have an immutable value */
        if (getZalrotroElementImmutableValue() != null) {
            return;
        }
        if ((zalrotroElementValue == null) || (zalrotroElementValue.equals(""))) {
            // An empty string is stored as it is, not turned into null, so the getter returns
            // exactly what was passed.
            this.zalrotroElementValue = zalrotroElementValue;
            zalrotroText.setText(null);
            localDate = null;
            return;
        }
        // Input that is not ISO "yyyy-MM-dd" throws DateTimeParseException, so the else branch is
        // never reached.
        localDate = LocalDate.parse(zalrotroElementValue, outputDateFormatter);
        if (localDate != null) {
            this.zalrotroElementValue = zalrotroElementValue;
            String formattedDate = localDate.format(displayDateFormatter);
            zalrotroText.setText(formattedDate);
        } else {
            this.zalrotroElementValue = null;
            zalrotroText.setText(null);
        }
    }

    @Override
    public LocalDate getLocalDate() {
        return localDate;
    }

    @Override
    public void setLocalDate(LocalDate date) {
        // A null date clears the element value and the shown text as well.
        localDate = date;
        if (localDate != null) {
            zalrotroElementValue = localDate.format(outputDateFormatter);
            String formattedDate = localDate.format(displayDateFormatter);
            zalrotroText.setText(formattedDate);
        } else {
            zalrotroElementValue = null;
            zalrotroText.setText(null);
        }
    }

    /*
     ** Use this for simple widgets, when you have only one date selection field.
     */
    @Override
    public void setSingleDateChangeListener(ChangeListener<LocalDate> changeListener) {
        // The listener is stored but never called in this class.
        dateChangeListener = changeListener;
    }

    public String getDisplayValue() {
        return zalrotroText.getText();
    }

    @Override
    public String getPDFValue() {
        return getDisplayValue();
    }
}
