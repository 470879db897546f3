package au.com.zalrotro.widget;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Composite pane to represent zalrotro document item that might be part of another pane (and as such is a Pane).
 * That is, meaning it will get full ZalrotroController handling automatically.
 */
public class ZalrotroLabelOnly extends Pane implements ZalrotroPane, ZalrotroController {

    /* Private (internal) members */
    // the change listener that can be used for just one event, rather than multiple.
    protected ChangeListener<String> changeListener = null;
    /**
     * The controller is always this pane itself, so the field is never read here.
     */
    protected ZalrotroController controller = null;
    protected String zalrotroElementName;
    protected String zalrotroElementNamespace;
    protected String zalrotroElementDefaultValue;
    protected String zalrotroElementImmutableValue;
    protected String zalrotroElementDescription;
    protected String zalrotroElementTRLabel;
    protected String zalrotroElementGuidance;
    protected boolean guidanceInited = false;
    protected boolean guidanceClicked = false;
    /**
     * Last laid-out width, starting at -1 so the first layout always counts as a change and asks
     * for another pass.
     */
    double lastwidth = -1;

    /* GUI */
    protected Hyperlink zalrotroGuidance; // an optional guidance hyperlink, which will show a tooltip

    protected Labeled zalrotroText;

    /* constructors */
    public ZalrotroLabelOnly() {
        // By default the label text is created, so zalrotroText is not null.
        this(true);
    }

    /**
     * With false, zalrotroText stays null and a subclass must set it before any method that reads
     * the text or lays out.
     */
    public ZalrotroLabelOnly(boolean createthelabel) {
        if (createthelabel) {
            zalrotroText = new ZalrotroLabelNoTruncate();
            zalrotroText.getStyleClass().add("zalrotroPaneText");
            getChildren().add(zalrotroText);
        }
    }

    /* methods */

    /**
     * Nothing to initialise here.
     */
    public void initialize() {
    }

    /**
     * Get the control associated with the pane, that the separate event handler handles.
     * If there is one.
     * That is - the pane handles events itself, or the PaneController specified handles events.
     *
     * @return Control or null
     */
    public Control getControl() { return zalrotroText; }

    /**
     * Method to get the controller, which is this pane itself.
     *
     * @return ZalrotroController
     */
    public ZalrotroController getZalrotroController() { return this; }

    /**
     * Sets the single change listener.
     *
     * @param changeListener the change listener
     */
    public void setSingleChangeListener(ChangeListener<String> changeListener) { this.changeListener = changeListener; }

    public String getZalrotroElementValue() { return zalrotroText.getText(); }
    /**
     * Once an immutable value is set, all later value changes are ignored, including clears and
     * loads. A literal backslash-n in the input becomes a real line break, so "a\\nb" shows as two
     * lines.
     */
    public void setZalrotroElementValue(String zalrotroElementValue) {
        if (getZalrotroElementImmutableValue() != null) return;
        // don't call immutable because we don't want to set the field here.
        if (zalrotroElementValue == null) zalrotroText.setText(null);
        else zalrotroText.setText(zalrotroElementValue.replace("\\n","\n"));
    }

    // enables or disables xbrl output
    public void setDisableZalrotroXBRL(boolean val) { if (val) disableZalrotroXBRL(); else enableZalrotroXBRL(); }
    // a label only never produces xbrl input, so it always reports disabled.
    public boolean getDisableZalrotroXBRL() { return true; }
    /**
     * Kept empty because a label has no XBRL output to switch.
     */
    public void disableZalrotroXBRL() { }
    public void enableZalrotroXBRL() { }

    public void addTextChangeListener(ChangeListener<String> changeListener) { zalrotroText.textProperty().addListener(changeListener); }
    public boolean zalrotroTextIsFocused() { return zalrotroText.isFocused(); };

    public void setErrorDisplay(String status) {
        // Any status other than null or "ok" marks an error. removeAll drops every copy, so
        // repeated adds clear in one call.
        if (status != null && !status.equals("ok")) {
            getControl().getStyleClass().add("error_background");
        } else {
            getControl().getStyleClass().removeAll("error_background");
        }
    }

    public Double getPDFFontSize() { return getFontSize(); }

