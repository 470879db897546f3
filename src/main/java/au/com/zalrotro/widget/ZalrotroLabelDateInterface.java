package au.com.zalrotro.widget;

import java.time.LocalDate;

import javafx.beans.value.ChangeListener;

/**
 * Shared date-field operations so a caller can use any of the date widgets through the same
 * methods.
 */
public interface ZalrotroLabelDateInterface {
    /**
     * Use this for simple widgets, when you have only one date selection field.
     */
    void setSingleDateChangeListener(final ChangeListener<LocalDate> changeListener);
    /**
     * Null means no date is held; in ZalrotroLabelDateLabel this follows a null or empty element
     * value.
     */
    LocalDate getLocalDate();
    void setLocalDate(LocalDate date);
}
