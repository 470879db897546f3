/*
 * Exercises the date and time entry widgets by typing or setting text, then reading back the
 * stored value, the typed value and the PDF form. Dates are read day first and stored as ISO
 * yyyy-MM-dd. Times are padded to two-digit hours and minutes. The plain time widget keeps seconds
 * in its stored value and the vertical one does not.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * Date and time entry.
 */
class ZalrotroDateTimeTest {

    @Test
    void dateTakesTypedTextAndGivesAnIsoValueShownAsDayMonthYear() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelDate date = new ZalrotroLabelDate();
            // Reading the date through the interface type checks that it reports the same day as
            // the widget itself.
            ZalrotroLabelDateInterface dates = date;
            // With the day first, "5/3/24" is 5 March, and the two-digit year 24 becomes 2024, so
            // the ISO value is 2024-03-05.
            date.zalrotroDate.getEditor().setText("5/3/24");
            Fx.focusAndLeave(date, date.zalrotroDate);
            assertEquals("2024-03-05", date.getZalrotroElementValue());
            assertEquals(LocalDate.of(2024, 3, 5), dates.getLocalDate());
            assertEquals("05 Mar 2024", date.getPDFValue());
        });
    }

    @Test
    void dateAcceptsEachTypedFormAndKeepsItsValueForTextThatMatchesNone() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelDate date = new ZalrotroLabelDate();
            // Each entry is set after a null, so a form that fails to parse cannot pass by leaving
            // the previous 2024-03-05 in place.
            for (String typed : new String[] { "05/03/2024", "05 Mar 2024", "5/03/2024", "5/03/24", "5/3/2024", "5/3/24" }) {
                date.setZalrotroElementValue(null);
                date.setZalrotroElementValue(typed);
                assertEquals("2024-03-05", date.getZalrotroElementValue(), typed);
            }
            // Unparseable text leaves the value from the last loop pass in place rather than
            // clearing it.
            date.setZalrotroElementValue("next Tuesday");
            assertEquals("2024-03-05", date.getZalrotroElementValue());

            ZalrotroLabelDateVertical vertical = new ZalrotroLabelDateVertical();
            ZalrotroLabelDateController controller = (ZalrotroLabelDateController) vertical.getZalrotroController();
            controller.zalrotroDate.getEditor().setText("5/3/2024");
            Fx.focusAndLeave(vertical, controller.zalrotroDate);
            assertEquals("2024-03-05", vertical.getZalrotroElementValue());
            // Typed into the vertical variant's editor, the same unparseable text clears the date,
            // so getLocalDate reads null.
            controller.zalrotroDate.getEditor().setText("next Tuesday");
            Fx.focusAndLeave(vertical, controller.zalrotroDate);
            assertEquals(null, vertical.getLocalDate());
        });
    }

    @Test
    void timeIsPaddedToHoursAndMinutesOnFocusLoss() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTime time = new ZalrotroLabelTime();
            time.zalrotroText.appendText("9:30");
            Fx.focusAndLeave(time, time.zalrotroText);
            // "9:30" is padded to "09:30" in the field, and the stored value adds ":00" seconds; 9
            // hours plus 30/60 gives 9.5.
            assertEquals("09:30", time.getText());
            assertEquals("09:30:00", time.getZalrotroElementValue());
            assertEquals(9.5, time.getHoursQuantity());
        });
    }

    @Test
    void timeControllerPadsPartsTurnsDecimalHoursIntoTimeAndBackAndFlagsBadTimes() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTimeVertical time = new ZalrotroLabelTimeVertical();
            ZalrotroLabelTimeController controller = (ZalrotroLabelTimeController) time.getZalrotroController();
            // A lone hour gets ":00" added, and a single minute digit is padded on the right, so
            // "12:3" reads as 12:30.
            time.setText("7");
            assertEquals("07:00", controller.getText());
            time.setText("12:3");
            assertEquals("12:30", controller.getText());
            time.setText("9:30");
            // The vertical variant stores hours and minutes only, and it drops the seconds from
            // "08:15:00".
            assertEquals("09:30", time.getZalrotroElementValue());
            time.setZalrotroElementValue("08:15:00");
            assertEquals("08:15", time.getZalrotroElementValue());
            // A quarter of an hour is 15 minutes, so 2.25 gives 02:15, and 02:15 converts back to
            // 2.25.
            time.setTimeByHours(2.25);
            assertEquals("02:15", time.getZalrotroElementValue());
            assertEquals(2.25, time.getHoursQuantity());
            assertFalse(controller.zalrotroText.getStyleClass().contains("error_background"));
            // Hour 25 is out of range, so the field takes the error_background style without any
            // change of focus.
            time.setText("25:00");
            assertTrue(controller.zalrotroText.getStyleClass().contains("error_background"));
        });
    }
}
