/*
 * Tests for the vertical widgets, each built directly and driven either through its own setters or
 * by typing into the text field its controller exposes. The assertions pin down four behaviours:
 * which keystrokes are refused, how numbers are formatted once focus leaves, how the reversed
 * widget negates what it shows, and how time text converts to and from decimal hours. Every test
 * body is passed to Fx.run.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The vertical widgets load their FXML views and work through their controllers.
 */
class ZalrotroVerticalWidgetsTest {

    @Test
    void textVerticalRejectsAKeystrokeThatBreaksItsEditPattern() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTextVertical text = new ZalrotroLabelTextVertical();
            ZalrotroLabelTextController controller = (ZalrotroLabelTextController) text.getZalrotroController();
            // The controller is expected to point back at the very widget that created it, not at
            // a copy.
            assertSame(text, controller.getPane());
            List<String> heard = new ArrayList<>();
            // The listener records each new value, so the list shows exactly how many changes
            // reached it and in what order.
            text.setSingleChangeListener((observable, oldValue, newValue) -> heard.add(newValue));
            text.setText("a");
            assertEquals(List.of("a"), heard);
            controller.setEditRegexPattern("^[0-9]*$");
            // Clearing the text after the pattern is set leaves an empty start, which the pattern
            // accepts because * allows zero digits.
            text.setText("");
            controller.zalrotroText.appendText("12");
            // Appending "x" would make "12x", which fails the pattern, so the value is expected to
            // stay "12".
            controller.zalrotroText.appendText("x");
            assertEquals("12", text.getZalrotroElementValue());
        });
    }

    @Test
    void twoDecimalVerticalFormatsOnFocusLoss() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTwoDecimalNumberVertical number = new ZalrotroLabelTwoDecimalNumberVertical();
            ZalrotroLabelTextController controller = (ZalrotroLabelTextController) number.getZalrotroController();
            controller.zalrotroText.appendText("5.5");
            // The assertions below expect "5.5" to be padded to "5.50" only after focus has left
            // the field.
            Fx.focusAndLeave(number, controller.zalrotroText);
            assertEquals("5.50", number.getText());
            assertEquals(5.5, number.getDouble());
        });
    }

    @Test
    void reverseVerticalShowsTheOppositeSign() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTwoDecimalNumberReverseVertical reverse = new ZalrotroLabelTwoDecimalNumberReverseVertical();
            // The stored value 12.5 is shown negated and padded to two places as "-12.50", while
            // the element value keeps the unsigned "12.5".
            reverse.setZalrotroElementValue("12.5");
            assertEquals("-12.50", reverse.getText());
            assertEquals("12.5", reverse.getZalrotroElementValue());
            ((ZalrotroLabelTextController) reverse.getZalrotroController()).zalrotroText.setText("-.");
            // "-." holds no digit, so the element value is expected to be null.
            assertNull(reverse.getZalrotroElementValue());
        });
    }

    @Test
    void dateVerticalGivesBackTheSameValue() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelDateVertical date = new ZalrotroLabelDateVertical();
            // The same ISO-style string should come back unchanged after passing through the
            // widget.
            date.setZalrotroElementValue("2024-03-05");
            assertEquals("2024-03-05", date.getZalrotroElementValue());
        });
    }

    @Test
    void timeVerticalsTakeDecimalHours() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTimeVertical time = new ZalrotroLabelTimeVertical();
            // 1.75 hours is 1 hour plus 0.75 × 60 = 45 minutes, giving "01:45".
            time.setText("1.75");
            assertEquals("01:45", time.getZalrotroElementValue());

            ZalrotroLabelTimeQuantityVertical quantity = new ZalrotroLabelTimeQuantityVertical();
            // "01:30" is 1 + 30 / 60 = 1.5 hours.
            quantity.setText("01:30");
            assertEquals("1.5", quantity.getZalrotroElementValue());
        });
    }

    @Test
    void eightDecimalPositiveVerticalRefusesAMinusSign() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelEightDecimalPositiveNumberVertical positive = new ZalrotroLabelEightDecimalPositiveNumberVertical();
            ZalrotroLabelTextController controller = (ZalrotroLabelTextController) positive.getZalrotroController();
            // The minus sign is refused, so the text stays empty, and the later "2.5" is accepted
            // as a positive value.
            controller.zalrotroText.appendText("-");
            assertEquals("", positive.getText());
            controller.zalrotroText.appendText("2.5");
            assertEquals(2.5, positive.getDouble());
        });
    }
}
