/*
 * Drives the text-based input widgets by appending or setting text. It checks what text is kept,
 * how it is formatted after Fx.focusAndLeave, and when the field is marked with the
 * error_background style. Edit patterns and number rules refuse keystrokes outright, while final
 * patterns and ABN/TFN checksums only mark or clear the field once editing ends. The vertical
 * variants are reached through their controllers.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Labelled text, number, ABN and TFN, password and text area fields.
 */
class ZalrotroTextFieldsTest {

    /**
     * The mark is a style class on the input control.
     */
    private static boolean marked(ZalrotroLabelAbstractPane field) {
        return field.getControl().getStyleClass().contains("error_background");
    }

    @Test
    void labelledTextChecksItsPatternsAndShowsPromptGuidanceAndLabel() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelText text = new ZalrotroLabelText();
            // The edit pattern allows letters only, so appending "1" is refused and the value
            // stays "S".
            text.setEditRegexPattern("^[A-Za-z]*$");
            text.setFinalRegexPattern("^[A-Za-z]{2,}$");
            text.setPromptText("as on your passport");
            text.setZalrotroElementGuidance("Your family name\\nonly");
            text.setZalrotroElementTRLabel("A");
            text.zalrotroText.appendText("S");
            text.zalrotroText.appendText("1");
            assertEquals("S", text.getZalrotroElementValue());
            // "S" is one letter and the final pattern needs at least two, so leaving the field
            // marks it.
            Fx.focusAndLeave(text, text.zalrotroText);
            assertTrue(marked(text));
            assertEquals("as on your passport", text.zalrotroText.getPromptText());
            // The backslash-n pair in the guidance becomes a line break in the tooltip.
            assertEquals("Your family name\nonly", text.zalrotroGuidance.getTooltip().getText());
            assertEquals("A", text.taxReturnLabel.getText());

