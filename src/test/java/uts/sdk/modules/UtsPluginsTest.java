/*
 * Exercises the UDP client and server plug-ins and the Wi-Fi plug-in through host command lines.
 * The UDP tests use a loopback port found free in setUp. Host lines create named server objects,
 * register callbacks and script replies to chosen receive callbacks. The Wi-Fi test drives network
 * states with radio lines and checks both the callbacks and the network the process is bound to.
 */
package uts.sdk.modules;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.regex.Pattern;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The UTS plug-ins as the app's JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class UtsPluginsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Activity page;
    private Host host;
    /**
     * A port that was free at setup time, shared by the server and the client within one test.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, new PrintStream(printed, true, "UTF-8"));
        // Binding to port 0 lets the system pick a free port; the socket is closed before the
        // test, so a server can bind that port.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
    }

    private String run(String... lines) throws Exception {
        host.run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    private String send(String msg, String more) {
        // The more argument is spliced in after msg and must begin with a comma when not empty.
        // All four callbacks are named in every send.
        return "uts-udp.UDPClient send [{\"host\":\"127.0.0.1\",\"port\":" + port + ",\"msg\":\"" + msg + "\""
                + more + ",\"onceReceive\":\"fn:answer\",\"onceReceiveTimeout\":\"fn:noAnswer\",\"onError\":\"fn:failed\",\"onCompleted\":\"fn:sent\"}]";
    }

    @Test
    public void serverAnswersTheSecondDatagramAndTheClientReceivesIt() throws Exception {
        // The server replies only on its second receive, to the host and port taken from that
        // callback. The sleep gives the server time to bind, and only the second send enables
        // receiving, so the pong answers that send.
        String out = run(
                "server = uts-udp.UDPServer new [" + port + ", 1024]",
                "server listener [\"fn:receive\", \"fn:serverError\"]",
                "on receive#2 server send [\"pong\", \"$.host\", \"$.port\"]",
                "sleep 200",
                send("ping 1", ""),
                "wait sent 1",
                send("ping é", ",\"enableRecive\":true,\"receiveTimeout\":3000"),
                "wait sent 2",
                "server stop []");
        assertTrue(out, out.contains("\"msg\":\"ping 1\",\"port\":"));
        // size counts characters: "é" is two bytes
        assertTrue(out, Pattern.compile("\"msg\":\"ping é\",\"port\":\\d+,\"size\":6").matcher(out).find());
        // The reply's port is the server's port, which shows the answer came from the server.
        assertTrue(out, out.contains("callback answer#1 [{\"address\":\"localhost/127.0.0.1\",\"host\":\"localhost\",\"msg\":\"pong\",\"port\":" + port + ",\"size\":4}]"));
        assertFalse(out, out.contains("serverError") || out.contains("noAnswer") || out.contains("failed"));
    }

    @Test
    public void clientWithoutAReplyTimesOutAndBadArgumentsGoToOnError() throws Exception {
        // With no server bound, the 300 ms receive timeout fires well inside the 2000 ms wait. The
        // second send uses port 70000, above 65535, the largest UDP port, and waiting for sent 2
        // shows onCompleted still follows the error.
        String out = run(
                send("anyone?", ",\"enableRecive\":true,\"receiveTimeout\":300"),
                "wait noAnswer 1 2000",
                send("bad port", "").replace("\"port\":" + port, "\"port\":70000"),
                "wait sent 2");
        assertTrue(out, out.contains("callback noAnswer#1 []") && !out.contains("error in"));
        assertTrue(out, out.contains("out of range:70000\"]"));
        assertFalse(out, out.contains("answer#"));
    }

    @Test
    public void aPortInUseGoesToTheErrorCallbackAndStopIsSilent() throws Exception {
        // The second server tries to bind the port the first one holds, and that failure goes to
        // its error callback. A later send shows the first server still receives.
        String out = run(
                "first = uts-udp.UDPServer new [" + port + ", 1024]",
                "first listener [\"fn:firstReceive\", \"fn:firstError\"]",
                "sleep 200",
                "second = uts-udp.UDPServer new [" + port + ", 1024]",
                "second listener [\"fn:secondReceive\", \"fn:secondError\"]",
                "wait secondError 1",
                send("still there", ""),
                "wait firstReceive 1",
                "first stop []",
                "sleep 200");
        assertTrue(out, out.contains("callback secondError#1 [\"Address already in use"));
        assertTrue(out, out.contains("\"msg\":\"still there\""));
        assertFalse(out, out.contains("firstError"));
    }

    @Test
    public void connectToWifiReportsEachStateOfTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        String connect = "jagger-wifi connectToWifi [{\"ssid\":\"home\",\"password\":\"12345678\",\"callback\":\"fn:wifi\"}]";
        // An available network binds the process to it.
        run(connect, "radio available");
        assertNotNull(cm.getBoundNetworkForProcess());
        // The lost state unbinds the process; a new connect then sees the network become
        // unavailable.
        String out = run("radio lost", connect, "radio unavailable");
        assertNull(cm.getBoundNetworkForProcess());
        assertTrue(out, out.contains("callback wifi#1 [{\"errCode\":0,\"errMsg\":\"连接成功\",\"errSubject\":\"jagger-wifi\"}]"));
        assertTrue(out, out.contains("callback wifi#2 [{\"errCode\":9010002,\"errMsg\":\"连接断开\",\"errSubject\":\"jagger-wifi\"}]"));
        assertTrue(out, out.contains("callback wifi#3 [{\"errCode\":9010001,\"errMsg\":\"连接失败\",\"errSubject\":\"jagger-wifi\"}]"));
        // Exactly three wifi callbacks, one for each state change.
        assertEquals(3, out.split("callback wifi#").length - 1);
    }
}
