/*
 * Checks that the progress drawable reports its level to the listener as a percent.
 */
package com.brirenix.zmmart.miscellaneous;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressbarDrawableTest {
    @Test
    public void levelReachesListenerAsPercent() {
        // A one-element array, so the lambda can write a value the test reads afterwards.
        int[] progress = {-1};
        CustomProgressbarDrawable drawable = new CustomProgressbarDrawable(pos -> progress[0] = pos);
        // Drawable levels run from 0 to 10000, so 2500 should arrive as 25 and 10000 as 100.
        drawable.setLevel(2500);
        assertEquals(25, progress[0]);
        drawable.setLevel(10000);
        assertEquals(100, progress[0]);
    }
}
