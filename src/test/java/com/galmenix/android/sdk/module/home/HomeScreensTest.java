/*
 * Runs the SDK's screens end to end through a Host script runner whose printed output is captured
 * and searched by the assertions. Before each test, setUp creates a fresh activity and Host. It
 * starts the server from screens.json, initialises the SDK for product 9002 and logs a user in by
 * token. Tests then send script lines such as route calls, clicks, JavaScript bridge calls, link
 * loads and permission answers. They check the printed text, the server requests echoed in it, the
 * last booked call order and who is in a call's room.
 */
package com.galmenix.android.sdk.module.home;

import android.app.Activity;
import android.os.Looper;

import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.galmenix.android.sdk.common.SharePreferenceKey;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.verify.FaceVerify;
import com.galmenix.server.CallOrders;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's screens from the start after a login, against the server stand-in of
 * start/doctor/screens.json: home page and bridge, agreement, member picker, browser links,
 * settings and activation, the more-functions grid.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Script line that calls SDKRoute.home with two null arguments; most tests start with it to
     * open the home page.
     */
    private static final String HOME = "class:com.galmenix.android.sdk.module.SDKRoute home [null, null]";
    /**
     * Collects everything the Host prints. run() resets it first, so each returned string covers
     * only that batch of lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Host host;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // a call an earlier test left on would keep this one from starting
        LocalState.getInstance().release();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The token logged in here is the one the expected home URL carries, along with product id
        // 9002.
        run("doctor-server start/doctor/screens.json",
                "lanvofen-doctor initSDK [\"9002\"]", "sleep 800",
                "class:com.galmenix.android.sdk.HHDoctor login [null, \"F2A6C1D0E7B94A55\", \"fn:login\"]", "wait login 1");
    }

    /**
     * Runs the lines in order and returns only their output. The tests use that output both as the
     * thing checked and as the failure message.
     */
    private String run(String... lines) {
        out.reset();
        host.run(Arrays.asList(lines));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void homeShowsTheUsersPageAndItsBridgeOpensTheBrowserAndCalls() {
        // The escaped argument is a JSON string with url and needParam true. needParam true is
        // expected to append appType, sdkProductId and userToken to the opened URL.
        String shown = run(HOME, "sleep 1200", "web", "click agree",
                "js openUrl [\"{\\\"url\\\":\\\"https://sec.sdkhost.example/news\\\",\\\"needParam\\\":true}\"]", "sleep 300", "web");
        assertTrue(shown, shown.contains("web https://sec.sdkhost.example/hhsdk/#/pages/home/home?appType=android&sdkProductId=9002&userToken=F2A6C1D0E7B94A55"));
        assertTrue(shown, shown.contains("screen HHBrowserAct opened\n"));
        assertTrue(shown, shown.contains("web https://sec.sdkhost.example/news?appType=android&sdkProductId=9002&userToken=F2A6C1D0E7B94A55"));
        // the bridge's call for a family member by token goes through CallVerify to a call booked for that member
        shown = run("link back://goHome", "sleep 200", "js call [\"{\\\"userToken\\\":\\\"M1A2B3C4D5E6F708\\\"}\"]", "sleep 1500");
        assertTrue(shown, shown.contains("screen HHBrowserAct closed"));
        // The call must be booked for patient uuid 100901, the member behind the passed token, not
        // for the logged-in user.
        assertEquals(shown, 100901, CallOrders.last().patientUuid);
    }

    /** A call from the home page that the doctor answered, left by the user while the doctor stays in its room. */
    private CallOrders.Order leftCall(long minutes) {
        // Doctor.accept answers the call. The looper is then advanced by the given minutes, so the
        // call lasts that long before the user hangs up.
        String shown = run("js call [\"{\\\"userToken\\\":\\\"F2A6C1D0E7B94A55\\\"}\"]", "sleep 1500",
                "class:com.galmenix.server.Doctor accept []", "sleep 800");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        shown += run("click hh_hang_up", "sleep 800");
        CallOrders.Order order = CallOrders.last();
        // After the hang-up only 700001 is left in the room, so the returned order still has a
        // room to rejoin.
        assertEquals(shown, List.of("700001"), TRTCCloud.roomUsers(order.roomId));
        return order;
    }

    @Test
    public void theBridgesOrderCallsJoinTheOrdersRoom() {
        run(HOME, "sleep 1200", "click agree");
        CallOrders.Order order = leftCall(0);
        // appointIn with the order id must bring user 100234 back beside 700001. Each hang-up
        // removes only the user again.
        String shown = run("js appointIn [\"{\\\"orderId\\\":\\\"" + order.orderId + "\\\"}\"]", "sleep 1500");
        assertEquals(shown, List.of("700001", "100234"), TRTCCloud.roomUsers(order.roomId));
        shown = run("click hh_hang_up", "sleep 800");
        assertEquals(shown, List.of("700001"), TRTCCloud.roomUsers(order.roomId));
        // joinHealthAppoint with a beginTime joins the same room. waitExpert for order 900001 is
        // checked only for its orderDetail request.
        shown = run("js joinHealthAppoint [\"{\\\"orderId\\\":\\\"" + order.orderId + "\\\",\\\"beginTime\\\":\\\"1\\\"}\"]", "sleep 1500");
        assertEquals(shown, List.of("700001", "100234"), TRTCCloud.roomUsers(order.roomId));
        shown = run("click hh_hang_up", "sleep 800", "js waitExpert [\"{\\\"orderId\\\":\\\"900001\\\"}\"]", "sleep 800");
        assertTrue(shown, shown.contains("server: POST /order/orderDetail"));
    }

    @Test
    public void faceVerificationShowsTheUserMaskedThenNeedsTheFaceModule() {
        // The user is built locally, so the masked text on screen can be compared with the user's
        // own getVerifyName and getVerifyIdCard.
        HHUserPro user = new HHUserPro();
        user.realName = "李明";
        user.cardInfo = "110101199001011234";
        user.userToken = "F2A6C1D0E7B94A55";
        FaceVerify.doFaceCheck(page, user);
        String shown = run("sleep 300", "text hh_name", "text hh_id_card_text", "text hh_guardian_face_verify",
                "click hh_start_face_verify", "sleep 1200");
        assertTrue(shown, shown.contains("screen HHBrowserAct opened"));
        assertTrue(shown, shown.contains("text hh_name \"" + user.getVerifyName() + "\""));
        assertTrue(shown, shown.contains("text hh_id_card_text \"" + user.getVerifyIdCard() + "\""));
        // These eight digits from the middle of the number must not survive masking.
        assertFalse(shown, user.getVerifyIdCard().contains("19900101"));
        assertTrue(shown, shown.contains("text hh_guardian_face_verify hidden"));
        assertTrue(shown, shown.contains("server: POST /kcmenu/face/authToken"));
        // After the authToken request, the start button ends in a tip that carries the face class
        // name.
        assertTrue(shown, shown.contains("tip 实名认证异常：com.hh.android.sdk.face.HHFaceVerify"));
    }

    @Test
    public void aLoggedOutUserGetsATipAndNoHomePage() {
        // Caches.clear removes the cached login, so home must show the login tip and load no web
        // page.
        run("class:com.galmenix.android.sdk.base.user.Caches clear [null]");
        String shown = run(HOME, "sleep 500");
        assertTrue(shown, shown.contains("tip 请先登录后使用"));
        assertFalse(shown, shown.contains("web "));
    }

    @Test
    public void theAgreementShowsForANewVersionOnlyUntilAccepted() {
        String shown = run(HOME, "sleep 1200", "click agree", "sleep 200", HOME, "sleep 1200");
        // Equal first and last positions mean the agreement dialog showed exactly once over two
        // openings of home.
        assertTrue(shown, shown.indexOf("dialog ProtocolDialog") == shown.lastIndexOf("dialog ProtocolDialog"));
        // refusing twice closes the home page
        shown = run("class:com.galmenix.android.sdk.module.protocol.data.ProtocolCache cacheVersion [null, \"2\"]", HOME, "sleep 1200",
                "click not_agree", "sleep 200", "click not_agree", "sleep 300");
        // After cacheVersion "2" the agreement shows again. The first refusal brings up
        // RejectConfirmDialog, and the second closes HomeActWeb.
        assertTrue(shown, shown.contains("dialog ProtocolDialog") && shown.contains("dialog RejectConfirmDialog"));
        assertTrue(shown, shown.contains("screen HomeActWeb closed"));
    }

    @Test
    public void theMemberPickerNeedsTheAgreementTickThenCallsForTheMemberOnceGranted() {
        // name:1 is the second row of the member picker. Tapping it while check_protocol is
        // unticked gives the agreement tip and sends no video call.
        String shown = run(HOME, "sleep 1200", "click agree", "click call_layout", "sleep 1000", "text name:0", "text name:1",
                "text check_protocol", "click name:1", "sleep 300");
        assertTrue(shown, shown.contains("text name:1 \"Li Xiao ("));
        assertTrue(shown, shown.contains("image check_protocol hh_check_off")); 
        assertTrue(shown, shown.contains("tip 请先阅读并同意服务协议"));
        assertFalse(shown, shown.contains("/video/call"));
        // Camera and microphone are revoked so the pick must ask for them. Denying shows the
        // explanation dialog and still sends no call.
        shown = run("permissions revoke android.permission.CAMERA,android.permission.RECORD_AUDIO",
                "click check_protocol", "text check_protocol", "click name:1", "sleep 1200", "permissions deny", "sleep 300");
        assertTrue(shown, shown.contains("image check_protocol hh_check_on"));
        assertTrue(shown, shown.contains("dialog AlertDialog 视频通话需要相机和麦克风权限"));
        assertFalse(shown, shown.contains("/video/call"));
        // asked again on the same screen, the request reaches the user
        shown = run("click button1", "sleep 300", "click call_layout", "sleep 1000", "click name:1", "sleep 300", "permissions grant", "sleep 1500");
        // After button1 closes that dialog, picking the member again and granting sends the video
        // call for uuid 100901 with callType 0.
        assertTrue(shown, shown.contains("server: POST /video/call userToken=F2A6C1D0E7B94A55 pid=9002 {callType=0, orderType=video, uuid=100901}"));
        assertEquals(shown, 100901, CallOrders.last().patientUuid);
    }

    @Test
    public void theMoreFunctionsEntryShowsOnlyForAProductWithRightsAndItsGridListsThem() {
        String shown = run(HOME, "sleep 1200", "click agree", "text hh_more_function");
        // The first user's product has no rights, so the entry stays hidden.
        assertTrue(shown, shown.contains("image hh_more_function hidden"));
        // Wang Fang's product lists two rights with a rule and a page, and one with neither
        shown = run("class:com.galmenix.android.sdk.HHDoctor login [null, \"9C4E77B21A0D4F3E\", \"fn:login\"]", "wait login 2",
                HOME, "sleep 1200", "click agree", "click hh_more_function", "text hh_sdk_title:0", "text hh_sdk_title:1",
                "text hh_sdk_title:2", "click 健康档案", "sleep 1200", "web");
        // Three rows are read but only two titles exist; the third reports no view, so the right
        // without rule or page is left out.
        assertTrue(shown, shown.contains("text hh_sdk_title:0 \"健康档案\"\ntext hh_sdk_title:1 \"用药提醒\"\nno view hh_sdk_title:2"));
        // the right that needs real-name opens the real-name page for the unverified user
        assertTrue(shown, shown.contains("web https://auth.sdkhost.example/familymhealthh5/real-auth/home.html?userToken=9C4E77B21A0D4F3E"));
    }

    @Test
    public void browserLinksOfEachKind() {
        String shown = run(HOME, "sleep 1200", "click agree",
                "js openUrl [\"{\\\"url\\\":\\\"https://sec.sdkhost.example/pay\\\",\\\"needParam\\\":false}\"]", "sleep 300", "web",
                "link https://sec.sdkhost.example/next", "link hhdoctor://vipSelect",
                "link hhdoctor://healthUploadFile?orderId=900001", "web", "link weixin://pay?x=1", "sleep 100",
                "link hhsdk://home", "sleep 300");
        // With needParam false the URL stays bare, which the newline right after it proves.
        assertTrue(shown, shown.contains("web https://sec.sdkhost.example/pay\n"));
        assertTrue(shown, shown.contains("link https://sec.sdkhost.example/next loaded by the page"));
        assertTrue(shown, shown.contains("intent hh301://vip_select#Intent;launchFlags=0x10000000;package=uni.anyiHealth;end"));
        assertTrue(shown, shown.contains("web https://sec.sdkhost.example/hhsdk/#/pages/upload/health_report?orderId=900001&appType=android"));
        // (?s) lets .* span lines, so the handled line must come before HomeActWeb opens.
        assertTrue(shown, shown.matches("(?s).*link hhsdk://home handled by the app.*screen HomeActWeb opened.*"));
        assertTrue(shown, shown.contains("intent weixin://pay?x=1#Intent;category=android.intent.category.BROWSABLE;end"));
        // openUrl without needParam, then the pay success link: the success tip shows and the
        // browser closes.
        shown = run("js openUrl [\"{\\\"url\\\":\\\"https://sec.sdkhost.example/pay\\\"}\"]", "sleep 300",
                "link hhsdkpay://SUCCESS", "sleep 300");
        assertTrue(shown, shown.contains("tip 支付成功"));
        assertTrue(shown, shown.contains("screen HHBrowserAct closed"));
    }

    @Test
    public void theBrowsersFileInputGetsTheImagePickedOnceTheMediaPermissionsAreGranted() {
        // The first choose comes before any grant and must give the page null. After the grant,
        // the picked file reaches the page as a media content URI.
        String shown = run(HOME, "sleep 1200", "click agree",
                "js openUrl [\"{\\\"url\\\":\\\"https://sec.sdkhost.example/upload\\\",\\\"needParam\\\":false}\"]", "sleep 300",
                "choose image/*", "sleep 300", "permissions grant", "choose image/*", "sleep 300",
                "pick start/doctor/records/xray.png", "sleep 300");
        assertTrue(shown, shown.matches("(?s).*page got null\n.*permissions granted to HHBrowserAct.*page got \\[content://media/.+\\]\n.*"));
    }

    @Test
    public void theBannerRejoinsACallStillOnAndClearsAnEndedOne() {
        // an order the server holds as ended: the tap clears it
        HHSharedPreferences.putString(SharePreferenceKey.UnEndOrderId, "900002");
        String shown = run(HOME, "sleep 1200", "click agree", "click hh_real_name_tips", "sleep 800");
        assertTrue(shown, shown.contains("server: POST /wmp/trtc/queryOrderStatus"));
        assertTrue(shown, HHSharedPreferences.getValue(SharePreferenceKey.UnEndOrderId).isEmpty());
        // a call that lasted two minutes, left: the banner shows, its tap rejoins the room the doctor is still in
        CallOrders.Order order = leftCall(2);
        shown = run("text hh_real_name_tips", "click hh_real_name_tips", "sleep 1500");
        assertFalse(shown, shown.contains("text hh_real_name_tips hidden"));
        assertEquals(shown, List.of("700001", "100234"), TRTCCloud.roomUsers(order.roomId));
    }

    @Test
    public void aPagesLocationRequestIsAnsweredOnceThePermissionIs() {
        // The first location request comes from home and is denied. The second comes from the
        // browser after openUrl and is granted. The index checks below pin that order of events.
        String shown = run(HOME, "sleep 1200", "click agree", "locate https://sec.sdkhost.example", "permissions deny",
                "js openUrl [\"{\\\"url\\\":\\\"https://sec.sdkhost.example/map\\\"}\"]", "sleep 300",
                "locate https://sec.sdkhost.example", "permissions grant");
        int refused = shown.indexOf("location for https://sec.sdkhost.example refused");
        int allowed = shown.indexOf("location for https://sec.sdkhost.example allowed");
        assertTrue(shown, shown.indexOf("permissions refused to HomeActWeb") < refused
                && shown.indexOf("permissions granted to HHBrowserAct") < allowed && refused < allowed);
    }

    @Test
    public void settingsShowTheVipStateAndActivationTakesOnlyAValidCode() {
        // Settings first show no membership. A four-character code is refused locally with a tip.
        String shown = run("class:com.galmenix.android.sdk.module.SDKRoute setting [null]", "sleep 1200", "text sub_title",
                "class:com.galmenix.android.sdk.module.SDKRoute activate [null]", "sleep 300",
                "type inputView A1B2", "click hh_submit_btn", "sleep 200");
        assertTrue(shown, shown.contains("text sub_title \"没有开通会员\""));
        assertTrue(shown, shown.contains("tip 请输入6位激活码"));
        // A six-character code the server does not accept fills error_tips with its refusal.
        shown = run("type inputView ZZ9999", "sleep 1200", "text error_tips");
        assertTrue(shown, shown.contains("text error_tips \"激活码无效或已被使用\""));
        // A valid code shows a success dialog with the expiry. After button1, ActivateAct closes
        // and settings show that expiry as the subtitle.
        shown = run("class:com.galmenix.android.sdk.module.SDKRoute activate [null]", "sleep 300",
                "type inputView A1B2C3", "sleep 1200", "click button1", "sleep 300",
                "class:com.galmenix.android.sdk.module.SDKRoute setting [null]", "sleep 1200", "text sub_title");
        assertTrue(shown, shown.contains("dialog AlertDialog 激活成功，会员有效期：2027-12-31 到期"));
        assertTrue(shown, shown.contains("screen ActivateAct closed"));
        assertTrue(shown, shown.contains("text sub_title \"2027-12-31 到期\""));
    }
}
