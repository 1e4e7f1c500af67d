/*
 * Tests DeviceFeatureChecker against the SDK's preferences file. Plain function flags decide, and
 * a flag that is off shows a "not supported" toast. For HRV and the women's setting, a cached
 * server grant stored under update_info_ plus the device number also decides, and a refusal by the
 * grant shows no toast. Each check reads the preferences again, so editing them between calls
 * changes the next answer.
 */
package app.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.UserDateInfo;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DeviceFeatureChecker: the stored function flags decide, the cached server grant gates the paid types. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeatureCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that VpSpGetUtil reads, so edits here reach the checker.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(VpSpGetUtil.PREFERENCES, Context.MODE_PRIVATE);

    /**
     * VPOperateManager is initialised with the application before each checker is built from the
     * SDK's stored settings.
     */
    private DeviceFeatureChecker checker() {
        VPOperateManager.getInstance().init(context);
        return new DeviceFeatureChecker(VpSpGetUtil.getVpSpVariInstance(context), context);
    }

    /**
     * Runs the main looper until idle so that any toast posted is shown. Returns null when no
     * toast appeared since the last reset.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Stores a grant for device 7, matching the device_number "7" set in the second test. Only the
     * named type gets the value, the other type gets "0", and the grant expires daysLeft days from
     * today.
     */
    private void grant(String type, String value, int daysLeft) throws Exception {
        UserDateInfo info = new UserDateInfo();
        info.setDeviceNubmer(7);
        info.setBasicType("1");
        info.setHrvType(type.equals("hrv") ? value : "0");
        info.setFemaleType(type.equals("female") ? value : "0");
        info.setExpireDate(DateUtil.getDateOffsetByDays(daysLeft));
        prefs.edit().putString("update_info_7", UserDateSerializer.serialize(info)).apply();
    }

    @Test
    public void flagsDecideWithToastWhenOff() {
        prefs.edit().putBoolean("is_support_weather", true).putInt("weather_type", 2).apply();
        DeviceFeatureChecker checker = checker();
        assertTrue(checker.isWeatherSupported());
        assertTrue(checker.isWeatherType2());
        // No toast is shown when the feature is supported.
        assertNull(toast());
        assertFalse(checker.isDrinkSupported());
        // The drink flag was never stored, so it counts as off, and this time a toast appears.
        assertEquals("This feature is not supported", toast());
    }

    @Test
    public void grantGatesHrvAndWomenSetting() throws Exception {
        prefs.edit().putString("device_number", "7").putBoolean("is_support_hrv", true)
                .putBoolean("is_support_women_setting", true).apply();
        DeviceFeatureChecker checker = checker();
        // no grant cached: the (empty) device lists decide, HRV only for listed devices
        assertFalse(checker.isHrvSupported(true));
        assertTrue(checker.isWomenSettingSupported());

        grant("hrv", "1", 30);
        assertTrue(checker.isHrvSupported(true));
        assertFalse(checker.isWomenSettingSupported()); // femaleType "0": refused
        grant("female", "1", 30);
        assertTrue(checker.isWomenSettingSupported());
        // An expiry date of today already counts as expired.
        grant("hrv", "1", 0); // ends today: expired
        assertFalse(checker.isHrvSupported(true));
        assertNull(toast()); // a grant's refusal is silent

        // With the flag off, the flag refuses before the grant is consulted, and a toast is shown.
        prefs.edit().putBoolean("is_support_women_setting", false).apply();
        assertFalse(checker.isWomenSettingSupported());
        assertEquals("This feature is not supported", toast());
    }
}
