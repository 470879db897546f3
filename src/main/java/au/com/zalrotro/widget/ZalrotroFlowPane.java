package au.com.zalrotro.widget;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

/**
 * Lays out its managed children row by row in as many equal columns as the width allows; each row
 * is as tall as its tallest child, with vgap between rows and hgap between columns.
 */
public class ZalrotroFlowPane extends FlowPane {

    /**
     * The narrowest a column may get before one column fewer is used.
     */
    protected static final int MIN_COLUMN_WIDTH = 240;

    /**
     * These copies drive the layout, not FlowPane's hgap and vgap properties, so calling setHgap
     * or setVgap later changes nothing here.
     */
    protected int vgap;
    protected int hgap;
    /**
     * The width to wrap at when no width is given, set by the ZalrotroScrollPane that holds this
     * pane.
     */
    protected double wrapWidth = -1;

    public ZalrotroFlowPane(int vgap, int hgap) {
        // FlowPane's constructor takes (hgap, vgap), the reverse of this constructor's order.
        super(hgap, vgap);
        this.vgap = vgap;
        this.hgap = hgap;
    }

    public void setWrapWidth(double wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    /**
     * How many columns of at least MIN_COLUMN_WIDTH, with hgap between them, fit in realwidth;
     * never fewer than one. Example: 500 wide with a gap of 10 gives 2.
     */
    protected int calcColumns(double realwidth) {
        // Adding one hgap to the width allows for the last column having no gap after it. The cast
        // truncates, and a negative or tiny width still gives one column.
        int columns = (int) ((realwidth + hgap) / (MIN_COLUMN_WIDTH + hgap));
        return Math.max(columns, 1);
    }

    private double calcColumnWidth(double realwidth, int columns) {
        // Example: 500 wide, 2 columns and a gap of 10 give (500 - 10) / 2 = 245.
        return (realwidth - (columns - 1) * hgap) / columns;
    }

    /**
     * The managed children in rows of the given number of columns.
     */
    private List<List<Node>> calcRows(int columns) {
        List<List<Node>> rows = new ArrayList<>();
        for (Node n : getManagedChildren()) {
            // A new row starts when there is none yet or the last one is full, so only the final
            // row can be short.
            if (rows.isEmpty() || rows.get(rows.size() - 1).size() == columns) {
                rows.add(new ArrayList<>());
            }
            rows.get(rows.size() - 1).add(n);
        }
        return rows;
    }

    private double calcRowHeight(List<Node> row, double colwidth) {
        double maxh = 0;
        for (Node n : row) {
            maxh = Math.max(maxh, n.prefHeight(colwidth));
        }
        return maxh;
    }

    @Override
    protected void layoutChildren() {
        Insets ins = getInsets();
        double realwidth = getWidth() - ins.getLeft() - ins.getRight();
        int columns = calcColumns(realwidth);
        double colwidth = calcColumnWidth(realwidth, columns);
        double y = ins.getTop();
        for (List<Node> row : calcRows(columns)) {
            double maxh = calcRowHeight(row, colwidth);
            double x = ins.getLeft();
            for (Node n : row) {
                layoutInArea(n, x, y, colwidth, maxh, getBaselineOffset(), HPos.LEFT, VPos.TOP);
                x += colwidth + hgap;
            }
            // The vgap after the last row is never used; computePrefHeight adds gaps only between
            // rows.
            y += maxh + vgap;
        }
    }

    /**
     * Must follow the rows of layoutChildren. With no width given it uses wrapWidth, then the
     * current width.
     */
    @Override
    protected double computePrefHeight(double forWidth) {
        double usewidth = forWidth;
        // wrapWidth starts at -1, so until it is set the current width is used.
        if (usewidth <= 0) usewidth = wrapWidth;
        if (usewidth <= 0) usewidth = getWidth();
        Insets ins = getInsets();
        double realwidth = usewidth - ins.getLeft() - ins.getRight();
        int columns = calcColumns(realwidth);
        double colwidth = calcColumnWidth(realwidth, columns);
        List<List<Node>> rows = calcRows(columns);
        double totalh = ins.getTop() + ins.getBottom();
        for (List<Node> row : rows) {
            totalh += calcRowHeight(row, colwidth);
        }
        if (rows.size() > 1) totalh += (rows.size() - 1) * vgap;
        return totalh;
    }
}
