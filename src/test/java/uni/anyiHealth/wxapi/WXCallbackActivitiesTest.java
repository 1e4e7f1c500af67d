/*
 * Checks that both callback activities start under Robolectric and are already finishing right
 * after setup, which shows each one calls finish during its own start-up.
 */
package uni.anyiHealth.wxapi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** WeChat opens these pages of the manifest with its login and payment results. */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {
    @Test
    public void bothCallbackPagesStartAndHandTheResultOn() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
