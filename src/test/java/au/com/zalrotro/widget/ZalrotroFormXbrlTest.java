/*
 * Checks the round trip between a form tree of widgets and an XBRL DOM. Building nests each named
 * widget's element under its named containers. Loading matches elements by local name and
 * namespace, and it applies the visibility and editability attributes. Clear, disable, enable and
 * validate each reach the whole tree from the root. Helpers flatten a built document into a
 * one-line string, so a whole tree compares in one assertion, and they wrap body XML in a Return
 * root before loading it. Immutable values are kept through both clear and load.
 */
package au.com.zalrotro.widget;

import static au.com.zalrotro.widget.TestForms.NS;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import au.com.zalrotro.widget.TestForms.Form;

/**
 * Build, load, clear, disable, enable and validate XBRL over a whole form tree.
 */
class ZalrotroFormXbrlTest {

    /**
     * Namespace bound to the z prefix in load; the isVisible and isEditable attributes are read
     * under it.
     */
    private static final String Z = "http://www.zalrotro.com.au/";

    /**
     * Collects element children only, so whitespace text and comments between elements never shift
     * the list.
     */
    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /**
     * Leaves print as name=text and containers as name(children), separated by spaces. A leaf with
     * no text prints as name=, so empty elements still show. For example, a Person holding TFN and
     * Note gives Person(TFN=123456782 Note=n).
     */
    private static String names(Element parent) {
        StringBuilder sb = new StringBuilder();
        for (Element e : children(parent)) {
            sb.append(e.getLocalName()).append(children(e).isEmpty() ? "=" + e.getTextContent() : "(" + names(e) + ")").append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * The body is wrapped in a Return root that declares the r and z prefixes, and loading starts
     * at that root, as it would for a built document.
     */
    private static Document load(Form form, String body) throws Exception {
        Document doc = TestForms.parse("<r:Return xmlns:r='" + NS + "' xmlns:z='" + Z + "'>" + body + "</r:Return>");
        form.root.loadZalrotroXBRL(doc, doc.getDocumentElement());
        return doc;
    }

    /**
     * The root element takes the prefix that getNSP derives from its namespace, and each value
     * sits under its container in tree order.
     */
    @Test
    void buildsPrefixedElementsNestedUnderNamedContainers() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            form.name.setZalrotroElementValue("Jane");
            form.occupation().setZalrotroElementValue("Teacher");
            form.salary().setZalrotroElementValue("1234.50");
            form.tfn().setZalrotroElementValue("123456782");
            form.note().setZalrotroElementValue("n");

            Element root = form.build().getDocumentElement();
            assertEquals(NS, root.getNamespaceURI());
            assertEquals(ZalrotroController.getNSP(NS) + ":Return", root.getTagName());
            assertEquals("Name=Jane Income(Occupation=Teacher Salary=1234.50) Person(TFN=123456782 Note=n)", names(root));
        });
    }

    /**
     * An HBox given its name and namespace after it is created still builds an element, empty here
     * even though an immutable value was set. The anonymous pane added to person has no name and
     * does not appear in Person(...).
     */
    @Test
    void anHBoxNamedBeforeItsControllerExistsBuildsItsElementAndAPaneWithoutControllerIsSkipped() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            ZalrotroAbstractHBox row = new ZalrotroAbstractHBox() {
                public Double getPDFFontSize() { return null; }
                public Double getPDFValueWidthRatio() { return null; }
            };
            row.setZalrotroElementImmutableValue("Fixed");
            assertEquals("Fixed", row.getZalrotroElementImmutableValue());
            row.setZalrotroElementName("Row");
            row.setZalrotroElementNamespace(NS);
            form.root.getChildren().add(row);
            form.person.getChildren().add(new ZalrotroLabelNCHorizontal() {});
            assertEquals("Name= Income(Occupation= Salary=) Person(TFN= Note=) Row=", names(form.build().getDocumentElement()));
        });
    }

    /**
     * A hidden element is also made unmanaged, so it takes no layout space, and isEditable set to
     * false turns off editing.
     */
    @Test
    void loadsValuesByNameAndNamespaceAndHonoursTheAttributes() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            load(form, "<r:Name z:isVisible='false'>Jane</r:Name><r:Income><r:Occupation z:isEditable='false'>Teacher</r:Occupation></r:Income>"
                    + "<r:Person><r:TFN>123456782</r:TFN><r:Note>n</r:Note></r:Person>");
            // Lookup by namespace and local name returns the same widget instance that received
            // the loaded value.
            assertSame(form.name, form.root.getZalrotroControllerByNameNS(NS, "Name"));
            assertEquals("Jane", form.name.getZalrotroElementValue());
            assertFalse(form.name.isVisible());
            assertFalse(form.name.isManaged());
            assertEquals("Teacher", form.occupation().getZalrotroElementValue());
            assertFalse(form.occupation().getEditable());
            assertEquals("123456782", form.tfn().getZalrotroElementValue());
            assertEquals("n", form.note().getZalrotroElementValue());
        });
    }

    @Test
    void clearsDisablesEnablesAndValidatesTheWholeTree() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            form.name.setZalrotroElementImmutableValue("Fixed");
            // "Teacher 1" contains a space and a digit, so it fails the letters-only final pattern
            // and validateInput throws.
            form.occupation().setFinalRegexPattern("^[A-Za-z]+$");
            form.occupation().setZalrotroElementValue("Teacher 1");
            form.note().setZalrotroElementValue("n");
            form.salary().setZalrotroElementValue("12.34");
            assertThrows(Exception.class, () -> form.root.validateInput());

            // Clearing removes every value except the immutable one, and once the failing text is
            // gone, validation passes.
            form.root.clearZalrotroXBRL();
            assertEquals("Fixed", form.name.getZalrotroElementValue());
            assertFalse(form.occupation().hasPDFValue());
            assertFalse(form.note().hasPDFValue());
            assertFalse(form.salary().hasPDFValue());
            assertDoesNotThrow(() -> form.root.validateInput());

            // A bare box disables its own controller directly; from the root, disable and enable
            // reach leaves inside nested containers.
            ZalrotroNCVBox box = new ZalrotroNCVBox() {};
            box.disableZalrotroXBRL();
            assertTrue(box.getZalrotroController().getDisableZalrotroXBRL());
            form.root.disableZalrotroXBRL();
            assertTrue(form.occupation().getDisableZalrotroXBRL());
            assertTrue(form.note().getDisableZalrotroXBRL());
            assertTrue(form.tfn().getDisableZalrotroXBRL());
            form.root.enableZalrotroXBRL();
            assertFalse(form.occupation().getDisableZalrotroXBRL());
            assertFalse(form.note().getDisableZalrotroXBRL());
        });
    }

    @Test
    void aRoundTripGivesTheSameValuesAndIgnoresOtherElements() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            form.name.setZalrotroElementValue("Jane");
            form.occupation().setZalrotroElementValue("Teacher");
            form.salary().setZalrotroElementValue("10.00");
            form.tfn().setZalrotroElementValue("123456782");
            form.note().setZalrotroElementValue("n");
            // A group with no name of its own still has its named child built, at the end of the
            // root.
            ZalrotroVBox group = new ZalrotroVBox();
            ZalrotroLabelText extra = new ZalrotroLabelText();
            extra.setZalrotroElementName("Extra");
            extra.setZalrotroElementNamespace(NS);
            extra.setZalrotroElementValue("x");
            group.getChildren().add(extra);
            form.root.getChildren().add(group);
            Document doc = form.build();
            String built = names(doc.getDocumentElement());
            assertTrue(built.endsWith("Extra=x"));

            // Clearing before the load shows that the values come from the built document, and the
            // rebuilt string must match it exactly.
            form.root.clearZalrotroXBRL();
            form.root.loadZalrotroXBRL(doc, doc.getDocumentElement());
            assertEquals(built, names(form.build().getDocumentElement()));

            // An unknown element and a Name in another namespace are both ignored, so the name
            // loaded earlier stays.
            load(form, "<r:Unknown>x</r:Unknown><o:Name xmlns:o='urn:other'>Other</o:Name>");
            assertEquals("Jane", form.name.getZalrotroElementValue());
        });
    }

    @Test
    void anImmutableValueSurvivesClearAndLoad() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            // Neither clear nor a load carrying a different value replaces an immutable value.
            form.occupation().setZalrotroElementImmutableValue("Fixed");
            form.root.clearZalrotroXBRL();
            load(form, "<r:Income><r:Occupation>Teacher</r:Occupation></r:Income>");
            assertEquals("Fixed", form.occupation().getZalrotroElementValue());
        });
    }

    @Test
    void attributesShowAgainAndMakeEditableAgain() throws Exception {
        Fx.run(() -> {
            Form form = new Form();
            // Loading true after false reverses both attributes, so the field is visible, managed
            // and editable again.
            load(form, "<r:Name z:isVisible='false' z:isEditable='false'>Jane</r:Name>");
            assertFalse(form.name.isVisible());
            load(form, "<r:Name z:isVisible='true' z:isEditable='true'>Jane</r:Name>");
            assertTrue(form.name.isVisible());
            assertTrue(form.name.isManaged());
            assertTrue(form.name.getEditable());
        });
    }

    /**
     * The prefix must be the same each time for the same namespace and valid as an XML prefix.
     * This holds even for a namespace with a port, spaces and a query, or a URN whose second part
     * starts with a digit.
     */
    @Test
    void getNSPGivesAPrefixThatCreateElementNSAccepts() throws Exception {
        Document doc = TestForms.newDocument();
        assertEquals("au-gov-ato-fbo-individualtaxreturn-r3_1.0", ZalrotroController.getNSP(NS));
        for (String ns : new String[] { "http://www.example.com:8080/a b/x?y=1", "urn:3com:tax:2024" }) {
            String nsp = ZalrotroController.getNSP(ns);
            assertEquals(nsp, ZalrotroController.getNSP(ns));
            Element el = assertDoesNotThrow(() -> doc.createElementNS(ns, nsp + ":Total"));
            assertEquals(nsp, el.getPrefix());
        }
    }

    @Test
    void validateThrowsForABrokenFinalPatternOrAnInvalidTfnAndPassesBlanks() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelText text = new ZalrotroLabelText();
            // "AB" has two letters where three are needed, so validation throws, while an empty
            // value is not checked against the pattern.
            text.setFinalRegexPattern("^[A-Z]{3}$");
            text.setZalrotroElementValue("AB");
            assertThrows(Exception.class, text::validateInput);
            text.setZalrotroElementValue("");
            assertDoesNotThrow(text::validateInput);

            Form form = new Form();
            // The nine-digit number fails the TFN checksum, so validating from the root throws; a
            // blank TFN passes.
            form.tfn().setZalrotroElementValue("123456789");
            assertThrows(Exception.class, () -> form.root.validateInput());
            form.tfn().setZalrotroElementValue("");
            assertDoesNotThrow(() -> form.root.validateInput());
        });
    }

    @Test
    void anEmptyTimeQuantityBuildsAnEmptyElementAndAClearedReverseFieldReadsNull() throws Exception {
        Fx.run(() -> {
            ZalrotroVBox form = new ZalrotroVBox();
            form.setZalrotroElementName("Return");
            form.setZalrotroElementNamespace(NS);
            ZalrotroLabelTimeQuantityVertical hours = new ZalrotroLabelTimeQuantityVertical();
            hours.setZalrotroElementName("Hours");
            hours.setZalrotroElementNamespace(NS);
            ZalrotroLabelTwoDecimalNumberReverseVertical loss = new ZalrotroLabelTwoDecimalNumberReverseVertical();
            loss.setZalrotroElementName("Loss");
            loss.setZalrotroElementNamespace(NS);
            loss.setZalrotroElementValue("5");
            ZalrotroLabelEightDecimalNumberReverseVertical rate = new ZalrotroLabelEightDecimalNumberReverseVertical();
            rate.setZalrotroElementValue("0.5");
            form.getChildren().addAll(hours, loss, rate);

            form.clearZalrotroXBRL();
            Document doc = TestForms.newDocument();
            // With a null parent, the container becomes the document's root element, which is
            // where names starts reading.
            form.buildZalrotroXBRL(doc, null);
            assertEquals("Hours= Loss=", names(doc.getDocumentElement()));
            assertFalse(hours.hasPDFValue());
            // The cleared reverse fields read null for both value and text, not an empty string.
            assertNull(loss.getZalrotroElementValue());
            assertNull(loss.getText());
            assertNull(rate.getZalrotroElementValue());
        });
    }
}
