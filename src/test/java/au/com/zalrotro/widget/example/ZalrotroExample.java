/*
 * A JavaFX Application that builds a small form of named widgets in one namespace and loads an XML
 * document into it. It then has the form write its data into a new document, prints that document
 * indented to standard output, and shows the form in a window. Loading happens before building, so
 * the printed output reflects the loaded values.
 */
package au.com.zalrotro.widget.example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.w3c.dom.Document;

import au.com.zalrotro.widget.ZalrotroFlowPane;
import au.com.zalrotro.widget.ZalrotroLabelABN;
import au.com.zalrotro.widget.ZalrotroLabelDate;
import au.com.zalrotro.widget.ZalrotroLabelStateCombo;
import au.com.zalrotro.widget.ZalrotroLabelTFN;
import au.com.zalrotro.widget.ZalrotroLabelText;
import au.com.zalrotro.widget.ZalrotroLabelTextVertical;
import au.com.zalrotro.widget.ZalrotroLabelTime;
import au.com.zalrotro.widget.ZalrotroLabelTwoDecimalAmountTR;
import au.com.zalrotro.widget.ZalrotroPane;
import au.com.zalrotro.widget.ZalrotroScrollPane;
import au.com.zalrotro.widget.ZalrotroVBox;

/**
 * The host's part, and no more: builds a small form, loads an XBRL file into it (the sample beside
 * this class when no path is given), prints the XBRL the form builds back, and shows the form.
 */
public class ZalrotroExample extends Application {

    /**
     * Every widget passed through named gets this namespace, so loading and building both match
     * elements under this one URI.
     */
    static final String NS = "http://ato.gov.au/fbo/individualtaxreturn/r3_1.0";

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Returns the same widget it was given, so widgets can be created, named and added in a single
     * expression.
     */
    private static <T extends ZalrotroPane> T named(T widget, String name, String description) {
        widget.setZalrotroElementName(name);
        widget.setZalrotroElementNamespace(NS);
        widget.setZalrotroElementDescription(description);
        return widget;
    }

    @Override
    public void start(Stage stage) throws Exception {
        ZalrotroVBox form = named(new ZalrotroVBox(), "Return", "Individual tax return");
        ZalrotroFlowPane fields = new ZalrotroFlowPane(10, 10);
        fields.getChildren().addAll(
                named(new ZalrotroLabelText(), "Name", "Full name"),
                named(new ZalrotroLabelTwoDecimalAmountTR(), "Salary", "Salary or wages"),
                named(new ZalrotroLabelDate(), "DateOfBirth", "Date of birth"),
                named(new ZalrotroLabelTime(), "StartTime", "Start time"),
                named(new ZalrotroLabelABN(), "ABN", "Australian business number"),
                named(new ZalrotroLabelTFN(), "TFN", "Tax file number"),
                named(new ZalrotroLabelStateCombo(), "State", "State"),
                named(new ZalrotroLabelTextVertical(), "Occupation", "Main occupation"));
        // The flow pane sits inside the scroll pane, and the scroll pane is added to the form.
        ZalrotroScrollPane scroll = new ZalrotroScrollPane();
        // Fit-to-width sizes the content to the scroll pane's width, so the flow pane's row breaks
        // follow the window width.
        scroll.setFitToWidth(true);
        scroll.setContent(fields);
        form.getChildren().add(scroll);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed, because without it the parsed elements carry no namespace
        // URI to match against NS.
        factory.setNamespaceAware(true);
        List<String> args = getParameters().getRaw();
        // The first raw argument is read as a file path, and with no arguments the sample.xml
        // resource next to this class is used instead.
        try (InputStream in = args.isEmpty() ? ZalrotroExample.class.getResourceAsStream("sample.xml")
                : new FileInputStream(args.get(0))) {
            Document loaded = factory.newDocumentBuilder().parse(in);
            // Loading starts from the document's root element.
            form.loadZalrotroXBRL(loaded, loaded.getDocumentElement());
        }

        Document built = factory.newDocumentBuilder().newDocument();
        // The form writes into an empty document and is given null for the second argument.
        form.buildZalrotroXBRL(built, null);
        Transformer out = TransformerFactory.newInstance().newTransformer();
        // Indenting only changes the layout of the printed text, not the document itself.
        out.setOutputProperty(OutputKeys.INDENT, "yes");
        out.transform(new DOMSource(built), new StreamResult(System.out));
        // Ends the printed document with a line break.
        System.out.println();

        stage.setTitle("Zalrotro widget example");
        stage.setScene(new Scene(form, 900, 400));
        stage.show();
    }
}
