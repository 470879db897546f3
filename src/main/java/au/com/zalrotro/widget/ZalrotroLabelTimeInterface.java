/*
 * Operations shared by the time entry widgets: change listeners, reading the value as a LocalTime
 * or decimal hours, setting it from text, a LocalTime, seconds or hours, and asking whether it is
 * empty or focused.
 */
package au.com.zalrotro.widget;

import java.time.LocalTime;

import javafx.beans.value.ChangeListener;

public interface ZalrotroLabelTimeInterface {
    void setSingleChangeListener(final ChangeListener<String> changeListener);
    LocalTime getLocalTime();
    Double getHoursQuantity();
    void setLocalTime(LocalTime time);
    void addTextChangeListener(final ChangeListener<String> changeListener);
    void setText(String text);
    void setTimeBySeconds(Integer seconds);
    void setTimeByHours(Double hours);
    boolean zalrotroTextIsEmpty();
    boolean zalrotroTextIsFocused();
}
