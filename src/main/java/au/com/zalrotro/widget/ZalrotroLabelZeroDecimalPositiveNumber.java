/*
 * A whole-number field whose patterns reject minus signs and decimal points both while typing and
 * when final; an empty entry also matches.
 */
package au.com.zalrotro.widget;

public class ZalrotroLabelZeroDecimalPositiveNumber extends ZalrotroLabelZeroDecimalNumber {
    public ZalrotroLabelZeroDecimalPositiveNumber(String decfmt) throws Exception {
        super(decfmt);
    }

    /**
     * Defaults to the format pattern "0".
     */
    public ZalrotroLabelZeroDecimalPositiveNumber() throws Exception {
        this("0");
    }

    public String getEditRegexPattern() {
        return "^[0-9]*$";
    }

    public String getFinalRegexPattern() {
        return "^[0-9]*$";
    }

}
