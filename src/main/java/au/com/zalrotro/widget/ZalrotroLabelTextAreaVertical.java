/*
 * A labelled pane with a header row above a full-width wrapping TextArea. The header row holds the
 * description label and the optional guidance and taxReturnLabel nodes. Every text change is
 * passed to changeListener with no pattern check, and a key filter swaps the meaning of Tab and
 * Ctrl+Tab. layoutChildren and computePrefHeight share the same width and height math. The header
 * row takes the tallest of its parts, and the TextArea grows with its rendered text node down to a
 * floor of 60 pixels. When layout finds the area's height off by more than 5 pixels, it queues
 * another layout pass.
 */
package au.com.zalrotro.widget;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class ZalrotroLabelTextAreaVertical extends ZalrotroLabelAbstractPane {
    
    protected TextArea zalrotroTextArea;
    
    Double oldHeight=0.0, oldWidth=0.0;
    
    public ZalrotroLabelTextAreaVertical() {
        super();
        
        zalrotroTextArea = new TextArea();
        zalrotroTextArea.getStyleClass().add("zalrotroPaneTextArea");
        zalrotroTextArea.setWrapText(true);
        getChildren().add(zalrotroTextArea);
        
        // There is no edit or final validation here. changeListener sees every change, including
        // setText calls made during a load.
        zalrotroTextArea.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> o,String oldVal, String newVal){
                if (changeListener!=null) {
                    changeListener.changed(o,oldVal,newVal);
                }
            }
        });
        
        // Change the tab/ctrl+tab behaviour so that it moves the focus to the component around the TextArea,
        // instead of inserting a tab into it. The key event is re-fired with the control flag toggled and
        // marked with TAB_DEFOCUS so it is not intercepted a second time.
        zalrotroTextArea.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
                KeyCode code = event.getCode();
                
                // Plain Tab is fired again with the control flag set, and Ctrl+Tab is fired again
                // with it cleared. Shift+Tab passes through untouched.
                if ((code==KeyCode.TAB) && (!event.isShiftDown()) && (!event.isControlDown())) {
                    // The re-fired event passes through this same filter. The TAB_DEFOCUS marker
                    // in its text stops it from being swapped and fired again in a loop.
                    if (!TAB_DEFOCUS.equals(event.getText())) {
                        event.consume();
                        KeyEvent newEvent = new KeyEvent(event.getSource(), event.getTarget(), event.getEventType(), event.getCharacter(), TAB_DEFOCUS, event.getCode(), event.isShiftDown(), true, event.isAltDown(), event.isMetaDown());
                        zalrotroTextArea.fireEvent(newEvent);
                    }
                } else if ((code==KeyCode.TAB) && (!event.isShiftDown()) && (event.isControlDown())) {
                    if (!TAB_DEFOCUS.equals(event.getText())) {
                        event.consume();
                        KeyEvent newEvent = new KeyEvent(event.getSource(), event.getTarget(), event.getEventType(), event.getCharacter(), TAB_DEFOCUS, event.getCode(), event.isShiftDown(), false, event.isAltDown(), event.isMetaDown());
                        zalrotroTextArea.fireEvent(newEvent);
                    }
                }
            }
        );        
    }
    
    @Override
    public void initialize() {
    }
    
    public boolean getEditable() {
        return zalrotroTextArea.isEditable();
    }
    
    public void setEditable(boolean editable) {
        zalrotroTextArea.setEditable(editable);
    }

    @Override
    public Control getControl() {
        return zalrotroTextArea;
    }

    public String getText() {
        return zalrotroTextArea.getText();
    }
    
    public void setText(String value) {
        zalrotroTextArea.setText(value);
    }
    
    public StringProperty textProperty() {
        return zalrotroTextArea.textProperty();
    }

    @Override
    public String getZalrotroElementValue() {
        return getText();
    }
    
    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {
        // Unlike ZalrotroLabelText, no immutable value is checked, so any value is written.
        setText(zalrotroElementValue);
    }
    
    public void addTextChangeListener(ChangeListener<String> changeListener) {
        zalrotroTextArea.textProperty().addListener(changeListener);
    }

    public boolean zalrotroTextIsFocused() {
        return zalrotroTextArea.isFocused();
    }

    @Override
    protected void layoutChildren() {
        
        double width = getWidth();
        
        Insets ins = getInsets();
                
        double realwidth = width-ins.getLeft()-ins.getRight();
        
        int hgap = spacing;
        
        // A negative spacing, or one wider than half the usable width, falls back to a gap of 5
        // pixels.
        if (hgap<0 || hgap>realwidth/2) {
            hgap = 5;
        }
        
        int fontsize = (int)zalrotroLabel.getFont().getSize();
        // A font size of zero or less is treated as 13, and sizes from 1 to 3 are raised to 4, so
        // the slot widths derived below stay usable.
        if (fontsize<=0) {
            fontsize = 13;
        } else if (fontsize<4) {
            fontsize = 4;
        }

        // Calculate the size of the (optional) guidance component.
        int guidewidth = 0;  
        int sumhgap = 0;
        if (zalrotroGuidance!=null) {
            // The guidance slot is 1.5 font sizes wide and the taxReturnLabel slot is 2 font sizes
            // wide, and each adds one gap. For example, take a usable width of 400, font size 13,
            // spacing 5 and both slots present: 19 + 26 + 10 leaves a labelwidth of 345.
            guidewidth = (int)(fontsize*1.5);
            sumhgap += hgap;
        }
        
        int trlabelwidth = 0; 
        if (taxReturnLabel!=null) {
            trlabelwidth = fontsize*2;
            sumhgap += hgap;
        }

        int twp = textWidth;
        
        if (twp>100 || twp<0) {
            twp = 40;
        }
        
        int text_width = (int)realwidth;
        int labelwidth = (int)realwidth-guidewidth-trlabelwidth-sumhgap;

        double maxh = 0;
        // The header height is the largest of three values: the label height plus a gap (counted
        // only when there is a description), the guidance height and the taxReturnLabel height,
        // each at its slot width.
        String desc = getZalrotroElementDescription();
        if (desc!=null && !desc.isEmpty()) {
            maxh = zalrotroLabel.prefHeight(labelwidth)+hgap;
        }
        
        if (zalrotroGuidance!=null) {
            double tmph = zalrotroGuidance.prefHeight(guidewidth);
            if (tmph>maxh)  maxh = tmph;
        }
        
        if (taxReturnLabel!=null) {
            double tmph = taxReturnLabel.prefHeight(trlabelwidth);
            if (tmph>maxh)  maxh = tmph;
        }

        Control control = getControl();
        
        // Use the height of the text area:
        Node n = control.lookup(".text");
        // The height follows the text node inside the TextArea plus 10 pixels, and never goes
        // below 60, so the area grows as wrapped text adds lines.
        double controlprefh = n.getBoundsInLocal().getHeight()+10.0;
        if (controlprefh<60) {
            controlprefh = 60;
        }
        
        
        // Setting both the pref and max height holds the TextArea to exactly this height, instead
        // of letting it take whatever space it is offered.
        control.setPrefHeight(controlprefh);
        control.setMaxHeight(controlprefh);
        
        // A new height takes effect only on a later pass, so another layout is queued. The 5 pixel
        // tolerance stops small differences from requesting layout again and again.
        if ((Math.abs(controlprefh-control.getHeight()))>5.0) {
            Platform.runLater(() -> requestLayout());
        } 
        
        int sumx = 0;
        if (desc!=null && !desc.isEmpty()) {
            // The label is placed only when there is a description. Guidance and taxReturnLabel
            // follow at sumx, and the TextArea always sits below the header at y = maxh across the
            // full width.
            layoutInArea(zalrotroLabel,0, 0, labelwidth, maxh, getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx += labelwidth+hgap;
        }
        
        if (zalrotroGuidance!=null) {
            layoutInArea(zalrotroGuidance,sumx,0,guidewidth,maxh,getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx += guidewidth+hgap;
        }
        
        if (taxReturnLabel!=null) {
            layoutInArea(taxReturnLabel,sumx,0,trlabelwidth,maxh,getBaselineOffset(), HPos.LEFT, VPos.CENTER);
            sumx += trlabelwidth+hgap;
        }
        
        layoutInArea(control,0, maxh, text_width, controlprefh, getBaselineOffset(), HPos.LEFT, VPos.TOP);
    }
    
    @Override 
    protected double computePrefHeight(double forWidth) {

        double usewidth = forWidth;
        // A missing width falls back to the current width. If that is also unknown, it becomes -1,
        // which JavaFX treats as no width constraint.
        if (usewidth<=0) {
            usewidth = getWidth();
        }
        if (usewidth<=0) {
            usewidth = -1;
        }
        
        Insets ins = getInsets();
        
        double realwidth = -1;
        if (usewidth>0) {
            realwidth = usewidth-ins.getLeft()-ins.getRight();
        }
        
        int hgap = spacing;
        
        // With an unknown width, realwidth is -1, so any non-negative spacing exceeds -0.5 and the
        // gap becomes 5.
        if (hgap<0 || hgap>realwidth/2) {
            hgap = 5;
        }
        
        int fontsize = (int)zalrotroLabel.getFont().getSize();
        if (fontsize<=0) {
            fontsize = 13;
        } else if (fontsize<4) {
            fontsize = 4;
        }
        
        // Calculate the size of the (optional) guidance component.
        int guidewidth = 0;
        int sumhgap = 0;
        if (zalrotroGuidance!=null) {
            guidewidth = (int)(fontsize*1.5);
            sumhgap += hgap;
        }
        
        int trlabelwidth = 0;
        if (taxReturnLabel!=null) {
            trlabelwidth = fontsize*2;
            sumhgap += hgap;
        }

        
        int textwidth = (int)realwidth;
        int labelwidth = (int)realwidth-guidewidth-trlabelwidth-sumhgap;

             
        // Zero or negative widths become -1, so the prefHeight calls below ask for an
        // unconstrained height instead of a height at zero width.
        if (textwidth<=0) {
            textwidth = -1;
        }
        if (labelwidth<=0) {
            labelwidth = -1;
        }
        if (guidewidth<=0) {
            guidewidth = -1;
        }
        if (trlabelwidth<=0) {
            trlabelwidth = -1;
        }

        double maxh = 0;
        
        String desc = getZalrotroElementDescription();
        if (desc!=null && !desc.isEmpty()) {
            maxh = zalrotroLabel.prefHeight(labelwidth)+hgap;
        }
        
        if (zalrotroGuidance!=null) {
            double tmph = zalrotroGuidance.prefHeight(guidewidth);
            if (tmph>maxh)  maxh = tmph;
        }
        
        if (taxReturnLabel!=null) {
            double tmph = taxReturnLabel.prefHeight(trlabelwidth);
            if (tmph>maxh)  maxh = tmph;
        }

        Control control = getControl();
        // Use the height of the text area:
        Node n = control.lookup(".text");
        
        double controlprefh = 0.0;
        // If the lookup finds no text node, controlprefh stays at 0 and is raised to the 60 pixel
        // minimum below.
        if (n!=null) {
            if (n.getBoundsInLocal()!=null) {
                controlprefh = n.getBoundsInLocal().getHeight()+10.0;
            }
        }
        
        if (controlprefh<60) {
            controlprefh = 60;
        }
        
        // The result is the same sum that layoutChildren lays out: the header row plus the
        // TextArea height.
        return maxh+controlprefh;
    }
    
    /**
     * The marker that the key filter puts into the text of each re-fired Tab event.
     */
    private static final String TAB_DEFOCUS= "TAB_DEFOCUS";
}
