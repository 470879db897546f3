package au.com.zalrotro.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ZalrotroLabelTextTest {

    @Test
    void takesAValueAndGivesItBack() throws Exception {
        Fx.run(() -> {
            ZalrotroLabelText text = new ZalrotroLabelText();
            text.setZalrotroElementValue("Jane Citizen");
            assertEquals("Jane Citizen", text.getZalrotroElementValue());
        });
    }
}