    /**
     * Method to test whether it has a PDF value or not.
     *
     * Default is true if it has a value.  Subclasses can override.
     *
     * @return true if has a printable value otherwise false.
     */
    public boolean hasPDFValue() {
        String val = getZalrotroElementValue();
        if (val != null && !val.isEmpty()) return true;
        return false;
    }

    /**
     * Method to look for any search text.
     *
     * This will check the element value, description and name
     * for it as a substring, or with a "label:" prefix match the whole label.
     *
     * @param searchText String text to look for
     *
     * @return boolean true if text found, otherwise false
     */
    public boolean hasSearchText(String searchText) {
        // searchText is matched as given, without lowercasing, so callers must pass it in lower
        // case. A null searchText throws.
        String val = getZalrotroElementValue();
        if (val != null && !val.isEmpty()) {
            if (val.toLowerCase().contains(searchText)) return true;
        }
        val = getZalrotroElementDescription();
        if (val != null && !val.isEmpty()) {
            if (val.toLowerCase().contains(searchText)) return true;
        }
        val = getZalrotroElementName();
        if (val != null && !val.isEmpty()) {
            if (val.toLowerCase().contains(searchText)) return true;
        }
        // "label:" asks for an exact match against the whole TR label. The prefix is six
        // characters long, so "label: Total" compares against "total".
        if (searchText.toLowerCase().startsWith("label:")) {
            val = getZalrotroElementTRLabel();
            // if search label means the whole thing needs to match.
            if (val != null && !val.isEmpty()) {
                String actualSearchText = searchText.toLowerCase().substring(6).trim();
                if (val.toLowerCase().equals(actualSearchText)) return true;
            }
        }
        return false;
    }

    /**
     * With printblanks set, even an empty label is printed.
     */
    public boolean doPDFOutput(boolean printblanks) {
        if (printblanks) return true;
        return hasPDFValue();
    }

    /**
     * returns the value of the image, if there is one.
     *
     * @return the pdf image value
     */
    public String getPDFValueImageRight() { return null; }
    public String getPDFValueImageLeft() { return null; }
    /**
     * for parts that are composite, possibly one part is a letter.
     *
     * @return the letter of that part if it has one, or null
     */
    public String getPDFLabelLetter() { return null; }

    /**
     * returns the alignment of the value in the pdf.
     *
     * @return the alignment, or null
     */
    public String getPDFValueAlignment() { return null; }
    public String getPDFValue() { return getZalrotroElementValue(); }
    public String getPDFLabel() { return getZalrotroElementDescription(); }
    public List<Node> getPDFChildNodes() { return null; }

    /**
     * returns the value of the composite ratio, if there is one.
     *
     * @return the pdf ratio value (a double between 0 and 1)
     */
    public Double getPDFValueWidthRatio() { return 0.0; };

    public Pane getPane() { return this; }
    public ZalrotroPane getZalrotroPane() { return this; }
    /**
     * A label always asks for at most two columns, whatever the stage width.
     */
    public int getMaxColumns(Number newStageWidth) { return 2; }

