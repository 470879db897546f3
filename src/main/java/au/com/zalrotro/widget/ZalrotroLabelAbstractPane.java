package au.com.zalrotro.widget;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ZalrotroLabelAbstractPane extends Pane implements ZalrotroPane, ZalrotroController {

    protected Label zalrotroLabel;
    protected Hyperlink zalrotroGuidance;
    protected Label taxReturnLabel;

    protected int spacing = 5;
    protected int textWidth = 40;

    protected ChangeListener<String> changeListener = null;     // may not be used by all sub-classes

    public ZalrotroLabelAbstractPane() {
        zalrotroLabel = new ZalrotroLabelNoTruncate();
        zalrotroLabel.getStyleClass().add("zalrotroPaneLabel");
        this.getChildren().add(zalrotroLabel);
        this.setMinHeight(Region.USE_PREF_SIZE);
    }

    @Override
    public ZalrotroController getZalrotroController() {
        return this;
    }

    public abstract Control getControl();

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    public int getTextWidth() {
        return this.textWidth;
    }

    public void setSingleChangeListener(ChangeListener<String> changeListener) {
        this.changeListener = changeListener;
    }

    protected boolean hasError = false;
    public void setErrorDisplay(String status) {
        // Any status other than "ok" is an error; null clears it.
        if (status != null && !status.equals("ok")) {
            this.hasError = true;
            this.getControl().getStyleClass().add("error_background");
        }
        else {
            this.hasError = false;
            // removeAll drops every copy, since repeated error calls can add the style class more
            // than once.
            this.getControl().getStyleClass().removeAll("error_background");
        }
    }
    public boolean getHasError() {
        return this.hasError;
    }

    // ZalrotroController interface - see also ZalrotroMoneyTextField for more

    protected String zalrotroElementName;
    protected String zalrotroElementNamespace;
    protected String zalrotroElementDefaultValue;
    protected String zalrotroElementImmutableValue;   // see setZalrotroElementImmutableValue
    protected String zalrotroElementDescription;
    protected String zalrotroElementGuidance; // very different than the Hyperlink zalrotroGuidance
    protected boolean guidanceInited = false;
    protected boolean guidanceClicked = false;
    protected String zalrotroElementTRLabel;

    @Override
    public String getZalrotroElementName() {
        return zalrotroElementName;
    }

    @Override
    public void setZalrotroElementName(String zalrotroElementName) {
        this.zalrotroElementName = zalrotroElementName;
    }

    @Override
    public String getZalrotroElementNamespace() {
        return zalrotroElementNamespace;
    }

    @Override
    public void setZalrotroElementNamespace(String zalrotroElementNamespace) {
        this.zalrotroElementNamespace = zalrotroElementNamespace;
    }

    @Override
    public String getZalrotroElementDefaultValue() {
        return zalrotroElementDefaultValue;
    }

    @Override
    public void setZalrotroElementDefaultValue(String zalrotroElementDefaultValue) {
        this.zalrotroElementDefaultValue = zalrotroElementDefaultValue;
    }

    @Override
    public String getZalrotroElementImmutableValue() {
        return this.zalrotroElementImmutableValue;
    }

    // sets the value and remembers it as the immutable value
    @Override
    public void setZalrotroElementImmutableValue(String zalrotroElementImmutableValue) {
        // The value is set before it is remembered, so setZalrotroElementValue still sees the
        // previous immutable value while it runs.
        this.setZalrotroElementValue(zalrotroElementImmutableValue);
        this.zalrotroElementImmutableValue = zalrotroElementImmutableValue;
    }

    // convert value to Double
    public Double getDouble() {
        try {
            String str = this.getZalrotroElementValue();
            // Empty, null and unparsable values all give null rather than 0.
            if (str == null || str.isEmpty()) {
                return null;
            }
            return Double.parseDouble(str);
        }
        catch (NumberFormatException nfe) {
            return null;
        }
    }

    @Override
    public void buildZalrotroXBRL(Document resultDoc, Element resultElement) throws Exception {
        // Create as per example below
        // <au-gov-ato-fbo-individualtaxreturn-r3_1.0:InterestDividendTrustDistributionIn contextRef="FY2014">2000</au-gov-ato-fbo-individualtaxreturn-r3_1.0:InterestDividendTrustDistributionIn>
        String name = this.getZalrotroElementName();
        // Widgets with no element name write nothing to the document.
        if (name == null) {
            // not all zalrotro controls will have namespace or element name
            return;
        }
        String nsp = ZalrotroController.getNSP(this.getZalrotroElementNamespace());
        // The element is written with the namespace prefix from ZalrotroController.getNSP and the
        // widget's current value as text.
        Element el = resultDoc.createElementNS(this.getZalrotroElementNamespace(), nsp+":"+name);
        el.setTextContent(this.getZalrotroElementValue());
        resultElement.appendChild(el);
    }

    // sets the value from the element when its namespace and local name match this widget
    @Override
    public void loadZalrotroXBRL(Document loadDoc, Element loadElement) throws Exception {
        // Element format as per example below
        // <au-gov-ato-fbo-individualtaxreturn-r3_1.0:InterestDividendTrustDistributionIn contextRef="FY2014">2000</au-gov-ato-fbo-individualtaxreturn-r3_1.0:InterestDividendTrustDistributionIn>
        if (loadElement.getNamespaceURI() == null || !loadElement.getNamespaceURI().equals(this.getZalrotroElementNamespace()) ||
            loadElement.getLocalName() == null || !loadElement.getLocalName().equals(this.getZalrotroElementName())) {
            return;
        }
        this.setZalrotroElementValue(loadElement.getTextContent());
    }

    @Override
    public void clearZalrotroXBRL() {
        this.setZalrotroElementValue(null);
    }

    @Override
    public String getZalrotroElementDescription() {
        return zalrotroElementDescription;
    }

    @Override
    public void setZalrotroElementDescription(String zalrotroElementDescription) {
        this.zalrotroElementDescription = zalrotroElementDescription;
        this.zalrotroLabel.setText(zalrotroElementDescription);
    }

    @Override
    public String getZalrotroElementGuidance() {
        return this.zalrotroElementGuidance;
    }

    @Override
    public void setZalrotroElementGuidance(String zalrotroElementGuidance) {
        this.zalrotroElementGuidance = zalrotroElementGuidance;
        if (zalrotroElementGuidance == null || zalrotroElementGuidance.isEmpty()) {
            // The Hyperlink is taken out of the children and dropped from this field.
            this.getChildren().remove(this.zalrotroGuidance);
            this.zalrotroGuidance = null;
            return;
        }
        if (this.zalrotroGuidance == null) {
            this.zalrotroGuidance = new Hyperlink();
            this.zalrotroGuidance.setText("?");
            this.zalrotroGuidance.getStyleClass().add("zalrotroPaneGuidance");
            // Index 1 keeps the link straight after zalrotroLabel, which the constructor always adds
            // first.
            this.getChildren().add(1, this.zalrotroGuidance); // after zalrotroLabel!
        }
        this.initializeZalrotroElementGuidance();
    }

    public void initializeZalrotroElementGuidance() {
        this.guidanceInited = true;
        if (this.zalrotroElementGuidance == null) {
            // Only reached with a null guidance when called directly; setZalrotroElementGuidance
            // returns before this for null or empty text.
            this.zalrotroGuidance.setTooltip(null);
            return;
        }
        Tooltip tt = new Tooltip();
        // replace any "\\n" with newline, so the guidance text needs
        // newlines written as the 2 chars "\\n"
        tt.setText(this.zalrotroElementGuidance.replace("\\n", "\n"));
        // Auto hide is off so the guidance stays open until the link is clicked again.
        tt.setAutoHide(false);
        tt.setMaxWidth(500);
        tt.setMaxHeight(1000);
        tt.wrapTextProperty().set(true);
        this.zalrotroGuidance.setTooltip(tt);

        // hyperlink opens tooltip if closed and closes tooltip if opened
        this.zalrotroGuidance.setOnAction((ActionEvent event) -> {
            Tooltip att = this.zalrotroGuidance.getTooltip();
            if (att != null) {
                if (att.isShowing()) {
                    // guidanceClicked tells apart a tooltip opened by this link from one shown by
                    // hovering; a hover-shown tooltip is reopened under the link on click rather
                    // than hidden.
                    if (this.guidanceClicked) {
                        // hide it!
                        att.hide();
                        this.guidanceClicked = false; // explicitly hidden
                    }
                    else {
                        // shown without a click - show it below the right end of the link
                        Bounds boundsInScreen = this.zalrotroGuidance.localToScreen(this.zalrotroGuidance.getBoundsInLocal());
                        // The tooltip opens 10 pixels below the link's bottom right corner, in
                        // screen coordinates.
                        att.show(this.zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10);
                        this.guidanceClicked = true;
                    }
                }
                else {
                    // show it below the right end of the link
                    Bounds boundsInScreen = this.zalrotroGuidance.localToScreen(this.zalrotroGuidance.getBoundsInLocal());
                    att.show(this.zalrotroGuidance, boundsInScreen.getMaxX(), boundsInScreen.getMaxY() + 10);
                    this.guidanceClicked = true;
                }
            }
        });
    }

    @Override
    public String getZalrotroElementTRLabel() {
        return this.zalrotroElementTRLabel;
    }

    @Override
    public void setZalrotroElementTRLabel(String zalrotroElementTRLabel) {
        this.zalrotroElementTRLabel = zalrotroElementTRLabel;
        if (zalrotroElementTRLabel == null || zalrotroElementTRLabel.isEmpty()) {
            // As with the guidance link, the old Label is taken out of the children.
            this.getChildren().remove(this.taxReturnLabel);
            this.taxReturnLabel = null;
            return;
        }
        if (this.taxReturnLabel == null) {
            this.taxReturnLabel = new Label();
            this.taxReturnLabel.setText(zalrotroElementTRLabel);
            this.taxReturnLabel.getStyleClass().add("zalrotroPaneTRLabel");
            // The tax return label goes after the guidance link when there is one, otherwise
            // straight after zalrotroLabel.
            int pos = 2;
            if (this.zalrotroGuidance == null) {
                pos = 1;
            }
            this.getChildren().add(pos, this.taxReturnLabel);
        }
        this.taxReturnLabel.setText(zalrotroElementTRLabel);
    }

    public Double getFontSize() {
        if (this.zalrotroLabel == null) {
            return null;
        }
        return this.zalrotroLabel.getFont().getSize();
    }

    @Override
    public Double getPDFFontSize() {
        return this.getFontSize();
    }

    protected String lastValidatedValue = null;
    protected String editRegexPattern = null;
    protected String finalRegexPattern = null;

    @FXML
    // value is pattern - extracted from Regex_edit element
    public String getEditRegexPattern() {
        return editRegexPattern;
    }

    @FXML
    // value is pattern - extracted from Regex_edit element
    public void setEditRegexPattern(String value) {
        editRegexPattern = value;
    }

    @FXML
    // value is pattern - extracted from Regex_Final element
    public String getFinalRegexPattern() {
        return finalRegexPattern;
    }

    @FXML
    // value is pattern - extracted from Regex_Final element
    public void setFinalRegexPattern(String value) {
        finalRegexPattern = value;
    }


    double lastwidth = -1;

    @Override
    protected void layoutChildren() {
        double width = getWidth();       // determine width
        Insets ins = this.getInsets();
        double realwidth = width - ins.getLeft() - ins.getRight();

        int hgap = this.spacing;
        // A negative spacing, or one wider than half the usable width, falls back to 5 so the gaps
        // cannot swallow the row.
        if (hgap < 0 || hgap > (realwidth / 2)) {
            hgap = 5;
        }

        // calculate how much room for the label and the text field
        int fontsize = (int) this.zalrotroLabel.getFont().getSize();
        // Font sizes from 1 to 3 are raised to 4; 0 or below means the font is not known yet and
        // 13 is used.
        if (fontsize <= 0) {
            // might not be set yet - default to 13
            fontsize = 13;
        }
        else if (fontsize < 4) {
            fontsize = 4;
        }
        int guidewidth = 0;
        int sumhgap = hgap;
        if (this.zalrotroGuidance != null) {
            // Guidance link width is 1.5 times the font size, e.g. 19 for a 13 point font; the tax
            // return label gets 2 times, 26.
            guidewidth = (int) (fontsize * 1.5);
            sumhgap += hgap;
        }
        int trlabelwidth = 0;
        if (this.taxReturnLabel != null) {
            trlabelwidth = fontsize * 2;
            sumhgap += hgap;
        }

        int twp = this.textWidth;
        if (twp > 100 || twp < 0) {
            twp = 40;
        }
        // textWidth is a percentage of the inner width, e.g. 40 of 300 gives a 120 wide control;
        // the label gets what is left after the guidance link, tax return label and gaps.
        int text_width = (int) (twp * realwidth / 100);
        int labelwidth = ((int) realwidth) - text_width - guidewidth - trlabelwidth - sumhgap;
        double maxh = this.zalrotroLabel.prefHeight(labelwidth);
        if (this.zalrotroGuidance != null) {
            double tmph = this.zalrotroGuidance.prefHeight(guidewidth);
            if (tmph > maxh) {
                maxh = tmph;
            }
            // At 100 the control would take the whole row, so the fixed widths of the link and tax
            // return label come out of the control instead; the label width is then negative and
            // it is not laid out.
            if (twp == 100) { // at 100% reduce available text_width
                text_width -= guidewidth;
            }
        }
        if (this.taxReturnLabel != null) {
            double tmph = this.taxReturnLabel.prefHeight(trlabelwidth);
            if (tmph > maxh) {
                maxh = tmph;
            }
            if (twp == 100) { // at 100% reduce available text_width
                text_width -= trlabelwidth;
            }
        }
        Control control = this.getControl();
        double tmph = control.prefHeight(text_width);
        if (tmph > maxh) {
            maxh = tmph;
        }
        // all laying out here is done from the top left of this Pane
        int sumx = 0;
        // A label with no room is skipped, and the next item starts at x 0 without a gap.
        if (labelwidth > 0) {
            layoutInArea(this.zalrotroLabel, 0, 0, labelwidth, maxh, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx = labelwidth + hgap;
        }

        if (this.zalrotroGuidance != null) {
            layoutInArea(this.zalrotroGuidance, sumx, 0, guidewidth, maxh, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx += guidewidth + hgap;
        }

        if (this.taxReturnLabel != null) {
            layoutInArea(this.taxReturnLabel, sumx, 0, trlabelwidth, maxh, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx += trlabelwidth + hgap;
        }

        // sumx at this point is pane.x, text_width is control width
        control.setPrefWidth(text_width);
        control.setMinWidth(text_width);
        control.setMaxWidth(text_width);
        layoutInArea(control, sumx, 0, text_width, maxh, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
        // ypos vertically centres the indicators on the control
        double height = control.getHeight();
        // Before the control's first layout its height is 0, so the row height stands in and ypos
        // comes out as 0.
        if (height <= 0) {
            height = maxh;
        }
        double ypos = (maxh - height) / 2;
        double symbolx = 0;
        Region indicatorSymbol = this.getIndicatorSymbol();
        if (indicatorSymbol != null) {
            // 12 wide at 13 points, in proportion to the font size, e.g. 12 * 20 / 13 = 18.5.
            double swidth = 12.0 * fontsize / 13;
            layoutInArea(indicatorSymbol, sumx, ypos, swidth, height, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            symbolx += swidth;
        }
        Region indicatorDollar = this.getIndicatorDollar();
        if (indicatorDollar != null) {
            double swidth = indicatorDollar.prefWidth(height);
            if (swidth <= 0) {
                swidth = indicatorDollar.getWidth();
            }
            layoutInArea(indicatorDollar, sumx + symbolx, ypos, swidth, height, this.getBaselineOffset(), HPos.LEFT, VPos.CENTER);
        }

        double crossoutlabelwidth = -1;
        Region zeroCrossOutLabel = this.getZeroCrossOutLabel();
        if (zeroCrossOutLabel != null) {
            double swidth = zeroCrossOutLabel.prefWidth(height);
            if (swidth <= 0) {
                swidth = zeroCrossOutLabel.getWidth();
            }
            crossoutlabelwidth = swidth;
            // The cross-out label is right aligned inside the control's area, at its right edge.
            layoutInArea(zeroCrossOutLabel, sumx + text_width - swidth, ypos, swidth, height, this.getBaselineOffset(), HPos.RIGHT, VPos.CENTER);
        }

        Region zeroCrossOutCross = this.getZeroCrossOutCross();
        if (zeroCrossOutCross != null) {
            // The cross is sized to the cross-out label when there is one, so both cover the same
            // area; otherwise it uses its own preferred or current width.
            double swidth = crossoutlabelwidth;
            if (swidth <= 0) {
                swidth = zeroCrossOutCross.prefWidth(height);
            }
            if (swidth <= 0) {
                swidth = zeroCrossOutCross.getWidth();
            }
            layoutInArea(zeroCrossOutCross, sumx + text_width - swidth, ypos, swidth, height, this.getBaselineOffset(), HPos.RIGHT, VPos.CENTER);
        }

        // Each width change posts one more layout pass for the next pulse, so sizes derived from
        // the label font and the control's own height can settle; the pass after that sees the
        // same width and stops.
        if (width != lastwidth) {
            Platform.runLater(() -> {
                // width changed - lay out again
                this.requestLayout();
            });
        }
        lastwidth = width;
    }

    protected Region getIndicatorSymbol() {
        return null;
    }

    protected Region getIndicatorDollar() {
        return null;
    }

    public Region getZeroCrossOutLabel() {
        return null;
    }

    protected Region getZeroCrossOutCross() {
        return null;
    }

    @Override
    protected double computePrefHeight(double forWidth) {
        // Same width arithmetic as layoutChildren so the height asked for matches the one laid
        // out; keep the two in step.
        double usewidth = forWidth;
        if (usewidth <= 0) {
            // no width passed in - fall back to the current width
            usewidth = this.getWidth();
        }
        if (usewidth <= 0) {
            usewidth = -1;
        }

        Insets ins = this.getInsets();
        double realwidth = -1;
        if (usewidth > 0) {
            realwidth = usewidth - ins.getLeft() - ins.getRight();
        }

        int hgap = this.spacing;
        // realwidth is -1 when no width is known, so realwidth / 2 is negative and any spacing
        // falls back to 5 here.
        if (hgap < 0 || hgap > (realwidth / 2)) {
            hgap = 5;
        }

        // calculate how much room for the label and the text field
        int fontsize = (int) this.zalrotroLabel.getFont().getSize();
        if (fontsize <= 0) {
            // might not be set yet - default to 13
            fontsize = 13;
        }
        else if (fontsize < 4) {
            fontsize = 4;
        }
        int guidewidth = 0;
        int sumhgap = hgap;
        if (this.zalrotroGuidance != null) {
            guidewidth = (int) (fontsize * 1.5);
            sumhgap += hgap;
        }
        int trlabelwidth = 0;
        if (this.taxReturnLabel != null) {
            trlabelwidth = fontsize * 2;
            sumhgap += hgap;
        }

        int twp = this.textWidth;
        if (twp > 100 || twp < 0) {
            twp = 40;
        }
        int textwidth = (int) (twp * realwidth / 100);
        int labelwidth = ((int) realwidth) - textwidth - guidewidth - trlabelwidth - sumhgap;
        // Sizes that come out zero or negative become -1, which JavaFX prefHeight takes as no
        // width constraint.
        if (textwidth <= 0) {
            textwidth = -1;
        }
        if (labelwidth <= 0) {
            labelwidth = -1;
        }
        if (guidewidth <= 0) {
            guidewidth = -1;
        }
        if (trlabelwidth <= 0) {
            trlabelwidth = -1;
        }
        double maxh = this.zalrotroLabel.prefHeight(labelwidth);
        if (this.zalrotroGuidance != null) {
            double tmph = this.zalrotroGuidance.prefHeight(guidewidth);
            if (tmph > maxh) {
                maxh = tmph;
            }
            // When textwidth is already -1 this makes it more negative; still no width constraint
            // for prefHeight.
            if (twp == 100) { // at 100% reduce available text_width
                textwidth -= guidewidth;
            }
        }
        if (this.taxReturnLabel != null) {
            double tmph = this.taxReturnLabel.prefHeight(trlabelwidth);
            if (tmph > maxh) {
                maxh = tmph;
            }
            if (twp == 100) { // at 100% reduce available text_width
                textwidth -= trlabelwidth;
            }
        }
        Control control = this.getControl();
        double tmph = control.prefHeight(textwidth);
        if (tmph > maxh) {
            maxh = tmph;
        }
        return maxh;
    }

    @Override
    public Double getPDFValueWidthRatio() {  // returns values of 0.0 to 1.0
        // tricky - textWidth is used for both label and text, so is that the same as ratio function here?
        int twp = this.textWidth;
        if (twp > 100 || twp < 0) {
            twp = 40;
        }
        // Same range check and default as the layout, so 40 gives 0.4.
        return twp / 100.0;
    }

    // disables or enables both the label and the user input control
    @Override
    public void setDisableZalrotroXBRL(boolean val) {
        if (val) {
            this.disableZalrotroXBRL();
        }
        else {
            this.enableZalrotroXBRL();
        }
    }

    @Override
    public boolean getDisableZalrotroXBRL() {
        // With no control the label's state is reported instead.
        Control c = this.getControl();
        if (c != null) {
            return c.isDisabled();
        }
        return this.zalrotroLabel.isDisabled();
    }

    @Override
    // disables both the label and the user input control
    public void disableZalrotroXBRL() {
        this.zalrotroLabel.disableProperty().set(true);
        this.getControl().disableProperty().set(true);
    }

    @Override
    public void enableZalrotroXBRL() {
        this.zalrotroLabel.disableProperty().set(false);
        this.getControl().disableProperty().set(false);
    }

    // PDF related methods

    @Override
    // return true if this glenixpane has a non-empty value that should be PDF output
    public boolean hasPDFValue() {
        String val = this.getZalrotroElementValue();
        if (val == null || val.isEmpty()) {
            return false;
        }
        return true;
    }
    @Override
    public boolean hasSearchText(String searchText) {
        String val = this.getZalrotroElementValue();
        // searchText is not lower cased here, so an upper case search text never matches these
        // fields.
        if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText)) {
            return true;
        }
        val = this.getZalrotroElementDescription();
        if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText)) {
            return true;
        }
        val = this.getZalrotroElementName();
        if (val != null && !val.isEmpty() && val.toLowerCase().contains(searchText)) {
            return true;
        }
        // "label:" prefix searches for an exact tax return label match
        if (searchText.toLowerCase().startsWith("label:")) {
            val = this.getZalrotroElementTRLabel();
            if (val != null && !val.isEmpty()) {
                String actualSearchText = searchText.toLowerCase().substring(6).trim();
                if (val.toLowerCase().equals(actualSearchText)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    // return false to say hide this element for PDF output
    public boolean doPDFOutput(boolean printblanks) {
        if (printblanks) {
            return true;
        }
        return this.hasPDFValue();
    }

    @Override
    // return null if no image, otherwise the image resource filename
    public String getPDFValueImageRight() {
        return null;
    }

    @Override
    // return null if no image, otherwise the image resource filename
    public String getPDFValueImageLeft() {
        return null;
    }

    @Override
    // return the tax return label, or null if none
    public String getPDFLabelLetter() {
        return this.getZalrotroElementTRLabel();
    }

    @Override
    // return an alignment string for the widget
    public String getPDFValueAlignment() {
        return null;
    }

    // returns the value as single string to be placed in right side of PDF column
    @Override
    public String getPDFValue() {
        return this.getZalrotroElementValue();
    }
    @Override
    // return the label text for the widget
    public String getPDFLabel() {
        return this.getZalrotroElementDescription();
    }

    @Override
    public List<Node> getPDFChildNodes() {
        // no child nodes
        return null;
    }

    public Pane getPane() {
        return this;
    }

    public ZalrotroPane getZalrotroPane() {
        return this;
    }

    public int getMaxColumns(Number newStageWidth) {
        return 2;
    }

    /**
     * Checks the value against the final regex pattern, or the edit regex
     * pattern when no final one is set. Blank values are accepted.
     *
     * @throws java.lang.Exception on invalid input data.
     */
    @Override
    public void validateInput() throws Exception {
        String pattern = this.getFinalRegexPattern();
        if (pattern == null || pattern.isEmpty()) {
            pattern = this.getEditRegexPattern();
        }
        if (pattern == null || pattern.isEmpty()) {
            return;
        }
        String textValue = this.getZalrotroElementValue();
        // A blank value passes even when the pattern would reject it.
        if (textValue == null || textValue.isEmpty()) {
            // blank value is less strict than the regex
            return;
        }
        // The pattern must match the whole value, as with String.matches.
        if (!textValue.matches(pattern)) {
            throw new Exception("Error, "+this.getZalrotroElementDescription()+", has invalid value, "+textValue);
        }
    }
}
