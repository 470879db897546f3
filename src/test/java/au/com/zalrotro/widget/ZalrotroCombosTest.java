/*
 * Checks the combo widgets on the FX thread. Fixed lists keep a stored key apart from its display
 * text, ignore keys missing from their list by keeping the previous value, and clear to null. The
 * autocomplete widget and controller sort items by display text ignoring case, show one item for
 * repeated display text, filter by typed text ignoring case, and keep a value set before the items
 * arrive.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.util.Pair;

import org.junit.jupiter.api.Test;

/**
 * Fixed-choice and autocomplete combos.
 */
class ZalrotroCombosTest {

    /**
     * Keys map to display text, given out of order and in mixed case, with one empty display text,
     * so sorting and filtering both have work to do.
     */
    private static ObservableList<Pair<String, String>> fruit() {
        return FXCollections.observableArrayList(new Pair<>("b", "Banana"), new Pair<>("a", "apple"),
                new Pair<>("c", "Cherry"), new Pair<>("x", ""));
    }

    /**
     * Reads the display text of each item in the combo's current order, which is what the sorting
     * and filtering assertions compare.
     */
    private static List<String> shown(ComboBox combo) {
        List<String> result = new ArrayList<>();
        for (Object item : combo.getItems()) {
            result.add(((Pair<String, String>) item).getValue());
        }
        return result;
    }

    @Test
    void fixedComboStoresTheKeyAndShowsTheDisplayText() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelBlankNoYesCombo combo = new ZalrotroLabelBlankNoYesCombo();
            combo.setZalrotroElementValue("true");
            assertEquals("true", combo.getZalrotroElementValue());
            assertEquals("Yes", combo.getPDFValue());
            // "maybe" is not a key in the list, so the stored value stays "true".
            combo.setZalrotroElementValue("maybe");
            assertEquals("true", combo.getZalrotroElementValue());
            combo.clearZalrotroXBRL();
            assertEquals(null, combo.getZalrotroElementValue());
        });
    }

    @Test
    void eachFixedListMapsItsKeysToItsDisplayText() throws Exception {
        Fx.run(() -> {
            // Each row holds a combo, a key and the display text expected for that key; the cast
            // below requires every listed combo to be a ZalrotroLabelBlankNoYesCombo.
            Object[][] cases = {
                { new ZalrotroLabelNoYesCombo(), "false", "No" },
                { new ZalrotroLabelYesNoCombo(), "true", "Yes" },
                { new ZalrotroLabelStateCombo(), "AAT", "AAT" },
                { new ZalrotroLabelSexCodeCombo(), "2", "2 - female" },
                { new ZalrotroLabelResidencyTaxStatusCombo(), "Working Holiday Maker", "Working Holiday Maker" },
                { new ZalrotroLabelSeniorsTaxOffsetTypeCombo(), "illness-separated", "Illness separated" },
                { new ZalrotroLabelLumpSumACodeCombo(), "T", "T" },
                { new ZalrotroLabelServiceLineCodeCombo(), "02", "Landline or fixed line" },
            };
            for (Object[] c : cases) {
                ZalrotroLabelBlankNoYesCombo combo = (ZalrotroLabelBlankNoYesCombo) c[0];
                combo.setZalrotroElementValue((String) c[1]);
                assertEquals(c[1], combo.getZalrotroElementValue(), combo.getClass().getSimpleName());
                assertEquals(c[2], combo.getPDFValue(), combo.getClass().getSimpleName());
            }

            ZalrotroLabelPairComboController pair = new ZalrotroLabelPairComboController();
            // Loading the view with this controller injects its FXML fields before setItems uses
            // them.
            TestForms.loadView("testComboView.fxml", pair);
            pair.setItems(fruit());
            pair.setZalrotroElementValue("c");
            assertEquals("c", pair.getZalrotroElementValue());
            assertEquals("Cherry", pair.getDisplayValue("c"));
            // "z" is not among the keys, so "c" is kept.
            pair.setZalrotroElementValue("z");
            assertEquals("c", pair.getZalrotroElementValue());
        });
    }

    @Test
    void autocompleteSortsItsListAndTypedTextFiltersIt() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelComboAutocomplete combo = new ZalrotroLabelComboAutocomplete();
            combo.setItems(fruit());
            // Sorted by display text ignoring case, with the empty display text first.
            assertEquals(List.of("", "apple", "Banana", "Cherry"), shown(combo.zalrotroCombo));
            // "AN" matches "Banana" only, since matching ignores case.
            combo.zalrotroCombo.getEditor().setText("AN");
            assertEquals(List.of("Banana"), shown(combo.zalrotroCombo));
            combo.setZalrotroElementValue("b");
            assertEquals("b", combo.getZalrotroElementValue());

            // A value set before any items exist still holds once setItems supplies a matching
            // key.
            ZalrotroLabelComboAutocomplete early = new ZalrotroLabelComboAutocomplete();
            early.setZalrotroElementValue("c");
            early.setItems(fruit());
            assertEquals("c", early.getZalrotroElementValue());
        });
    }

    @Test
    void autocompleteControllerDropsRepeatedDisplayTextAndOrdersEqualTextByKey() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelComboAutocompleteController controller = new ZalrotroLabelComboAutocompleteController();
            TestForms.loadView("testComboView.fxml", controller);
            controller.setZalrotroElementValue("a");
            controller.setItems(fruit());
            assertEquals("a", controller.getZalrotroElementValue());
            ObservableList<Pair<String, String>> items = fruit();
            items.addAll(new Pair<>("b2", "Banana"), new Pair<>("a0", "Apple"));
            controller.setItems(items);
            // The second "Banana" (key "b2") is not shown. "apple" (key "a") comes before "Apple"
            // (key "a0") because their text is equal ignoring case, so key order decides.
            assertEquals(List.of("", "apple", "Apple", "Banana", "Cherry"), shown(controller.zalrotroCombo));
            controller.setZalrotroElementValue("c");
            assertEquals("c", controller.getZalrotroElementValue());
            controller.setZalrotroElementValue(null);
            // With the value cleared, "e" keeps both apples and "Cherry", and the empty display
            // text no longer shows.
            controller.zalrotroCombo.getEditor().setText("e");
            assertEquals(List.of("apple", "Apple", "Cherry"), shown(controller.zalrotroCombo));
        });
    }
}