            ZalrotroLabelTextVertical vertical = new ZalrotroLabelTextVertical();
            ZalrotroLabelTextController controller = (ZalrotroLabelTextController) vertical.getZalrotroController();
            controller.setZalrotroElementGuidance("Help");
            controller.setZalrotroElementTRLabel("B");
            assertTrue(controller.zalrotroGuidance.isVisible());
            assertEquals("B", controller.taxReturnLabel.getText());
            // In the vertical variant, a final pattern mismatch marks the field as soon as the
            // text is set.
            controller.setFinalRegexPattern("^[0-9]+$");
            vertical.setText("x");
            assertTrue(controller.zalrotroText.getStyleClass().contains("error_background"));
        });
    }

    @Test
    void longLabelTextWrapsInsteadOfBeingCutShort() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelText text = new ZalrotroLabelText();
            // The long description wraps, so at width 60 the label needs more than twice its
            // one-line height.
            text.setZalrotroElementDescription("Total of all the deductions that you claim for this income year");
            Fx.focusAndLeave(text, text.zalrotroText);
            text.zalrotroLabel.applyCss();
            assertTrue(text.zalrotroLabel.prefHeight(60) > 2 * text.zalrotroLabel.prefHeight(-1));
        });
    }

    @Test
    void numberFieldsFormatOnFocusLossAndGiveADouble() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTwoDecimalNumber number = new ZalrotroLabelTwoDecimalNumber();
            // Appending "45" would give three decimal places, so it is refused, and leaving the
            // field pads -12.3 to -12.30.
            number.zalrotroText.appendText("-12.3");
            number.zalrotroText.appendText("45");
            Fx.focusAndLeave(number, number.zalrotroText);
            assertEquals("-12.30", number.getText());
            assertEquals(-12.3, number.getDouble());
        });
    }

    @Test
    void eightAndZeroDecimalsFormatWithTheirOwnPlaces() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelEightDecimalNumber eight = new ZalrotroLabelEightDecimalNumber();
            // The eight-decimal field pads 1.5 to eight places.
            eight.zalrotroText.appendText("1.5");
            Fx.focusAndLeave(eight, eight.zalrotroText);
            assertEquals("1.50000000", eight.getText());

            ZalrotroLabelZeroDecimalNumber whole = new ZalrotroLabelZeroDecimalNumber("0");
            // The zero-decimal field refuses the decimal point, and formatting drops the leading
            // zeros, giving -12.
            whole.zalrotroText.appendText("-0012");
            whole.zalrotroText.appendText(".");
            Fx.focusAndLeave(whole, whole.zalrotroText);
            assertEquals("-12", whole.getText());

            ZalrotroLabelZeroDecimalPositiveNumber positive = new ZalrotroLabelZeroDecimalPositiveNumber();
            // The positive field refuses the minus sign, and "0042" formats as 42.
            positive.zalrotroText.appendText("-");
            positive.zalrotroText.appendText("0042");
            Fx.focusAndLeave(positive, positive.zalrotroText);
            assertEquals("42", positive.getText());
        });
    }

    @Test
    void percentRefusesAMinusSign() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelTwoDecimalPositivePercent percent = new ZalrotroLabelTwoDecimalPositivePercent();
            // A minus sign is refused even as the first character, leaving the text empty, and
            // "45." pads to 45.00.
            percent.zalrotroText.appendText("-");
            assertEquals("", percent.getText());
            percent.zalrotroText.appendText("45.");
            Fx.focusAndLeave(percent, percent.zalrotroText);
            assertEquals("45.00", percent.getText());
        });
    }

    @Test
    void abnAndTfnFieldsCheckTheirChecksums() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelABN abn = new ZalrotroLabelABN();
            // Changing only the last digit breaks the ABN checksum, so the field is marked after
            // it is left; the TFN pair works the same way.
            abn.setText("51824753556");
            Fx.focusAndLeave(abn, abn.zalrotroText);
            assertFalse(marked(abn));
            abn.setText("51824753557");
            Fx.focusAndLeave(abn, abn.zalrotroText);
            assertTrue(marked(abn));

            ZalrotroLabelTFN tfn = new ZalrotroLabelTFN();
            tfn.setText("123456782");
            Fx.focusAndLeave(tfn, tfn.zalrotroText);
            assertFalse(marked(tfn));
            tfn.setText("123456789");
            Fx.focusAndLeave(tfn, tfn.zalrotroText);
            assertTrue(marked(tfn));
        });
    }

    @Test
    void abnAndTfnKeepDigitsOnlyAndClearTextOfTheWrongLength() throws Exception {
        Fx.run(() -> {
            // checkTFN also accepts an eight-digit number, and changing the first digit to 0 fails
            // the ABN check.
            assertTrue(ZalrotroLabelTFN.checkTFN("12345677"));
            assertFalse(ZalrotroLabelTFN.checkTFN("12345678"));
            assertFalse(ZalrotroLabelABN.checkABN("01824753556"));

            ZalrotroLabelTFN tfn = new ZalrotroLabelTFN();
            // Text containing a non-digit is cleared entirely when set, and a TFN that is too
            // short is cleared on leaving.
            tfn.setText("1234x");
            assertEquals("", tfn.getText());
            tfn.setText("1234");
            Fx.focusAndLeave(tfn, tfn.zalrotroText);
            assertEquals("", tfn.getText());

            ZalrotroLabelABN abn = new ZalrotroLabelABN();
            // Twelve digits is too long for an ABN and is cleared when set; ten digits is cleared
            // only on leaving.
            abn.setText("518247535561");
            assertEquals("", abn.getText());
            abn.setText("5182475355");
            Fx.focusAndLeave(abn, abn.zalrotroText);
            assertEquals("", abn.getText());
        });
    }

    @Test
    void passwordKeepsItsValueAndTabLeavesTheTextArea() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelPassword password = new ZalrotroLabelPassword();
            password.setZalrotroElementValue("s3cret");
            assertEquals("s3cret", password.getZalrotroElementValue());

            ZalrotroLabelTextAreaVertical area = new ZalrotroLabelTextAreaVertical();
            area.setZalrotroElementValue("line one");
            Fx.focusAndLeave(area, area.zalrotroTextArea);
            area.zalrotroTextArea.requestFocus();
            // A Tab key press moves focus out of the text area and inserts nothing, so the value
            // stays unchanged.
            Event.fireEvent(area.zalrotroTextArea, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.TAB, false, false, false, false));
            assertFalse(area.zalrotroTextArea.isFocused());
            assertEquals("line one", area.getZalrotroElementValue());
        });
    }
}
