package au.com.zalrotro.widget;

import javafx.scene.control.Label;
import javafx.scene.layout.Region;

/**
 * A Label that wraps its text onto more lines instead of cutting it short with an ellipsis, so
 * prefHeight(width) gives the wrapped height that the panes lay out.
 */
public class ZalrotroLabelNoTruncate extends Label {

    /**
     * Both settings are made in the constructor, so every instance wraps its text and keeps its
     * full height.
     */
    public ZalrotroLabelNoTruncate() {
        super();
        setWrapText(true);
        // Never squeezed below the wrapped height, where the text would be cut short again.
        setMinHeight(Region.USE_PREF_SIZE);
    }
}
