/*
 * Checks Mask and MaskedEditText on Robolectric EditText fields, where # in a mask takes one digit
 * and the other characters are inserted as digits arrive.
 */
package br.com.calvinia.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskTest {

    /**
     * Sets the whole text at once and reads back what the field holds after the mask's listener
     * has rewritten it.
     */
    private String typed(String mask, String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(Mask.insert(mask, field));
        field.setText(text);
        return field.getText().toString();
    }

    @Test
    public void separatorsGoInAsDigitsAreTyped() {
        assertEquals("01310-100", typed("#####-###", "01310100"));
        // Input shorter than the mask stops after its last digit, so no trailing dash is added.
        assertEquals("01310", typed("#####-###", "01310"));
        assertEquals("529.982.247-25", typed("###.###.###-##", "52998224725"));
        assertEquals("(11) 912345678", typed("(##) #########", "11912345678"));
        // One digit shows only the opening parenthesis placed before it.
        assertEquals("(1", typed("(##) #########", "1"));
        // Non-digits in the input are dropped, and digits beyond the mask are cut off.
        assertEquals("12345-678", typed("#####-###", "1234-5678999"));
    }

    @Test
    public void cardNumberFollowsTheMaskOfItsBrand() {
        // Text set before a mask is expected to be formatted once setMask runs, and text set after
        // a change to follow the new mask.
        MaskedEditText card = new MaskedEditText(RuntimeEnvironment.getApplication(), null);
        card.setText("378282246310005");
        card.setMask("#### ###### #####", null);
        assertEquals("3782 822463 10005", card.getValue());
        card.setMask("#### #### #### ####", null);
        card.setText("4111111111111111");
        assertEquals("4111 1111 1111 1111", card.getValue());
        assertEquals("#### #### #### ####", card.getMask());
    }
}
