package au.com.zalrotro.widget;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * ZalrotroScrollPane extends the JavaFX ScrollPane class so that it correctly scales content to the available width.
 *
 * If the content is a ZalrotroFlowPane, the preferred height will rescale based on the available width.
 */
public class ZalrotroScrollPane extends ScrollPane {

	/**
	 * Each flag pins the minimum or maximum height to the preferred height.
	 */
	public ZalrotroScrollPane(boolean minUsePref, boolean maxUsePref) {
        super();
        if (minUsePref) setMinHeight(Region.USE_PREF_SIZE);
        if (maxUsePref) setMaxHeight(Region.USE_PREF_SIZE);
	}

    public ZalrotroScrollPane() {
        // By default only the maximum height follows the preferred height.
        this(false, true);
    }


    @Override
    protected double computePrefHeight(double forWidth)
    {
        double width = getViewportBounds().getWidth();
        // Before the first layout no width is known, so the current viewport width is used
        // instead.
        if (forWidth <= 0 && width > 0)
            forWidth = width;
        Node n=getContent();
        if (n instanceof ZalrotroFlowPane) {
            // A flow pane's height depends on how its content wraps, so it is measured at this
            // width. The pane's own top and bottom insets are added, here and for a VBox.
            return ((ZalrotroFlowPane)n).computePrefHeight(forWidth) + getInsets().getTop() + getInsets().getBottom();
        } else if (n instanceof VBox) {
            return ((VBox)n).prefHeight(forWidth) + getInsets().getTop() + getInsets().getBottom();
        } else {
            return super.computePrefHeight(forWidth);
        }
    }

    @Override
    protected void layoutChildren() {
        double width = getViewportBounds().getWidth();
        // Before the viewport is sized, the width is estimated as the control width less 18
        // pixels, likely room for a vertical scrollbar.
        if (width<=0 && getWidth()>18)
            width = getWidth()-18;
        Node n=getContent();
        if (n instanceof ZalrotroFlowPane) {
            ((ZalrotroFlowPane)n).setWrapWidth(width);
        }
        super.layoutChildren();
    }
}
