/*
 * Exercises the watch's remote-control handlers against the scripted connection from
 * WatchRecordsTest: camera, find, G15 delivery, magnetic therapy, music, classic Bluetooth,
 * renaming, social switches and message content. Each test routes a command byte to its handler,
 * issues requests, and lets the main looper drain with idle(). It then compares the written frames
 * and the order of logged callbacks. Listener events are appended to got and write results to
 * codes. One test drives the social handler through an io.dcloud Host script instead of direct
 * calls, and a static flag set by the Bluetooth test is cleared after every test.
 */
package com.evmero.protocol;

import app.device.BtConnectionHandler;
import app.device.CameraHandler;
import app.device.DeviceRenamer;
import app.device.FindCommand;
import app.device.G15MessageSender;
import app.device.MagneticTherapyHandler;
import app.device.MusicHandler;
import app.device.SocialMsgHandler;

import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.BTInfo;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ERenameError;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.model.enums.MagneticTherapyAckState;
import com.evmero.protocol.model.enums.MagneticTherapyType;

import android.app.Activity;

import io.dcloud.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.evmero.protocol.WatchRecordsTest.MAC;
import static com.evmero.protocol.WatchRecordsTest.connect;
import static com.evmero.protocol.WatchRecordsTest.idle;
import static com.evmero.protocol.WatchRecordsTest.writes;
import static com.evmero.protocol.WatchSettingsTest.bytes;
import static com.evmero.protocol.WatchSettingsTest.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Remote controls of the watch: camera, find, G15 delivery, magnetic therapy, music, classic Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class WatchControlsTest {
    /**
     * Ordered log of listener callbacks that the assertions compare against.
     */
    final List<String> got = new ArrayList<>();
    /**
     * Receives the result code passed to each write callback.
     */
    final List<Integer> codes = new ArrayList<>();

    @After
    public void passwordForgotten() {
        // isPasswordConfirmBack is static and outlives the test instance. Clearing it here keeps
        // the true value set by the Bluetooth test from reaching other tests.
        VPOperateManager.isPasswordConfirmBack = false;
    }

    @Test
    public void cameraOpenPhotoAndClose() {
        // Trace of the six notifications: B7 01 01 00 is OPEN_SUCCESS, B7 01 01 01 is
        // DEVICE_OPEN_SUCCESS, B7 01 02 00 is TAKEPHOTO_CAN, B7 01 00 00 is CLOSE_SUCCESS and B7
        // 00 01 00 is OPEN_FALI. The bare B7 01 carries no status and is logged as UNKONW.
        VPOperateManager manager = connect("reply B7 00 01 -> B7 01 01 00; B7 01 01 01; B7 01 02 00", "reply B7 00 00 -> B7 01 00 00; B7 00 01 00; B7 01");
        CameraHandler handler = new CameraHandler();
        // The cast gives the lambda its listener type; each status is logged by its enum name.
        manager.route(0xB7, frame -> handler.handleData(frame, (ICameraDataListener) status -> got.add(status.name())));
        handler.openCamera(manager.client, MAC, codes::add);
        handler.closeCamera(manager.client, MAC, codes::add);
        idle();
        assertEquals(Arrays.asList(frame("B7 00 01"), frame("B7 00 00")), writes());
        assertEquals(Arrays.asList("OPEN_SUCCESS", "DEVICE_OPEN_SUCCESS", "TAKEPHOTO_CAN", "CLOSE_SUCCESS", "OPEN_FALI", "UNKONW"), got);
    }

    /**
     * Implements both find listeners so one object receives device-finding and phone-finding
     * events from the same handler.
     */
    class Finder implements IFindDevicelistener, IFindPhonelistener {
        public void unFindDevice() { got.add("not found"); }
        public void unSupportFindDeviceByPhone() { got.add("unsupported"); }
        public void findingDevice() { got.add("finding"); }
        public void findedDevice() { got.add("found"); }
        public void deviceFindingCYPhone() { got.add("watch stops"); }
        public void findPhone() { got.add("find phone"); }
    }

    @Test
    public void findTheWatchAndTheWatchFindsThePhone() {
        // B5 0A 01, 02 and 03 log finding, found and not found. B5 00 00 logs find phone, and the
        // stop reply B5 02 00 logs watch stops.
        VPOperateManager manager = connect("reply B5 0A -> B5 0A 01 00; B5 0A 02 00; B5 0A 03 00; B5 0C 01 00; B5 00 00", "reply B5 02 -> B5 02 00");
        FindCommand handler = new FindCommand();
        Finder finder = new Finder();
        manager.route(0xB5, frame -> handler.onNotify(frame, finder));
        // The trailing 1 is passed to startFind, yet the written frame is still just B5 0A.
        handler.startFind(manager.client, MAC, codes::add, 1);
        handler.stopFind(manager.client, MAC, codes::add);
        idle();
        assertEquals(Arrays.asList(frame("B5 0A"), frame("B5 02")), writes());
        // B5 0C carries no find code and is dropped
        assertEquals(Arrays.asList("finding", "found", "not found", "find phone", "watch stops"), got);
    }

    @Test
    public void g15DeliveryConfirmedOrTimedOut() {
        G15MessageSender sender = new G15MessageSender();
        IG15MessageListener listener = new IG15MessageListener() {
            public void onG15MessageSendSuccess() { got.add("sent"); }
            public void onG15MessageSendFailed() { got.add("failed"); }
        };
        sender.setMessageListener(listener);
        // Each round arms the timeout first and then feeds the watch's result. The fifth byte
        // decides the outcome: 05 is logged as sent and 06 as failed.
        sender.startTimeout();
        sender.handleResult(bytes("00FE0005050000000000000000"), listener);
        // Advances the main looper 600 ms so anything the timeout scheduled runs before the next
        // round; the assertion shows each round logs exactly one callback.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        sender.startTimeout();
        sender.handleResult(bytes("00FE0005060000000000000000"), listener);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("sent", "failed"), got);
    }

    @Test
    public void magneticTherapyOpenChangeCloseAndUnsupported() {
        // The two open replies differ in their fourth and seventh bytes. They are logged as pulse
        // therapy opened at level 3, then a change to conventional therapy at level 4. The short
        // close reply 8F 06 00 is logged as not supported.
        VPOperateManager manager = connect("reply 8F 06 01 -> 8F 06 01 00 01 01 03; 8F 06 01 01 01 00 04", "reply 8F 06 02 -> 8F 06 02 00 01 01 00; 8F 06 00");
        MagneticTherapyHandler handler = new MagneticTherapyHandler();
        IMagneticTherapyListener listener = new IMagneticTherapyListener() {
            public void functionNotSupport() { got.add("not supported"); }
            public void onMagneticTherapyOpen(MagneticTherapy t) { got.add("open " + t); }
            public void onMagneticTherapyChange(MagneticTherapy t) { got.add("change " + t); }
            public void onMagneticTherapyClose(MagneticTherapy t) { got.add("close " + t); }
        };
        manager.route(0x8F, frame -> handler.onNotify(frame, listener));
        // The duration 30 is written as 1E between the open flag and level 3, giving 8F 06 01 01
        // 1E 03.
        handler.openMagneticTherapy(manager.client, MAC, codes::add,
                new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY, true, 3, MagneticTherapyAckState.UNKNOWN), 30, listener);
        handler.closeMagneticTherapy(manager.client, MAC, codes::add, MagneticTherapyType.PULSE_MAGNETIC_THERAPY, listener);
        idle();
        assertEquals(Arrays.asList(frame("8F 06 01 01 1E 03"), frame("8F 06 02 01")), writes());
        assertEquals(Arrays.asList(
                "open MagneticTherapy{type=PULSE_MAGNETIC_THERAPY, open=true, level=3, ackState=SUCCESS}",
                "change MagneticTherapy{type=CONVENTIONAL_MAGNETIC_THERAPY, open=true, level=4, ackState=SUCCESS}",
                "close MagneticTherapy{type=PULSE_MAGNETIC_THERAPY, open=false, level=0, ackState=SUCCESS}",
                "not supported"), got);
    }

    @Test
    public void musicInfoAndVolumeInPages() {
        // No reply rules: this test checks only what is written.
        VPOperateManager manager = connect();
        MusicHandler handler = new MusicHandler();
        // Trace: A and B go as A0 01 41 and A1 01 42, and the empty third string adds no field; 1
        // and 10 go as A3 01 01 and A4 01 0A. Those 12 bytes give F0 0C and fit one packet, 01 of
        // 01, padded to 20 bytes.
        handler.sendMusicData(manager.client, MAC, codes::add, new MusicData("A", "B", "", 1, 10));
        // Volume alone writes a single A4 field: F0 03 A4 01 0A.
        handler.setMusicVolume(manager.client, MAC, codes::add, 10);
        // The null strings add no field. The 16-byte A1 field plus A3 and A4 make 2 + 16 + 3 + 3 =
        // 24 bytes (F0 18), which span two packets: 14 bytes after the 6-byte header of packet 01
        // of 02, and the remaining 10 after 99 01 02 02.
        handler.sendMusicData(manager.client, MAC, codes::add, new MusicData(null, "ABCDEFGHIJKLMNOP", null, 0, 5));
        idle();
        assertEquals(Arrays.asList("99010101F00CA00141A10142A30101A4010A0000", frame("99 01 01 01 F0 03 A4 01 0A"),
                "99010102F018A1104142434445464748494A4B4C", frame("99 01 02 02 4D 4E 4F 50 A3 01 00 A4 01 05")), writes());
    }

    @Test
    public void btQueryReportAndConnectFromThePhone() {
        // The query reply holds two notifications: the BD 02 info, logged as read, and BD 00 00
        // 00, logged as not supported. The settings reply is logged as set, and the switch is
        // answered by a BD 03 report.
        VPOperateManager manager = connect("reply BD 02 -> " + frame("BD 02 01 01 01 01") + "; " + frame("BD 00 00 00"),
                "reply BD 01 02 -> " + frame("BD 01 01 02 00 01"),
                "reply BD 01 01 -> " + frame("BD 03 01 01 01 01"));
        // Set before the handler is used; passwordForgotten() clears it once the test ends.
        VPOperateManager.isPasswordConfirmBack = true;
        BtConnectionHandler handler = new BtConnectionHandler();
        handler.setBleClient(manager.client);
        handler.setMac(MAC);
        handler.setInfoListener(new IDeviceBTInfoListener() {
            public void onDeviceBTInfoReadSuccess(BTInfo info) { got.add("read " + info); }
            public void onDeviceBTInfoReadFailed() { got.add("read failed"); }
            public void onDeviceBTInfoSettingSuccess(BTInfo info) { got.add("set " + info); }
            public void onDeviceBTInfoSettingFailed() { got.add("set failed"); }
            public void onDeviceBTInfoReport(BTInfo info) { got.add("report " + info); }
            public void onDeviceBTFunctionNotSupport() { got.add("not supported"); }
        });
        handler.setConnectionListener(new IDeviceBTConnectionListener() {
            public void onDeviceBTConnecting() { got.add("connecting"); }
            public void onDeviceBTConnected() { got.add("connected"); }
            public void onDeviceBTDisconnected() { got.add("disconnected"); }
            public void onDeviceBTConnectTimeout() { got.add("timeout"); }
        });
        // Routes 0xBD frames to the handler, which feeds both the info listener and the connection
        // listener.
        manager.route(0xBD, handler::handler);
        handler.sendQueryBtInfo(manager.client, MAC, codes::add);
        idle();
        // switched on without auto-connect while the watch broadcasts: the phone connects it itself, and times out
        handler.sendBtSettings(false, true, true, false, manager.client, MAC, codes::add);
        idle();
        // Advances 16 simulated seconds so the connection attempt started after the settings reply
        // reaches its timeout callback before the switch is sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        handler.sendBtSwitch(true, true, manager.client, MAC, codes::add);
        idle();
        // The settings arguments false, true, true, false are written as BD 01 02 01 01, and the
        // switch arguments true, true as BD 01 01 01 01.
        assertEquals(Arrays.asList(frame("BD 02"), frame("BD 01 02 01 01"), frame("BD 01 01 01 01")), writes());
        assertEquals(Arrays.asList(
                "read BTInfo{status=CONNECTED, connected=true, autoConnect=true, audioOpen=true, pairInfoCleared=false}", "not supported",
                "set BTInfo{status=BROADCASTING, connected=false, autoConnect=false, audioOpen=true, pairInfoCleared=false}", "connecting", "timeout",
                "report BTInfo{status=CONNECTED, connected=true, autoConnect=true, audioOpen=true, pairInfoCleared=false}", "connected"), got);
    }

    @Test
    public void renameSavedOnSuccessRefusedByWatchOrByLength() {
        // The reply 84 01 01 accepts the first rename, and 84 02 00 refuses the V2 rename.
        VPOperateManager manager = connect("reply 84 01 -> 84 01 01", "reply 84 02 -> 84 02 00");
        DeviceRenamer renamer = new DeviceRenamer();
        renamer.setContext(RuntimeEnvironment.getApplication());
        IDeviceRenameListener listener = new IDeviceRenameListener() {
            public void onDeviceRenameSuccess(String name) { got.add("renamed " + name); }
            public void onDeviceRenameFail(ERenameError error, String name) { got.add(error + " " + name); }
        };
        manager.route(0x84, frame -> renamer.handleResult(frame, listener));
        // Each character of the name goes out as one byte after 84 01, as the first expected write
        // shows.
        renamer.renameDevice("Watch", manager.client, MAC, codes::add);
        idle();
        renamer.renameDeviceV2("Other", manager.client, MAC, codes::add);
        idle();
        // This name has 19 characters and is refused with LENGTH_1_18_ERROR before anything is
        // written, so writes() holds only two frames.
        renamer.renameDevice("NineteenCharacters!", manager.client, MAC, codes::add);
        idle();
        assertEquals(Arrays.asList(frame("84 01 57 61 74 63 68"), frame("84 02 4F 74 68 65 72")), writes());
        assertEquals(Arrays.asList("renamed Watch", "DEVICE_MODIFY_ERROR Other", "LENGTH_1_18_ERROR NineteenCharacters!"), got);
        // Only the accepted rename is stored under device_name; the refused ones leave Watch in
        // place.
        assertEquals("Watch", RuntimeEnvironment.getApplication().getSharedPreferences("vp_sdk", 0).getString("device_name", null));
    }

    /**
     * Prints the six statuses in a fixed order (phone, msg, wechat, qq, tikTok, telegram) so each
     * callback can be compared as one line.
     */
    static String apps(FunctionSocailMsgData data) {
        return data.getPhone() + " " + data.getMsg() + " " + data.getWechat() + " " + data.getQq() + " " + data.getTikTok() + " " + data.getTelegram();
    }

    @Test
    public void socialSwitchesReadAndSet() {
        // Three notifications answer the read. A padded frame goes to the first callback, and a
        // full 20-byte frame ending in 10 goes to the second with TikTok and Telegram set. A bare
        // AD 01 goes to the first callback with every app UNSUPPORT.
        VPOperateManager manager = connect("reply AD 02 -> " + frame("AD 01 01 01 01 02") + "; AD 01 01 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 10; AD 01");
        SocialMsgHandler handler = new SocialMsgHandler();
        handler.setContext(RuntimeEnvironment.getApplication());
        manager.route(0xAD, frame -> handler.handleData(frame, new ISocialMsgDataListener() {
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) { got.add("1 " + apps(data)); }
            public void onSocialMsgSupportDataChange2(FunctionSocailMsgData data) { got.add("2 " + apps(data)); }
        }));
        handler.readSocialMsg(manager.client, MAC, codes::add);
        idle();
        FunctionSocailMsgData set = new FunctionSocailMsgData();
        set.setPhone(EFunctionStatus.SUPPORT_OPEN);
        set.setQq(EFunctionStatus.SUPPORT_CLOSE);
        // Phone open and QQ closed are written as AD 01 01 00 00 02.
        handler.setSocialMsg(manager.client, MAC, codes::add, set);
        set.setTikTok(EFunctionStatus.SUPPORT);
        // The same object, now with TikTok set, writes the first frame again plus a second AD 01
        // 01 frame.
        handler.setSocialMsg(manager.client, MAC, codes::add, set);
        idle();
        // substring(0, 38) keeps the first 19 bytes of the padded frame, and 10 is appended as the
        // last byte.
        assertEquals(Arrays.asList(frame("AD 02"), frame("AD 01 01 00 00 02"), frame("AD 01 01 00 00 02"), frame("AD 01 01").substring(0, 38) + "10"), writes());
        assertEquals(Arrays.asList("1 SUPPORT_OPEN SUPPORT_OPEN SUPPORT_OPEN SUPPORT_CLOSE UNSUPPORT UNSUPPORT",
                "2 SUPPORT_OPEN SUPPORT_OPEN SUPPORT_OPEN SUPPORT_CLOSE SUPPORT_OPEN SUPPORT_CLOSE",
                "1 UNSUPPORT UNSUPPORT UNSUPPORT UNSUPPORT UNSUPPORT UNSUPPORT"), got);
    }

    @Test
    public void theStartPassesItsKeptSettingsToTheSwitchAndSoldierPushes() throws Exception {
        // Host output goes to a discarded stream; only writes() is checked.
        Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), new PrintStream(new ByteArrayOutputStream()));
        host.run(Arrays.asList("watch start/watch/controls.txt", "social = new app.device.SocialMsgHandler", "social setContext [\"@page\"]",
                "route " + MAC + " social handleData com.evmero.protocol.listener.data.ISocialMsgDataListener fn:social",
                "switches = new com.evmero.protocol.model.datas.FunctionSocailMsgData", "switches setWechat [\"SUPPORT_OPEN\"]",
                "social setSocialMsg [\"@client\", \"" + MAC + "\", \"fn:write\", \"@switches\"]",
                "soldier = new com.evmero.protocol.model.settings.SoldierContentSetting [\"Go\"]",
                "social sendSoldierContent [\"@client\", \"" + MAC + "\", \"fn:write\", \"@soldier\"]"));
        // WeChat alone is written as AD 01 00 00 01, and "Go" goes out as the two bytes 47 6F
        // after C1 FF 01 01.
        assertEquals(Arrays.asList(frame("AD 01 00 00 01"), frame("C1 FF 01 01 47 6F")), writes());
    }

    @Test
    public void messageContentInTheWatchsLimits() {
        // No reply rules; only the content frames are checked.
        VPOperateManager manager = connect();
        SocialMsgHandler handler = new SocialMsgHandler();
        handler.setContext(RuntimeEnvironment.getApplication());
        FunctionDeviceSupportData table = new FunctionDeviceSupportData();
        table.setAllMsgLength(2);
        // The limits are stored through VpSpSaveUtil, and the expected frames below follow them.
        VpSpSaveUtil.getVpSpVariInstance(RuntimeEnvironment.getApplication()).saveDeviceFunctionA7(table);
        // no sender field length: the sender goes with its own length; the text is cut to two frames
        handler.sendContent(manager.client, MAC, codes::add, new ContentSmsSetting("", "123", "Hello there, see you at eight"));
        // With a contact field length of 4, the three-letter name is padded with one 00 byte
        // before the number 555.
        table.setContactMsgLength(4);
        VpSpSaveUtil.getVpSpVariInstance(RuntimeEnvironment.getApplication()).saveDeviceFunctionA7(table);
        handler.sendContent(manager.client, MAC, codes::add, new ContentPhoneSetting("Mum", "555"));
        // This message fits one frame and goes out unpadded as eight bytes: C1 18, packet 01 of
        // 01, then 01, T and Hi.
        handler.sendContent(manager.client, MAC, codes::add, new ContentSocailSetting(ESocailMsg.G15MSG, "T", "Hi"));
        idle();
        assertEquals(Arrays.asList("C10101020331323348656C6C6F2074686572652C",
                "C10102022073656520796F752061742065696768",
                frame("C1 00 01 01 4D 75 6D 00 35 35 35"), "C118010101544869"), writes());
    }
}