    /**
     * Methods overriden from ZalrotroPane interface.
     */
    public String getZalrotroElementName() { return zalrotroElementName; }
    public void setZalrotroElementName(String zalrotroElementName) { this.zalrotroElementName = zalrotroElementName; }
    public String getZalrotroElementNamespace() { return zalrotroElementNamespace; }
    public void setZalrotroElementNamespace(String zalrotroElementNamespace) { this.zalrotroElementNamespace = zalrotroElementNamespace; }
    public String getZalrotroElementDefaultValue() { return zalrotroElementDefaultValue; }
    public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) { this.zalrotroElementDefaultValue = zalrotroElementDefaultValue; }
    public String getZalrotroElementImmutableValue() { return zalrotroElementImmutableValue; }
    /**
     * The value is set before the immutable field, because once the field is not null
     * setZalrotroElementValue ignores all input. The text is then written again directly, so a
     * second immutable value still replaces the first.
     */
    public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        setZalrotroElementValue(zalrotroElementImmutableValue);
        this.zalrotroElementImmutableValue = zalrotroElementImmutableValue;
        if (zalrotroElementImmutableValue == null) zalrotroText.setText(null);
        else zalrotroText.setText(zalrotroElementImmutableValue.replace("\\n","\n"));
    }

    /**
     * Only a named element is written. The prefix comes from the namespace, giving a qualified
     * name like "nsp:name".
     */
    public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
        String name = getZalrotroElementName();
        if (name == null) return;
        String nsp = ZalrotroController.getNSP(getZalrotroElementNamespace());
        Element el = resultDoc.createElementNS(getZalrotroElementNamespace(), nsp + ":" + name);
        el.setTextContent(getZalrotroElementValue());
        resultElement.appendChild(el);
    }

    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
        // The value is loaded only when both the namespace and the local name match. Null
        // namespaces or names never match.
        if (loadElement.getNamespaceURI() != null &&
                loadElement.getNamespaceURI().equals(getZalrotroElementNamespace()) &&
                loadElement.getLocalName() != null &&
                loadElement.getLocalName().equals(getZalrotroElementName())) {
            setZalrotroElementValue(loadElement.getTextContent());
        }
    }

    public void clearZalrotroXBRL() {
        setZalrotroElementValue(null);
    }

    public String getZalrotroElementDescription() { return zalrotroElementDescription; }
    public void setZalrotroElementDescription(String zalrotroElementDescription) { this.zalrotroElementDescription = zalrotroElementDescription; }
    public String getZalrotroElementTRLabel() { return zalrotroElementTRLabel; }
    public void setZalrotroElementTRLabel(String zalrotroElementTRLabel) { this.zalrotroElementTRLabel = zalrotroElementTRLabel; }
    public void validateInput() throws Exception { }

    /**
     * Returns null when no text control exists, so PDF output then inherits the font size.
     */
    public Double getFontSize() {
        if (zalrotroText == null) return null;
        return zalrotroText.getFont().getSize();
    }

    /**
     * An empty, missing or non-numeric value gives null instead of an exception.
     */
    public Double getDouble() {
        try {
            String str = getZalrotroElementValue();
            if (str == null || str.isEmpty()) return null;
            return Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    public String getZalrotroElementGuidance() { return zalrotroElementGuidance; }
    /**
     * A null or empty guidance takes a hyperlink that was already added out of the children.
     */
    public void setZalrotroElementGuidance(String zalrotroElementGuidance) {
        this.zalrotroElementGuidance = zalrotroElementGuidance;

        // do we need to create the hyperlink?
        if (zalrotroElementGuidance != null && !zalrotroElementGuidance.isEmpty()) {
            if (zalrotroGuidance == null) {
                // the hyperlink doesn't exist yet, lets just create it...
                zalrotroGuidance = new Hyperlink();
                zalrotroGuidance.setText("?");
                zalrotroGuidance.getStyleClass().add("zalrotroPaneGuidance");
                getChildren().add(zalrotroGuidance);
            }
            // and set up its tooltip.
            initializeZalrotroElementGuidance();
        } else {
            // otherwise, drop the hyperlink.
            getChildren().remove(zalrotroGuidance);
            zalrotroGuidance = null;
        }
    }

    /**
     * method to initialise a tooltip with guidance help,
     * because it might need doing after intialisation has potentially been done
     */
    public void initializeZalrotroElementGuidance() {
        // Called after a hyperlink exists, so zalrotroGuidance must not be null here.
        guidanceInited = true;
        if (zalrotroElementGuidance == null) {
            zalrotroGuidance.setTooltip(null);
        } else {
            Tooltip tt = new Tooltip();
            tt.setText(zalrotroElementGuidance.replace("\\n","\n"));
            // set some properties, for later.
            tt.setAutoHide(false);
            // Wrapping within 500 pixels keeps long guidance readable. With autohide off, the
            // tooltip stays open until clicked again.
            tt.setMaxWidth(500.0);
            tt.setMaxHeight(1000.0);
            tt.wrapTextProperty().set(true);

            // attach it to the hyperlink.
            zalrotroGuidance.setTooltip(tt);
            // we want the tooltip to show on a single click,
            // so we setup an event handler to do it.
            zalrotroGuidance.setOnAction((event) -> {
                Tooltip att = zalrotroGuidance.getTooltip();
                if (att != null) {
                    if (att.isShowing()) {
                        // guidanceClicked tells a click-opened tooltip apart from one opened by
                        // hovering. Only the first kind is hidden by a click; a hovered one is
                        // pinned by the click instead.
                        if (guidanceClicked) {
                            // if it is already showing, and we have "clicked" it, then just hide it.
                            att.hide();
                            guidanceClicked = false;
                        } else {
                            // if it is showing but someone else clicked it.  lets move it.
                            Bounds boundsInScreen = zalrotroGuidance.localToScreen(zalrotroGuidance.getBoundsInLocal());
                            // The tooltip is shown at the hyperlink's bottom-right corner plus 10
                            // pixels down, so it does not cover the link.
                            att.show(zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10); // offset it a little bit.
                            guidanceClicked = true;
                        }
                    } else {
                        Bounds boundsInScreen = zalrotroGuidance.localToScreen(zalrotroGuidance.getBoundsInLocal());
                        att.show(zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10); // offset it a little bit.
                        guidanceClicked = true;
                    }
                }
            });
        }
    }

    protected void layoutChildren() {
        double width = getWidth();
        Insets ins = getInsets();
        double realwidth = width - ins.getLeft() - ins.getRight();

        // A font size of zero or less falls back to 13, and sizes below 4 are raised to 4.
        int fontsize = (int) zalrotroText.getFont().getSize();
        if (fontsize <= 0) fontsize = 13;
        else if (fontsize < 4) fontsize = 4;
        int hgap = 0;
        int guidewidth = 0;
        if (zalrotroGuidance != null) {
            // With a 13 point font the link gets 19 pixels (13 * 1.5 = 19.5, cut to 19) plus a 5
            // pixel gap.
            guidewidth = (int) (fontsize * 1.5); // 1.5 times the font size.
            hgap = 5;
        }

        double textwidth = realwidth - guidewidth - hgap;
        double maxh = zalrotroText.prefHeight(textwidth);
        Control control = getControl();
        // The height used is the larger of the text's and the control's preferred heights, so
        // neither gets clipped.
        double tmph = control.prefHeight(textwidth);
        if (tmph > maxh) maxh = tmph;

        // lay out the text first.
        control.setPrefWidth(textwidth);
        // Pinning min, pref and max to one width makes the text wrap at exactly the space left
        // over.
        control.setMinWidth(textwidth);
        control.setMaxWidth(textwidth);
        layoutInArea(control, 0, 0, textwidth, maxh, getBaselineOffset(), HPos.LEFT, VPos.CENTER);

        // and after.
        if (zalrotroGuidance != null) {
            layoutInArea(zalrotroGuidance, textwidth + hgap, 0, guidewidth, maxh, getBaselineOffset(), HPos.LEFT, VPos.CENTER);
        }
        // A changed width schedules one more layout pass, because the wrapped height depends on
        // the width. A stable width stops the loop.
        if (width != lastwidth) {
            Platform.runLater(() -> requestLayout());
        }
        lastwidth = width;
    }

    /**
     * Calculates the preferred height as the text's preferred height for the width
     * left over after the insets and any guidance hyperlink.
     */
    protected double computePrefHeight(double forWidth) {
        double usewidth = forWidth;
        // With no usable width, -1 asks the text for its unconstrained preferred height.
        if (usewidth <= 0) usewidth = getWidth();
        if (usewidth <= 0) usewidth = -1;
        Insets ins = getInsets();

        // Uses the same font clamp as layoutChildren, so the measured height agrees with the
        // laid-out height.
        int fontsize = (int) zalrotroText.getFont().getSize();
        if (fontsize <= 0) fontsize = 13;
        else if (fontsize < 4) fontsize = 4;
        int guidewidth = 0;
        if (zalrotroGuidance != null) {
            // This is the guidance width plus the 5 pixel gap in one number, for example 19 + 5 =
            // 24 with a 13 point font.
            guidewidth = (int) (fontsize * 1.5) + 5; // 1.5 times the font size plus the gap.
        }

        double realwidth = -1;
        if (usewidth > 0) {
            realwidth = usewidth - ins.getLeft() - ins.getRight() - guidewidth; // what is left.
        }

        return zalrotroText.prefHeight(realwidth);
    }

}
