package au.com.zalrotro.widget;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The host's side of the tests: its own section classes, each loading its FXML, and a form built
 * from them as a host program would.
 */
final class TestForms {

    /**
     * Every element in these tests uses this namespace. getNSP turns it into the prefix, as
     * checked in ZalrotroFormXbrlTest.
     */
    static final String NS = "http://ato.gov.au/fbo/individualtaxreturn/r3_1.0";

    private TestForms() {
    }

    /** A host's titled section, loaded from testSectionTitledPane.fxml. */
    static class TestSectionTitledPane extends ZalrotroTitledPane {
        TestSectionTitledPane() throws Exception {
            controller = new ZalrotroTitledPaneController();
            loadFxml(TestForms.class.getResource("testSectionTitledPane.fxml"), this, controller);
        }
    }

    /** A host's branch section, loaded from testBranchVBox.fxml. */
    static class TestBranchVBox extends ZalrotroNCVBox {
        TestBranchVBox() throws Exception {
            controller = new ZalrotroBranchController();
            loadFxml(TestForms.class.getResource("testBranchVBox.fxml"), this, controller);
        }
    }

    /** The form: a named ZalrotroVBox with a name field, a titled section and a branch section. */
    static class Form {
        /**
         * Field initializers run before the constructor body, so both sections have loaded their
         * FXML before any name is set.
         */
        final ZalrotroVBox root = new ZalrotroVBox();
        final ZalrotroLabelText name = new ZalrotroLabelText();
        final TestSectionTitledPane income = new TestSectionTitledPane();
        final TestBranchVBox person = new TestBranchVBox();

        Form() throws Exception {
            root.setZalrotroElementName("Return");
            root.setZalrotroElementNamespace(NS);
            name.setZalrotroElementName("Name");
            name.setZalrotroElementNamespace(NS);
            name.setZalrotroElementDescription("Full name");
            // The order added here is the order the children are built, giving Name, Income,
            // Person.
            root.getChildren().addAll(name, income, person);
        }

        /**
         * The cast throws ClassCastException if the field found under this name is a different
         * widget type.
         */
        ZalrotroLabelText occupation() {
            return (ZalrotroLabelText) find(income, "Occupation");
        }

        ZalrotroLabelTwoDecimalAmountTR salary() {
            return (ZalrotroLabelTwoDecimalAmountTR) find(income, "Salary");
        }

        ZalrotroLabelTFN tfn() {
            return (ZalrotroLabelTFN) find(person, "TFN");
        }

        ZalrotroLabelText note() {
            return (ZalrotroLabelText) find(person, "Note");
        }

        private static ZalrotroController find(ZalrotroPane section, String name) {
            // Both sections' controllers are cast to ZalrotroBranchController, so the titled
            // pane's ZalrotroTitledPaneController must be one too.
            return ((ZalrotroBranchController) section.getZalrotroController()).getZalrotroControllerByNameNS(NS, name);
        }

        Document build() throws Exception {
            Document doc = newDocument();
            // With a null parent, the root creates the document element itself, named Return in
            // NS.
            root.buildZalrotroXBRL(doc, null);
            return doc;
        }
    }

    /** Loads one of the test views with the given controller, as a host loads its own views. */
    static Parent loadView(String fxml, Object controller) throws Exception {
        FXMLLoader loader = new FXMLLoader(TestForms.class.getResource(fxml));
        // The controller must be set before load(). If the FXML also names a controller class,
        // loading fails.
        loader.setController(controller);
        return loader.load();
    }

    static Document newDocument() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, DOM nodes give no local names or namespace URIs, and the
        // tests compare both.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().newDocument();
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }
}
