package au.com.zalrotro.widget;

/**
 * Header/detail flow pane for pay slips. When laid out in two columns the
 * column width is reduced to 80% of the available column width.
 */
public class ZalrotroPaySlipFlowPane extends ZalrotroHeaderDetailFlowPane {


    /**
     * Constructs a new instance of the ZalrotroPaySlipFlowPane
     */
    public ZalrotroPaySlipFlowPane() {
        // The default gap is 10 pixels each way.
        this(10, 10);
    }

    /**
     * Constructs a new instance of the ZalrotroPaySlipFlowPane with given vertical and
     * horizontal gap
     *
     * @param v number of vertical pixels required
     * @param h number of horizontal pixels required
     */
    public ZalrotroPaySlipFlowPane(int v, int h) {
        super(v, h);
    }

    @Override
    protected int calcColumnWidth(double realwidth, int columns, int hgap) {
        int colwidth = (int)realwidth;
        if (columns > 1) {
            // Example: a width of 1010 with 2 columns and an hgap of 10 gives 500 each.
            colwidth = (int) ((realwidth - ((columns-1)*hgap)) / columns);
        }
        // Two columns are then narrowed to 80%, so 500 becomes 400.
        if (columns == 2) colwidth=(int)(0.8*colwidth);
        return colwidth;
    }

}
