package au.com.zalrotro.widget;

/**
 * Fixes the PDF look of these horizontal labels: 13 point text, with the value taking a quarter of
 * the row width.
 */
public abstract class ZalrotroLabelNCHorizontal extends ZalrotroLabelAbstractHorizontal {
    /**
     * returns the default font size value for pdf output.
     *
     * @return double font size, or null if needs to be inherited.
     */
    public Double getPDFFontSize() { return 13.0; }

    /**
     * returns a value representing how much horizontal space (as a percentage) should be taken up by the
     * value in the pdf.
     *
     * @return a double percentage value
     */
    public Double getPDFValueWidthRatio() { return 0.25; }
}
