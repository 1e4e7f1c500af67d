/*
 * Drives RealNameDialog on a Robolectric activity against a local SdkServer that Host starts from
 * a one-user file. setUp logs in with that user's token and waits for the "HH" log line naming it,
 * so each test starts after the login has reached that step. The tests cover the local ID format
 * check and its red tip, the mismatch and confirmation dialogs, the post to the server and a
 * read-back of the saved data, the birthday tolerance, and the URL that SDKRoute.goRealName
 * builds. Dialog buttons are clicked on the latest AlertDialog, and network replies are polled
 * with waitFor.
 */
package com.galmenix.android.sdk.module.realname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.drug.rx.RxBuy;
import com.galmenix.android.sdk.module.realname.widget.RealNameDialog;
import com.galmenix.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native real-name form after a login through the module, posting to the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    private static final String VALID_ID = "11010519491231002X";
    /**
     * Records listener callbacks in the order they fire, so a test can assert exactly which ones
     * happened.
     */
    private final List<String> events = new ArrayList<>();
    private Activity page;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // The temp file holds the only user the server knows, and it is deleted when the JVM
        // exits.
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\",\"phoneNum\":\"13800000000\"}]}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        host.run(List.of("doctor-server " + users));
        // Kept so a test can inspect the requests this server received.
        server = host.server();
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN + "\", \"9002\"]");
        // Without this wait, the tests could start before the login has finished.
        waitFor(() -> ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> ("call for token " + TOKEN).equals(l.msg)));
    }

    @Test
    public void malformedIdIsRefusedWithItsTipAndAValidOneIsPostedAfterTheConfirmation() throws Exception {
        RealNameDialog dialog = RealNameDialog.alert(page, user(TOKEN, ""), listener());
        // The number is 17 characters, one short of VALID_ID, so the format check refuses it
        // before any dialog opens.
        fill(dialog, "李明", "11010519491231002");
        dialog.findViewById(R.id.hh_submit_btn).performClick();
        TextView tip = dialog.findViewById(R.id.tv_hh_red_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("身份证号格式不正确", tip.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fill(dialog, "李明", VALID_ID);
        dialog.findViewById(R.id.hh_submit_btn).performClick();
        // A valid number hides the tip and opens the confirmation, and the confirmation's positive
        // button is what posts.
        assertEquals(View.GONE, tip.getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> events.contains("success"));
        // Only "success" fired, with no "cancel".
        assertEquals(List.of("success"), events);

        // the server now holds the name and number for the user
        HHUserPro[] stored = new HHUserPro[1];
        // Reads the user back from the server by token; the one-element array lets the lambda hand
        // out its result, and no error callback is given.
        HHNetFetch.request(page, new RxBuy.CheckUserInfoByTokenConfig(TOKEN), (HHUserPro u) -> stored[0] = u, null);
        waitFor(() -> stored[0] != null);
        assertEquals("李明", stored[0].realName);
        assertEquals(VALID_ID, stored[0].cardInfo);
    }

    @Test
    public void dataUnlikeTheRecordAsksBeforeGoingOnAndTheServersRefusalShowsInTheForm() throws Exception {
        // a male user, and the number is a woman's: the mismatch is shown first
        RealNameDialog dialog = RealNameDialog.alert(page, user("NO-SUCH-MEMBER", "男"), listener());
        fill(dialog, "李明", VALID_ID);
        dialog.findViewById(R.id.hh_submit_btn).performClick();
        AlertDialog mismatch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("填写的身份信息与档案中的性别或年龄不一致，请核对", shadowOf(mismatch).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // The same dialog is still the latest one, so the positive button only closes the mismatch
        // notice and returns to editing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == mismatch);

        dialog.findViewById(R.id.hh_submit_btn).performClick();
        // The negative button on the mismatch notice goes on to the submit confirmation.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("实名信息提交后不可修改，确认提交吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        TextView tip = dialog.findViewById(R.id.tv_hh_red_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // The server's error text is shown as it is, the submit button is enabled again for a
        // retry, no listener event fires, and the request did reach the server.
        assertEquals("no member has the userToken NO-SUCH-MEMBER", tip.getText().toString());
        assertTrue(dialog.findViewById(R.id.hh_submit_btn).isEnabled());
        assertTrue(events.isEmpty());
        assertTrue(server.requests().contains("POST /user/saveIdCard"));
    }

    @Test
    public void aRecordedBirthdayThreeYearsFromTheNumbersStillMatches() {
        // born January 1990 by the number, 1 January 1993 by the record: three years apart, which may differ
        HHUserPro user = user(TOKEN, "");
        // The birthday is epoch milliseconds in the default time zone.
        user.birthday = new GregorianCalendar(1993, Calendar.JANUARY, 1, 12, 0).getTimeInMillis();
        RealNameDialog dialog = RealNameDialog.alert(page, user, listener());
        fill(dialog, "李明", "110105199001010029");
        dialog.findViewById(R.id.hh_submit_btn).performClick();
        // No mismatch notice appears; the confirmation shows straight away.
        assertEquals("实名信息提交后不可修改，确认提交吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void goRealNameOpensTheRealNamePageForTheScene() {
        SDKRoute.goRealName(page, "MEMBER-1", RealName.SCENE.CALL, null);
        String url = shadowOf(page).getNextStartedActivity().getStringExtra(SDKRoute.Key.URL);
        // The logged-in TOKEN becomes userToken, the member argument becomes realUserToken, and
        // SCENE.CALL appears as scene=call.
        assertTrue(url, url.contains("/familymhealthh5/real-auth/home.html?userToken=" + TOKEN + "&realUserToken=MEMBER-1&scene=call"));
    }

    private RealNameDialog.OnRealNameListener listener() {
        return new RealNameDialog.OnRealNameListener() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
    }

    private static HHUserPro user(String token, String sex) {
        HHUserPro user = new HHUserPro();
        user.userToken = token;
        user.name = "Li Ming";
        user.sex = sex;
        return user;
    }

    private static void fill(RealNameDialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.et_hh_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_hh_card_no)).setText(id);
    }

    private static void click(int which) {
        // Acts on whichever AlertDialog was shown last, then runs the queued main-looper tasks so
        // the button's handlers take effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline for the polled condition.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs any posted callbacks, and the short sleep gives
            // background threads time to deliver replies.
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
