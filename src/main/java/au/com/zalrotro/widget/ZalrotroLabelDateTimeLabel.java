/*
 * Shows a stored date-time in the system's time zone while keeping the element value as ISO offset
 * date-time text. The constructor runs the parent's setup, then replaces displayDateFormatter so
 * the shown text includes hours and minutes. Each successful parse in setZalrotroElementValue, and
 * setDateTimeToNow, goes through setDateTime. setDateTime writes both the inherited
 * zalrotroElementValue and the label text.
 */
package au.com.zalrotro.widget;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class ZalrotroLabelDateTimeLabel extends ZalrotroLabelDateLabel {

    private   String            pattern              = "dd MMM yyyy HH:mm";
    /**
     * Third and last parser, for text with a space between date and time and with milliseconds,
     * read as UTC.
     */
    DateTimeFormatter inputDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    public ZalrotroLabelDateTimeLabel() throws Exception {
        super();
        displayDateFormatter = DateTimeFormatter.ofPattern(pattern);
    }

    @Override
    public void setZalrotroElementValue(final String zalrotroElementValue) {
        /* Don't set the value if we have an immutable value */
        if (getZalrotroElementImmutableValue() != null) {
            return;
        }

        ZonedDateTime zdt = null;
        LocalDateTime ldt = null;
        ZoneId        zoneIdUTC = null;

        if ((zalrotroElementValue == null) || (zalrotroElementValue.equals(""))) {
            zalrotroText.setText(null);
            return;
        }

        try {

            // First tries ISO text carrying an offset or zone, such as text ending in Z or +10:00.
            zdt = ZonedDateTime.parse(zalrotroElementValue);

            setDateTime(zdt);

        } catch (Exception e) {
            try {
                // Second, ISO local date-time text with no offset, taken to be UTC.
                ldt = LocalDateTime.parse(zalrotroElementValue);

                if (ldt != null) {
                    zoneIdUTC = ZoneId.of("UTC");
                    setDateTime(ldt.atZone(zoneIdUTC));
                }
            } catch (Exception ee) {
                try {
                    ldt = LocalDateTime.parse(zalrotroElementValue, inputDateTimeFormatter);

                    if (ldt != null) {
                        zoneIdUTC = ZoneId.of("UTC");
                        setDateTime(ldt.atZone(zoneIdUTC));
                    }
                } catch (Exception eee) {
                    // No more parsers we can use.
                }
            }
        }
    }

    /**
     * Null clears both the stored value and the text. Otherwise the stored text keeps the given
     * offset, while the label shows the same instant in the default zone: 23:30 UTC shows as 09:30
     * on the next day when the default zone is UTC+10.
     */
    public void setDateTime(final ZonedDateTime zdt) {

        if (zdt == null) {
            zalrotroElementValue = null;
            zalrotroText.setText(null);
            return;
        }

        // Store the value as an ISO date-time with its offset.
        zalrotroElementValue = zdt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);

        // Display the time to the user in local time
        ZoneId zoneIdDefault = ZoneId.systemDefault();
        ZonedDateTime hereTime = ZonedDateTime.ofInstant(zdt.toInstant(), zoneIdDefault);
        String        formattedDateTime = hereTime.format(displayDateFormatter);

        zalrotroText.setText(formattedDateTime);
    }

    public void setDateTimeToNow() {
        // Using UTC makes the stored value end in Z.
        ZoneId        zoneIdUTC         = ZoneId.of("UTC");
        ZonedDateTime now               = ZonedDateTime.now(zoneIdUTC);

        setDateTime(now);
    }

}
