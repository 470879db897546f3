/*
 * The common contract for form elements: element metadata, the current value, input validation,
 * and the hooks a PDF writer calls to lay out each element.
 */
package au.com.zalrotro.widget;

import java.util.List;

import javafx.scene.Node;

/**
 * This interface defines the methods that must be implemented by the different
 * ZalrotroPane implementations.
 */
public interface ZalrotroPane {


    ZalrotroController getZalrotroController();

    String getZalrotroElementDescription();

    void setZalrotroElementDescription(String zalrotroElementDescription);

    String getZalrotroElementName();

    void setZalrotroElementName(String zalrotroElementName);

    String getZalrotroElementNamespace();

    void setZalrotroElementNamespace(String zalrotroElementNamespace);

    String getZalrotroElementDefaultValue();

    void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue);

    /**
     * On the reverse number controller, a non-null immutable value makes setZalrotroElementValue
     * return without changing the text.
     */
    String getZalrotroElementImmutableValue();

    void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue);

    String getZalrotroElementValue();

    void setZalrotroElementValue(String zalrotroElementValue);

    /**
     * Validate state of object value.
     *
     * @throws Exception If state not valid
     */
    void validateInput() throws Exception;

    Double getPDFFontSize();

    /**
     * ZalrotroTitledPane returns true when printblanks is set, and otherwise only when hasPDFValue
     * finds a visible value.
     */
    boolean doPDFOutput(boolean printblanks);

    boolean hasPDFValue();

    boolean hasSearchText(String searchString);

    String getPDFValueImageRight();

    String getPDFValueImageLeft();

    String getPDFValueAlignment();

    String getPDFLabel();

    String getPDFLabelLetter();

    String getPDFValue();

    /**
     * The nodes the PDF writer walks; ZalrotroTitledPane returns just its content, or null when it
     * has none.
     */
    List<Node> getPDFChildNodes();

    Double getPDFValueWidthRatio();

}
