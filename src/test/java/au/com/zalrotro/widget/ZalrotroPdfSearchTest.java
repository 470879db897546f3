/*
 * Queries a sample form for its PDF output and its search matches, and checks that sections
 * holding values are expanded. Values set on leaves decide the containers' hasPDFValue and
 * doPDFOutput, and a hidden leaf counts for nothing. expandTitlePanes opens a titled pane below a
 * branch only when something inside it has a value.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

import au.com.zalrotro.widget.TestForms.Form;

/**
 * PDF-output and search queries over a form tree, and expanding sections with values.
 */
class ZalrotroPdfSearchTest {

    /**
     * The person section's second child is the notes titled pane.
     */
    private static TitledPane notesPane(Form form) {
        return (TitledPane) form.person.getChildren().get(1);
    }

    @Test
    void answersPdfAndSearchQueriesAndExpandsSectionsWithValues() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            ZalrotroLabelTwoDecimalAmountTR salary = form.salary();
            salary.setZalrotroElementValue("1234.5");
            assertTrue(form.root.hasPDFValue());
            // Income holds the salary that was set; person has no value, so it gives output only
            // when true is passed.
            assertTrue(form.income.doPDFOutput(false));
            assertFalse(form.person.doPDFOutput(false));
            assertTrue(form.person.doPDFOutput(true));
            // The two-decimal amount prints as currency with a thousands comma and two places, so
            // 1234.5 becomes $1,234.50.
            assertEquals("$1,234.50", salary.getPDFValue());
            assertEquals("Salary or wages", salary.getPDFLabel());
            assertEquals("1", salary.getPDFLabelLetter());
            assertEquals("right", salary.getPDFValueAlignment());
            assertEquals(0.4, salary.getPDFValueWidthRatio());
            // For a titled section, the PDF children are just its content node.
            assertEquals(List.of(form.income.getContent()), form.income.getPDFChildNodes());
            assertTrue(salary.hasSearchText("wages"));

            // A note value inside the person section makes its notes pane expand.
            form.note().setZalrotroElementValue("Rental");
            ((ZalrotroBranchController) form.person.getZalrotroController()).expandTitlePanes();
            assertTrue(notesPane(form).isExpanded());
        });
    }

    @Test
    void hasPDFValueFollowsVisibleChildrenOnly() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            form.occupation().setZalrotroElementValue("Teacher");
            assertTrue(form.income.hasPDFValue());
            // Hiding the only leaf with a value makes both income and root report no value, even
            // though the value is kept; a visible TFN brings it back.
            form.occupation().setVisible(false);
            assertFalse(form.income.hasPDFValue());
            assertFalse(form.root.hasPDFValue());
            form.tfn().setZalrotroElementValue("123456782");
            assertTrue(form.root.hasPDFValue());
        });
    }

    @Test
    void searchFindsDescriptionAndValueAndLabelMatchesTheWholeTaxReturnLabel() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelText text = new ZalrotroLabelText();
            text.setZalrotroElementDescription("Gross interest");
            text.setZalrotroElementTRLabel("10L");
            text.setZalrotroElementValue("Bank of Oz");
            // Matching ignores case and looks in both description and value, and a "label: " query
            // matches the whole tax return label, while "label:10" finds nothing.
            assertTrue(text.hasSearchText("interest"));
            assertTrue(text.hasSearchText("of oz"));
            assertTrue(text.hasSearchText("label: 10l"));
            assertFalse(text.hasSearchText("label:10"));
            assertFalse(text.hasSearchText("dividend"));
        });
    }

    @Test
    void expandTitlePanesOpensOnlySectionsWithValues() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            ZalrotroBranchController branch = (ZalrotroBranchController) form.person.getZalrotroController();
            // A TFN alone does not open the notes pane, because the pane itself holds no value.
            form.tfn().setZalrotroElementValue("123456782");
            branch.expandTitlePanes();
            assertFalse(notesPane(form).isExpanded());

            ZalrotroLabelText more = new ZalrotroLabelText();
            more.setZalrotroElementValue("x");
            // A titled pane added inside income's content around a field with a value is found and
            // opened.
            TitledPane inner = new TitledPane("More", new VBox(more));
            inner.setExpanded(false);
            ((VBox) form.income.getContent()).getChildren().add(inner);
            ((ZalrotroBranchController) form.income.getZalrotroController()).expandTitlePanes();
            assertTrue(inner.isExpanded());
        });
    }
}
