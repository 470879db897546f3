package au.com.zalrotro.widget;

/*
    Provide a time entry field into the xbrl as a numeric HH.HHHHHHHHHH value
 */
public class ZalrotroLabelTimeQuantityController extends ZalrotroLabelTimeController {

    public ZalrotroLabelTimeQuantityController() {
        super();
    }

    @Override
    public String getZalrotroElementValue() {
        // With no hour count the value is null, as for any empty field.
        Double hours = getHoursQuantity();
        return hours == null ? null : "" + hours;
    }

    /*
        Accept an input numeric xbrl value and display the hours portion and minutes portion.
     */
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // An empty value clears the field through the parent, which leaves it unchanged when an
        // immutable value is set.
        if(zalrotroElementValue == null || zalrotroElementValue.isEmpty()) {
            super.setZalrotroElementValue(null);
            return;
        }
        try {
            // A value that is not a number clears the field; this path does not check the
            // immutable value.
            setTimeByHours(Double.parseDouble(zalrotroElementValue));
        } catch(Exception e) {
            setTimeByHours(null);
        }
    }
}
