/*
 * Tests the drug purchase flow: the consent dialog, the count confirmation screen and the browser
 * that shows the retail page. setUp writes a JSON file holding one user and one two-line drug
 * order. It starts the server through the Host on a bare activity, logs in by token and waits
 * until the login shows in the log. Each test then calls Buy or UpdateCountAct directly and reads
 * the started intents off the Robolectric shadows. The server's request list shows which endpoints
 * were hit. The server is created afresh for every test.
 */
package com.galmenix.android.sdk.module.drug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.drug.rx.RxData;
import com.galmenix.android.sdk.module.home.HomeActWeb;
import com.galmenix.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drug purchase after a login through the module, against the SDK server stand-in's drug orders. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    /**
     * Prefix of every retail URL the tests expect; the URL-encoded order JSON follows it.
     */
    private static final String RETAIL = "https://h5.ele.me/newretail/p/hehuan/?drug=";
    private Activity page;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        // Order D-77 has two lines, in stores S1 and S2 with counts 1 and 2; the decoded retail
        // payload expected below is built from these.
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\"}],"
                + "\"drugOrders\":{\"D-77\":{\"medicationList\":[{\"storeId\":\"S1\",\"drugThirdId\":\"T1\",\"count\":1},"
                + "{\"storeId\":\"S2\",\"drugThirdId\":\"T2\",\"count\":2}]}}}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        // The server is started by this script line before login, and server() then returns the
        // handle used for the request checks.
        host.run(List.of("doctor-server " + users));
        server = host.server();
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN + "\", \"9002\"]");
        // Login finishes asynchronously, so waitFor idles the main looper until the log line for
        // this token appears. The empty loop after it drains every activity the login started, so
        // each test sees only the intents it causes.
        waitFor(() -> ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> ("call for token " + TOKEN).equals(l.msg)));
        while (shadowOf(page).getNextStartedActivity() != null) ;
    }

    @Test
    public void twoDrugsConfirmTheCountWithTheServerThenOpenTheRetailPageUnpaid() throws Exception {
        // The cancel callback throws, so the test fails if the accept path ever reports a cancel.
        Buy.showTipToBuy(page, eleOrder("D-77"), v -> {
            throw new AssertionError("not cancelled");
        });
        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting consent must start UpdateCountAct, carrying the order.
        consent.findViewById(R.id.apply).performClick();
        Intent count = shadowOf(page).getNextStartedActivity();
        assertEquals(UpdateCountAct.class.getName(), count.getComponent().getClassName());

        // The activity is built from the exact intent Buy started, so it gets the same RxData
        // extra.
        UpdateCountAct act = Robolectric.buildActivity(UpdateCountAct.class, count).setup().get();
        Button add = act.findViewById(R.id.add_btn);
        // The expected text combines mDrugCount 2 with mBtnStr, both set in eleOrder.
        assertEquals("购买 2 件，去结算", add.getText().toString());
        add.performClick();
        // The count update round-trips to the server, so the test polls until the activity starts
        // something.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertTrue(server.requests().contains("POST /drug/order/updateDrugCount"));

        // back to the SDK's home, then the retail page on top of it
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(HHBrowserAct.class.getName(), browser.getComponent().getClassName());
        // Two activities are started, browser first and then home; getNextStartedActivity returns
        // them in that order.
        assertEquals(HomeActWeb.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        String url = browser.getStringExtra(SDKRoute.Key.URL);
        assertTrue(url.startsWith(RETAIL));
        // In the decoded payload, outId joins partner id 100001 to the order id, and drugList
        // pairs each drugThirdId with its count. storeId is S2, the store of the last line.
        assertEquals("{\"outId\":\"100001_D-77\",\"partnerId\":100001,\"drugList\":[[\"T1\",1],[\"T2\",2]],\"storeId\":\"S2\"}",
                URLDecoder.decode(url.substring(RETAIL.length()), StandardCharsets.UTF_8));

        // the retail page answers nothing: the order stays unpaid and the page open
        HHBrowserAct shop = Robolectric.buildActivity(HHBrowserAct.class, browser).setup().get();
        WebView web = shop.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Draining the looper with no answer from the page must leave the activity running, so the
        // order is not treated as paid.
        idle();
        assertFalse(shop.isFinishing());
        // only this test's own call pays
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hhsdkpay://SUCCESS");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void anUnknownOrderShowsTheServersMessageAndOpensNoPage() throws Exception {
        RxData data = eleOrder("D-00");
        UpdateCountAct act = Robolectric.buildActivity(UpdateCountAct.class,
                new Intent(page, UpdateCountAct.class).putExtra("data", data)).setup().get();
        act.findViewById(R.id.add_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no drug order D-00", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void oneDrugOpensTheStoredPageOtherPharmaciesTheirCartAndRefusingBuysNothing() throws Exception {
        RxData one = eleOrder("D-77");
        // With count 1 and mEleData preset, doBuy must start the stored URL at once, then home,
        // with no consent or count screen.
        one.mDrugCount = 1;
        one.mEleData = RETAIL + "%7B%7D";
        Buy.doBuy(page, one);
        assertEquals(one.mEleData, shadowOf(page).getNextStartedActivity().getStringExtra(SDKRoute.Key.URL));
        assertEquals(HomeActWeb.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // An order without isEle goes to its cartUrl; once cartUrl is null, doBuy starts nothing.
        RxData other = new RxData();
        other.mDrugOrderId = "P-5";
        other.cartUrl = "https://pharmacy.example/cart?order=P-5";
        Buy.doBuy(page, other);
        assertEquals(other.cartUrl, shadowOf(page).getNextStartedActivity().getStringExtra(SDKRoute.Key.URL));
        other.cartUrl = null;
        Buy.doBuy(page, other);
        assertNull(shadowOf(page).getNextStartedActivity());

        boolean[] cancelled = {false};
        Buy.showTipToBuy(page, eleOrder("D-77"), v -> cancelled[0] = true);
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertTrue(cancelled[0]);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Refusing consent only fires the cancel callback; no count update reached this test's
        // server.
        assertFalse(server.requests().contains("POST /drug/order/updateDrugCount"));
    }

    /**
     * Template for every ele order in these tests: count 2, the button suffix and message id 5.
     * Only the order id varies.
     */
    private static RxData eleOrder(String id) {
        RxData data = new RxData();
        data.isEle = true;
        data.mDrugCount = 2;
        data.mDrugOrderId = id;
        data.mBtnStr = "去结算";
        data.mMessageId = 5;
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds, idling the main looper before each check so that posted
     * callbacks run. The assertion fails with "timed out" once the deadline passes, and the loop
     * sleeps 10 ms between rounds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
