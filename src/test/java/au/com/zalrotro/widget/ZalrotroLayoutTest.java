/*
 * Lays out flow panes, header/detail rows, pay-slip rows and a scroll pane at set widths, then
 * checks positions and sizes. The widgets are plain regions 100 wide with chosen heights, so each
 * result comes from the pane's own column and gap rules. Columns fill from left to right, and each
 * row is as tall as its tallest widget. The scroll pane's preferred height is the flow pane's
 * preferred height at the same width plus the scroll pane's insets.
 */
package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * Flow panes that follow the width, header/detail rows and the scroll pane around them.
 */
class ZalrotroLayoutTest {

    /**
     * Each region prefers a width of 100, so any placed width comes from the pane, not from the
     * region.
     */
    private static Region[] addRegions(ZalrotroFlowPane pane, double... heights) {
        Region[] regions = new Region[heights.length];
        for (int i = 0; i < heights.length; i++) {
            regions[i] = new Region();
            regions[i].setPrefSize(100, heights[i]);
        }
        pane.getChildren().addAll(regions);
        return regions;
    }

    /**
     * Layout is forced right after the resize, so positions can be read without showing a stage.
     */
    private static void layOut(Region pane, double width) {
        pane.resize(width, 400);
        pane.layout();
    }

    @Test
    void flowPanePlacesWidgetsInAsManyColumnsAsTheWidthAllows() throws Exception {
        Fx.run(() -> {
            // At 500 there are two columns of (500 - 10) / 2 = 245, the second starting at 245 +
            // 10 = 255. The first row is 30 tall, so the 20-high region stretches to 30 and the
            // third region starts at 30 + 10 = 40. The preferred height is 30 + 10 + 50 = 90.
            ZalrotroFlowPane flow = new ZalrotroFlowPane(10, 10);
            Region[] r = addRegions(flow, 20, 30, 40, 50);
            layOut(flow, 500);
            assertEquals(255, r[1].getLayoutX());
            assertEquals(245, r[1].getWidth());
            assertEquals(40, r[2].getLayoutY());
            assertEquals(30, r[0].getHeight());
            assertEquals(90, flow.prefHeight(500));
            // At 1010, four columns of 245 fit with three gaps of 10, so the fourth region sits on
            // the top row at 3 × 255 = 765.
            layOut(flow, 1010);
            assertEquals(0, r[3].getLayoutY());
            assertEquals(765, r[3].getLayoutX());
            // At 200 one column stacks all four regions, so the fourth starts at 20 + 10 + 30 + 10
            // + 40 + 10 = 120.
            layOut(flow, 200);
            assertEquals(1, flow.calcColumns(200));
            assertEquals(120, r[3].getLayoutY());

            ZalrotroLabelText text = new ZalrotroLabelText();
            // The input control stays 120 wide and sits at the right edge, 300 - 120 = 180.
            layOut(text, 300);
            assertEquals(120, text.getControl().getWidth());
            assertEquals(180, text.getControl().getLayoutX());
            text.zalrotroLabel.setFont(Font.font(10));
            layOut(text, 300);
            assertTrue(text.indicatorSymbol.getWidth() > 9);
        });
    }

    @Test
    void headerDetailAndPaySlipRowsGiveTheWidthsTheirCommentsState() throws Exception {
        Fx.run(() -> {
            // At 500, header and detail each take 245, like flow columns. At 1010 the header stays
            // 245 and the detail takes the rest, 1010 - 245 - 10 = 755.
            ZalrotroHeaderDetailFlowPane address = new ZalrotroHeaderDetailFlowPane();
            Region[] a = addRegions(address, 20, 30, 20, 20);
            layOut(address, 500);
            assertEquals(245, a[0].getWidth());
            assertEquals(255, a[1].getLayoutX());
            assertEquals(245, a[1].getWidth());
            assertEquals(40, a[2].getLayoutY());
            layOut(address, 1010);
            assertEquals(245, a[0].getWidth());
            assertEquals(755, a[1].getWidth());
            ZalrotroHeaderDetailFlowPane wrapping = new ZalrotroHeaderDetailFlowPane();
            // Its preferred height is 24500 / width, so a laid-out height of 100 shows it was
            // given a width of 245.
            wrapping.getChildren().add(new Region() {
                @Override protected double computePrefHeight(double width) { return 24500 / width; }
            });
            addRegions(wrapping, 20);
            layOut(wrapping, 500);
            assertEquals(100, wrapping.getChildren().get(0).getLayoutBounds().getHeight());
            assertEquals(110, wrapping.prefHeight(500));

            // The 490 left after one gap of 10 splits 40/60, giving 196 and 294.
            ZalrotroPaySlipFlowPane payslip = new ZalrotroPaySlipFlowPane();
            Region[] p = addRegions(payslip, 20, 20);
            layOut(payslip, 500);
            assertEquals(196, p[0].getWidth());
            assertEquals(294, p[1].getWidth());
        });
    }

    @Test
    void scrollPanePreferredHeightFollowsItsFlowPane() throws Exception {
        Fx.run(() -> {
            ZalrotroFlowPane flow = new ZalrotroFlowPane(10, 10);
            addRegions(flow, 20, 30);
            ZalrotroScrollPane scroll = new ZalrotroScrollPane();
            scroll.setContent(flow);
            Stage stage = new Stage();
            stage.setScene(new Scene(new VBox(scroll), 500, 400));
            stage.show();
            Insets insets = scroll.getInsets();
            double topAndBottom = insets.getTop() + insets.getBottom();
            assertTrue(topAndBottom > 0);
            // The preferred height tracks the flow pane plus top and bottom insets, including
            // after regions are added. At 200, one column gives 20 + 10 + 30 + 10 + 50 = 120.
            assertEquals(30 + topAndBottom, scroll.prefHeight(500));
            addRegions(flow, 50);
            assertEquals(flow.prefHeight(500) + topAndBottom, scroll.prefHeight(500));
            assertEquals(120 + topAndBottom, scroll.prefHeight(200));
            stage.close();
        });
    }
}
