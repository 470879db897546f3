package au.com.zalrotro.widget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XBRL side of a form node: its element metadata and value, and the build, load, clear,
 * validate, enable and disable operations that the containers pass down the form tree.
 */
public interface ZalrotroController {

    /**
     * Called once the FXML fields are injected, or by the widget itself.
     */
    void initialize();

    /**
     * Appends this node's element, with its children, to resultElement; a null resultElement makes
     * it the document root.
     */
    void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception;

    /**
     * Takes the values from loadElement when its namespace and local name match this node.
     */
    void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception;

    void clearZalrotroXBRL();

    String getZalrotroElementDescription();

    void setZalrotroElementDescription(String zalrotroElementDescription);

    String getZalrotroElementGuidance();

    void setZalrotroElementGuidance(String zalrotroElementGuidance);

    String getZalrotroElementTRLabel();

    void setZalrotroElementTRLabel(String zalrotroElementTRLabel);

    String getZalrotroElementValue();

    void setZalrotroElementValue(String zalrotroElementValue);

    String getZalrotroElementName();

    void setZalrotroElementName(String zalrotroElementName);

    String getZalrotroElementNamespace();

    void setZalrotroElementNamespace(String zalrotroElementNamespace);

    String getZalrotroElementDefaultValue();

    void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue);

    String getZalrotroElementImmutableValue();

    void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue);

    /**
     * Validate state of object value.
     *
     * @throws Exception If state not valid
     */
    void validateInput() throws Exception;

    boolean getDisableZalrotroXBRL();

    void setDisableZalrotroXBRL(boolean val);

    void disableZalrotroXBRL();

    void enableZalrotroXBRL();

    /**
     * The prefix written before each element name of a namespace: the host labels in reverse
     * order, then the path segments, joined by '-'. For example
     * "http://ato.gov.au/fbo/individualtaxreturn/r3_1.0" gives
     * "au-gov-ato-fbo-individualtaxreturn-r3_1.0" and "urn:example:tax" gives "example-tax". Any
     * character an XML prefix cannot hold becomes '-', and a prefix that cannot start an XML name
     * gets a leading '_'.
     */
    static String getNSP(String namespace) {
        StringBuilder nsp = new StringBuilder();
        String rest = namespace;
        // Only "://" marks a host; a namespace with a single colon, such as a URN, takes the else
        // branch.
        int hostStart = rest.indexOf("://");
        if (hostStart >= 0) {
            rest = rest.substring(hostStart + 3);
            int hostEnd = rest.indexOf('/');
            String host = hostEnd < 0 ? rest : rest.substring(0, hostEnd);
            rest = hostEnd < 0 ? "" : rest.substring(hostEnd);
            // String.split drops trailing empty strings, so a host ending in '.' adds no empty
            // label.
            String[] labels = host.split("\\.");
            for (int i = labels.length - 1; i >= 0; i--) {
                nsp.append('-').append(labels[i]);
            }
        } else {
            // no host, as in "urn:example:tax": drop the scheme
            rest = rest.substring(rest.indexOf(':') + 1);
        }
        // Leading, doubled or trailing separators give empty segments, which are skipped, so
        // "x//y/" adds only "x" and "y".
        for (String segment : rest.split("[/:]")) {
            if (!segment.isEmpty()) {
                nsp.append('-').append(segment);
            }
        }
        // Every part was appended with a leading '-', which substring(1) drops. An empty namespace
        // gives "" here and "_" after the next check. A null namespace throws at indexOf.
        String prefix = nsp.length() > 0 ? nsp.substring(1).replaceAll("[^A-Za-z0-9._-]", "-") : "";
        // A prefix starting with a digit, '.' or '-' gets a leading '_'. For example, "urn:9x"
        // gives "_9x".
        if (prefix.isEmpty() || !(Character.isLetter(prefix.charAt(0)) || prefix.charAt(0) == '_')) {
            prefix = "_" + prefix;
        }
        return prefix;
    }
}
