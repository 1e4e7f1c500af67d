/*
 * Tests DeviceInfoSyncer against a local DeviceInfoServer. The first sync of the day posts the
 * device's details, and the reply leads to a cached grant, a disconnect and a record of all the
 * posted info, in that order. Another sync for the same device on the same day posts nothing. When
 * the server cannot be reached, only the info record is made.
 */
package app.codec;

import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.UserDateInfo;
import com.evmero.server.DeviceInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import http.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** syncUserInfo: posts to the licence server stand-in, which refuses; the grant is cached, the link dropped, once a day. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoSyncerTest {
    /**
     * The server writes its log to standard output.
     */
    private final DeviceInfoServer server = new DeviceInfoServer(System.out);
    /**
     * A thread-safe list, because the callbacks can arrive on a thread other than the test's.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * A fresh latch is made for each sync, and only saveAllInfo counts it down.
     */
    private CountDownLatch done;

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
        // With the property cleared, HttpClient falls back to its default base URL in later tests.
        System.clearProperty(HttpClient.URL_SETTING);
    }

    private void sync(int deviceNumber, String savedInfo) throws InterruptedException {
        PwdData pwd = new PwdData();
        pwd.setDeviceNumber(deviceNumber);
        pwd.setDeviceTestVersion("0.1");
        done = new CountDownLatch(1);
        new DeviceInfoSyncer(pwd, "AA:BB:CC:DD:EE:FF", Collections.singletonMap("AppName", "anyiHealth"), savedInfo, new ICallBack() {
            @Override
            public void saveAllInfo(String info) {
                calls.add("all " + info);
                done.countDown();
            }

            @Override
            public void saveServerDay(String serverInfo) {
                calls.add("grant " + serverInfo);
            }

            @Override
            public void disConnect() {
                calls.add("disConnect");
            }
        }).syncUserInfo();
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void refusedOncePerDayPerDevice() throws Exception {
        sync(7, "");
        List<Map<String, String>> uploads = server.uploads();
        assertEquals(1, uploads.size());
        assertEquals("7", uploads.get(0).get("DeviceNumber"));
        assertEquals("AA:BB:CC:DD:EE:FF", uploads.get(0).get("Mac"));
        assertEquals("anyiHealth", uploads.get(0).get("AppName"));
        // The protocol version is sent with every upload, along with the device number, the MAC
        // and the extra app fields.
        assertEquals("2.3.15.15", uploads.get(0).get("VPProtocolVersion"));

        // There are exactly three callbacks: the grant, the disconnect and all info.
        assertEquals(3, calls.size());
        // substring(6) strips the "grant " prefix, which is 6 characters.
        UserDateInfo grant = UserDateSerializer.deserialize(calls.get(0).substring(6));
        assertEquals(7, grant.getDeviceNubmer());
        assertEquals(DateUtil.getToday(), grant.getUpdateDate());
        // A basicType of "0" is the refusal. The grant's update date is today, and that date is
        // what suppresses a second post on the same day.
        assertEquals("0", grant.getBasicType());
        assertEquals("disConnect", calls.get(1));
        // The info record is the form text of the post.
        assertTrue(calls.get(2).startsWith("all ") && calls.get(2).contains("DeviceNumber=7&"));

        String cached = calls.get(0).substring(6);
        calls.clear();
        sync(7, cached); // same device, same day: not posted again
        assertEquals(1, server.uploads().size());
        assertTrue(calls.isEmpty());
        // A different device number is posted even though the cached grant is from today.
        sync(8, cached); // another device: posted
        assertEquals(2, server.uploads().size());
    }

    @Test
    public void unreachableServerCachesNothing() throws Exception {
        // The connection fails, so HttpClient answers -1 and the only callback is the info record,
        // with no grant and no disconnect.
        server.stop();
        sync(7, "");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("all "));
    }
}
