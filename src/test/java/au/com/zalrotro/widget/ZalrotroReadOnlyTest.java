/*
 * Checks the read-only display widgets. Label, hyperlink, date, date-time and country labels show
 * their value in display form while the stored value keeps its own form. Controllers bound to a
 * test FXML view are checked through their text node directly.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * Read-only displays.
 */
class ZalrotroReadOnlyTest {

    @Test
    void readOnlyDisplaysShowTheirValue() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelOnly only = new ZalrotroLabelOnly();
            // The Java string holds a backslash followed by n, which the label stores as a real
            // line break.
            only.setZalrotroElementValue("first\\nsecond");
            assertEquals("first\nsecond", only.getZalrotroElementValue());

            ZalrotroHyperlinkOnly link = new ZalrotroHyperlinkOnly();
            link.setZalrotroElementValue("Guide");
            assertEquals("Guide", link.zalrotroTextHyperlink.getText());

            ZalrotroLabelLabel label = new ZalrotroLabelLabel();
            // The immutable value wins over a later ordinary set.
            label.setZalrotroElementImmutableValue("Fixed");
            label.setZalrotroElementValue("Other");
            assertEquals("Fixed", label.getZalrotroElementValue());

            ZalrotroLabelLabelController controller = new ZalrotroLabelLabelController();
            // The view is loaded first, so the controller's text node exists before any value is
            // set.
            TestForms.loadView("testLabelView.fxml", controller);
            controller.setZalrotroElementValue("Shown");
            assertEquals("Shown", controller.zalrotroText.getText());
            controller.disableZalrotroXBRL();
            assertTrue(controller.zalrotroText.isDisabled());
        });
    }

    @Test
    void dateAndDateTimeLabelsShowTheirDisplayForms() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelDateLabel date = new ZalrotroLabelDateLabel();
            date.setZalrotroElementValue("2017-04-22");
            // ISO 2017-04-22 displays as 22 Apr 2017.
            assertEquals("22 Apr 2017", date.getDisplayValue());
            date.setLocalDate(LocalDate.of(2020, 1, 2));
            assertEquals("2020-01-02", date.getZalrotroElementValue());
            assertEquals("02 Jan 2020", date.getPDFValue());
            // A null date clears both the stored value and the PDF value rather than leaving the
            // old ones.
            date.setLocalDate(null);
            assertNull(date.getZalrotroElementValue());
            assertNull(date.getPDFValue());

            ZalrotroLabelDateTimeLabel dateTime = new ZalrotroLabelDateTimeLabel();
            dateTime.setZalrotroElementValue("2017-04-22T13:00+10:00");
            // The display shows 03:00, which is 13:00 less the +10:00 offset, while the stored
            // value keeps the offset and gains seconds.
            assertEquals("22 Apr 2017 03:00", dateTime.getDisplayValue());
            assertEquals("2017-04-22T13:00:00+10:00", dateTime.getZalrotroElementValue());
            // A space-separated form with milliseconds is also read, and its time displays
            // unshifted.
            dateTime.setZalrotroElementValue("2017-04-22 13:45:00.000");
            assertEquals("22 Apr 2017 13:45", dateTime.getDisplayValue());
        });
    }

    @Test
    void countryControllerShowsTheNameForACodeAndClearsForAnUnknownOne() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelCountryLabelController country = new ZalrotroLabelCountryLabelController();
            TestForms.loadView("testLabelView.fxml", country);
            // Codes are matched in lower case: "nz" gives the country name, while "NZ" finds
            // nothing and clears both text and value.
            country.setZalrotroElementValue("nz");
            assertEquals("NEW ZEALAND", country.zalrotroText.getText());
            assertEquals("nz", country.getZalrotroElementValue());
            country.setZalrotroElementValue("cd");
            assertEquals("CONGO, DEMOCRATIC REPUBLIC OF (WAS ZAIRE", country.zalrotroText.getText());
            country.setZalrotroElementValue("NZ");
            assertNull(country.zalrotroText.getText());
            assertNull(country.getZalrotroElementValue());
        });
    }
}
