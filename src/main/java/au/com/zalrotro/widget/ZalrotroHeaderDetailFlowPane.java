/*
 * Lays out managed children in header/detail pairs, at most two per row, using the column count
 * that the inherited calcColumns gives for the inner width. layoutChildren places and sizes the
 * nodes, and computePrefHeight runs the same row arithmetic but only adds up heights, so a change
 * to one must be made in the other. Each row is as tall as the taller node of its pair, and vgap
 * follows each row.
 */
package au.com.zalrotro.widget;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Region;

// Lays out pairs of controls: the first control of each row is the header and takes one column width,
// the second control is its detail and takes the remaining width of the row - eg. address lines.
public class ZalrotroHeaderDetailFlowPane extends ZalrotroFlowPane
{
    public ZalrotroHeaderDetailFlowPane()
    {
        this( 10, 10 );
    }
    public ZalrotroHeaderDetailFlowPane(int vgap, int hgap)
    {
        super( vgap, hgap );
     }
    /**
     * Splits the inner width into equal columns after taking out the gaps between them; eg. 500
     * wide, 2 columns and a gap of 10 gives (500 - 10) / 2 = 245. With one column or fewer, the
     * column takes the whole width.
     */
    protected int calcColumnWidth( double realwidth, int columns, int hgap )
    {
        int colwidth = (int) realwidth;
        if ( columns > 1 ) colwidth = (int) ((realwidth - (columns -1) * hgap)/ columns);
        return colwidth;
    }
    /**
     * The detail gets what is left of the row after the header and one gap; eg. 500 - 245 - 10 =
     * 245. With one column, the detail keeps the header width.
     */
    protected double calcDetailWidth( double realwidth, int columns, int hgap, int colwidth )
    {
        double detailwidth = colwidth;
        if ( realwidth > colwidth && columns > 1 ) detailwidth = realwidth - colwidth - hgap;
        return detailwidth;
    }
    private double lastwidth = -1.0;
    protected void layoutChildren()
    {
        double width = getWidth();
        Insets ins = getInsets();
        double realwidth = width - ins.getLeft() - ins.getRight();
        int columns = calcColumns( realwidth );
        int colwidth = calcColumnWidth( realwidth, columns, hgap );
        // The column width was already worked out from the uncapped count, so three columns of 160
        // in 500 leave the header at 160 and give the detail 500 - 160 - 10 = 330.
        if ( columns > 2 ) columns = 2; // Only support two columns in this class
        int currcol = 0;
        double curx = ins.getLeft();
        double maxh = 0;
        double totalh = 0;
        double detailwidth = calcDetailWidth( realwidth, columns, hgap, colwidth );
        for ( Node n : getChildren() )
        {
            // Unmanaged children are neither placed nor counted, so they do not shift the
            // header/detail pairing.
            if ( ! n.isManaged() ) continue;
            double height = -1;
            if ( currcol == 0 )
            {
                // Fixing the preferred and maximum width makes the control wrap to its column, so
                // prefHeight is asked at the width it will really get.
                if ( n instanceof Region )
                {
                    ((Region) n ).setPrefWidth( colwidth );
                    ((Region) n ).setMaxWidth( colwidth );
                }
                height = n.prefHeight( colwidth );
                maxh = height;
                layoutInArea( n, curx, totalh, colwidth, height, getBaselineOffset(), HPos.LEFT, VPos.TOP );
            }
            else
            {
                if ( n instanceof Region )
                {
                    ((Region) n ).setPrefWidth( detailwidth );
                    ((Region) n ).setMaxWidth( detailwidth );
                }
                height = n.prefHeight( detailwidth );
                maxh = Math.max( maxh, height );
                layoutInArea( n, curx, totalh, detailwidth, height, getBaselineOffset(), HPos.LEFT, VPos.TOP );
            }
            currcol++;
            // Steps by one header column whichever node was placed, because with two columns the
            // row ends after the detail.
            curx = curx + (colwidth + hgap);
            // With one column, every node starts its own row and is laid out as a header at full
            // width.
            if ( currcol == columns )
            {
                totalh = totalh + maxh;
                currcol = 0;
                maxh = 0;
                totalh = totalh + vgap;
                curx = ins.getLeft();
            }
        }
        if ( width != lastwidth )
        {
            lastwidth = width;
        }
    }
    protected double computePrefHeight( double forWidth )
    {
        double usewidth = forWidth;
        if ( usewidth <= 0 ) usewidth = wrapWidth;
        if ( usewidth <= 0 ) usewidth = getWidth();
        if ( usewidth <= 0 ) usewidth = -1;
        Insets ins = getInsets();
        double realwidth = usewidth - ins.getLeft() - ins.getRight();
        int columns = calcColumns( realwidth );
        int colwidth = calcColumnWidth( realwidth, columns, hgap );
        if ( columns > 2 ) columns = 2; // Only support two columns in this class
        int currcol = 0;
        double maxh = 0;
        double totalh = 0;
        double detailwidth = colwidth;
        if ( realwidth > colwidth && columns > 1 ) detailwidth = realwidth - colwidth - hgap;
        for ( Node n : getChildren() )
        {
            if ( ! n.isManaged() ) continue;
            if ( currcol == 0 )
            {
                maxh = n.prefHeight( colwidth );
            }
            else
            {
                maxh = Math.max( maxh, n.prefHeight( detailwidth ) );
            }
            currcol++;
            if ( currcol == columns )
            {
                totalh = totalh + maxh;
                currcol = 0;
                maxh = 0;
                totalh = totalh + vgap;
            }
        }
        // A last header with no detail, from an odd number of children in two columns, still adds
        // its height and a gap; full rows were already added inside the loop.
        totalh = totalh + maxh;
        if ( maxh > 0 ) totalh = totalh + vgap;
        return totalh;
    }
}
