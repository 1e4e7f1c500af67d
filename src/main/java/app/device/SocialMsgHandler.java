/*
 * Exchanges notification settings with the watch and pushes message content to it. Two 20-byte
 * setting formats exist, told apart by the high nibble of byte 19: type 0 carries phone, SMS and
 * sixteen apps, and type 1 carries six more apps. Replies of both types are decoded into one
 * shared FunctionSocailMsgData that is created on first use, then updated in place, reported and
 * saved. setSocialMsg writes the same two formats back. Content messages are built into packet
 * lists and written one by one.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import app.codec.ContentPacketBuilder;
import app.command.BtCommandCodes;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SocialMsgHandler extends BaseContactCommand {
    ISocialMsgDataListener listener;
    /**
     * Sent as byte 1 of both setting commands.
     */
    byte msgType = 1;
    FunctionSocailMsgData msgData;

    /**
     * SUPPORT and SUPPORT_OPEN become 1, SUPPORT_CLOSE becomes 2, and every other status becomes
     * 0; switching on a null status throws NullPointerException.
     */
    private byte encodeStatus(EFunctionStatus status) {
        switch (status) {
            case SUPPORT:
            case SUPPORT_OPEN:
                return 1;
            case SUPPORT_CLOSE:
                return 2;
        }
        return 0;
    }

    /**
     * This reverses encodeStatus, except that 1 always comes back as SUPPORT_OPEN, so a SUPPORT
     * status becomes SUPPORT_OPEN after a round trip. Unknown values map to UNSUPPORT.
     */
    private EFunctionStatus decodeStatus(byte status) {
        if (status == 0) {
            return EFunctionStatus.UNSUPPORT;
        }
        if (status == 1) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (status == 2) {
            return EFunctionStatus.SUPPORT_CLOSE;
        } else {
            return EFunctionStatus.UNSUPPORT;
        }
    }

    /**
     * Copies the total packet count and contact-name length from saved device variables into the
     * setting, then picks a builder by message kind. sendContent later reads that total back to
     * cap how many packets it writes.
     */
    private List<byte[]> buildContentPackets(ContentSetting setting) throws UnsupportedEncodingException {
        List<byte[]> packets;
        int totalPackets = VpSpGetUtil.getVpSpVariInstance(context).getAllLength();
        int contactLength = VpSpGetUtil.getVpSpVariInstance(context).getNickNameLength();
        setting.setAllLength(totalPackets);
        setting.setContactLength(contactLength);

        switch (setting.geteSocailMsg()) {
            case SMS:
                ContentSmsSetting smsSetting = (ContentSmsSetting) setting;
                // A contact length of 0 selects the V2 SMS layout here and the single-packet form
                // for calls.
                if (contactLength == 0) {
                    packets = ContentPacketBuilder.buildSmsPacketsV2(smsSetting);
                } else {
                    packets = ContentPacketBuilder.buildSmsPackets(smsSetting);
                }
                break;
            case PHONE:
                ContentPhoneSetting phoneSetting = (ContentPhoneSetting) setting;
                if (contactLength == 0) {
                    packets = ContentPacketBuilder.buildPhoneSinglePacket(phoneSetting);
                } else {
                    packets = ContentPacketBuilder.buildPhonePackets(phoneSetting);
                }
                break;
            default:
                // Every kind other than SMS and PHONE must be a ContentSocailSetting, or this cast
                // throws ClassCastException, which sendContent catches and prints.
                ContentSocailSetting socialSetting = (ContentSocailSetting) setting;
                if (setting.geteSocailMsg() == ESocailMsg.G15MSG) {
                    packets = ContentPacketBuilder.buildSocialPacketsMtu(socialSetting);
                } else {
                    packets = ContentPacketBuilder.buildSocialPackets(socialSetting);
                }
                break;
        }
        return packets;
    }

    /**
     * Type 0 layout: bytes 2 to 19 are phone, SMS and the sixteen apps in order; byte 1 is not
     * read.
     */
    private void parseSupportStatus(byte[] rawData) {
        int phone = rawData[2];
        int msg = rawData[3];
        int wechat = rawData[4];
        int qq = rawData[5];
        int sina = rawData[6];
        int facebook = rawData[7];
        int twitter = rawData[8];
        int flickr = rawData[9];
        int linkin = rawData[10];
        int whats = rawData[11];
        int line = rawData[12];
        int ins = rawData[13];
        int snapchat = rawData[14];
        int skype = rawData[15];
        int gmail = rawData[16];
        int dingding = rawData[17];
        int workWechat = rawData[18];
        int other = rawData[19];

        // Phone and SMS map 1 to SUPPORT_OPEN and anything else, including 0, to SUPPORT_CLOSE, so
        // unlike the other fields they never become UNSUPPORT.
        this.msgData.setPhone(phone == 1 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        this.msgData.setMsg(msg == 1 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        this.msgData.setWechat(decodeStatus((byte) wechat));
        this.msgData.setQq(decodeStatus((byte) qq));
        this.msgData.setSina(decodeStatus((byte) sina));
        this.msgData.setFacebook(decodeStatus((byte) facebook));
        this.msgData.setTwitter(decodeStatus((byte) twitter));
        this.msgData.setFlickr(decodeStatus((byte) flickr));
        this.msgData.setLinkin(decodeStatus((byte) linkin));
        this.msgData.setWhats(decodeStatus((byte) whats));
        this.msgData.setLine(decodeStatus((byte) line));
        this.msgData.setInstagram(decodeStatus((byte) ins));
        this.msgData.setSnapchat(decodeStatus((byte) snapchat));
        this.msgData.setSkype(decodeStatus((byte) skype));
        this.msgData.setGmail(decodeStatus((byte) gmail));
        this.msgData.setDingding(decodeStatus((byte) dingding));
        this.msgData.setWxWork(decodeStatus((byte) workWechat));
        this.msgData.setOther(decodeStatus((byte) other));
    }

    /**
     * True when any of the six type-1 apps is not UNSUPPORT, so SUPPORT_CLOSE also counts.
     */
    private boolean hasAnyEnabled(FunctionSocailMsgData data) {
        boolean hasEnabled = data.getTikTok() != EFunctionStatus.UNSUPPORT || data.getTelegram() != EFunctionStatus.UNSUPPORT || data.getConnected2_me() != EFunctionStatus.UNSUPPORT || data.getKakaoTalk() != EFunctionStatus.UNSUPPORT || data.getShieldPolice() != EFunctionStatus.UNSUPPORT || data.getMessenger() != EFunctionStatus.UNSUPPORT;
        return hasEnabled;
    }

    /**
     * Mirrors the type-0 layout. Byte 19 holds the encoded status for other apps, which is 0 to 2,
     * so its high nibble stays 0 and the frame reads as type 0.
     */
    private byte[] buildSupportCommand(FunctionSocailMsgData socialSupport, byte msgType) {
        byte[] command = new byte[20];
        command[0] = -83;
        command[1] = msgType;
        command[2] = encodeStatus(socialSupport.getPhone());
        command[3] = encodeStatus(socialSupport.getMsg());
        command[4] = encodeStatus(socialSupport.getWechat());
        command[5] = encodeStatus(socialSupport.getQq());
        command[6] = encodeStatus(socialSupport.getSina());
        command[7] = encodeStatus(socialSupport.getFacebook());
        command[8] = encodeStatus(socialSupport.getTwitter());
        command[9] = encodeStatus(socialSupport.getFlickr());
        command[10] = encodeStatus(socialSupport.getLinkin());
        command[11] = encodeStatus(socialSupport.getWhats());
        command[12] = encodeStatus(socialSupport.getLine());
        command[13] = encodeStatus(socialSupport.getInstagram());
        command[14] = encodeStatus(socialSupport.getSnapchat());
        command[15] = encodeStatus(socialSupport.getSkype());
        command[16] = encodeStatus(socialSupport.getGmail());
        command[17] = encodeStatus(socialSupport.getDingding());
        command[18] = encodeStatus(socialSupport.getWxWork());
        command[19] = encodeStatus(socialSupport.getOther());
        return command;
    }

    /**
     * Type 1 layout: bytes 2 to 7 fill the six extra apps on the shared msgData, and the other
     * fields keep whatever an earlier type-0 reply set.
     */
    private FunctionSocailMsgData parseFunctionStatus(byte[] rawData) {
        byte tiktok = (byte) rawData[2];
        byte telegram = (byte) rawData[3];
        byte conn2Me = (byte) rawData[4];
        byte kakaoTalk = (byte) rawData[5];
        byte ShieldPolice = (byte) rawData[6];
        byte messenger = (byte) rawData[7];

        this.msgData.setTikTok(decodeStatus(tiktok));
        this.msgData.setTelegram(decodeStatus(telegram));
        this.msgData.setConnected2_me(decodeStatus(conn2Me));
        this.msgData.setKakaoTalk(decodeStatus(kakaoTalk));
        this.msgData.setShieldPolice(decodeStatus(ShieldPolice));
        this.msgData.setMessenger(decodeStatus(messenger));
        return this.msgData;
    }

    private byte[] buildStatusCommand(FunctionSocailMsgData socialSupport, byte msgType) {
        byte[] command = new byte[20];
        command[0] = -83;
        command[1] = msgType;
        command[2] = encodeStatus(socialSupport.getTikTok());
        command[3] = encodeStatus(socialSupport.getTelegram());
        command[4] = encodeStatus(socialSupport.getConnected2_me());
        command[5] = encodeStatus(socialSupport.getKakaoTalk());
        command[6] = encodeStatus(socialSupport.getShieldPolice());
        command[7] = encodeStatus(socialSupport.getMessenger());
        // 0x10 puts 1 in the high nibble of byte 19, which marks this frame as type 1.
        command[19] = (byte) 0x10;
        return command;
    }

    @Override
    public void readSocialMsg(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readSocialMsg(client, mac, response);
        super.send(BtCommandCodes.READ_SOCIAL_MSG, client, mac, response);
    }

    @Override
    public void setSocialMsg(BluetoothClient client, String mac, BleWriteResponse response, FunctionSocailMsgData socialSupport) {
        super.setSocialMsg(client, mac, response, socialSupport);
        super.send(buildSupportCommand(socialSupport, this.msgType), client, mac, response);
        // Both frames use the same client and response; the type-1 frame is skipped when all six
        // extra apps are UNSUPPORT.
        if (hasAnyEnabled(socialSupport)) {
            super.send(buildStatusCommand(socialSupport, this.msgType), client, mac, response);
        }
    }

    @Override
    public void sendContent(BluetoothClient client, String mac, BleWriteResponse response, ContentSetting setting) {
        super.sendContent(client, mac, response, setting);
        List<byte[]> packets = null;
        try {
            packets = buildContentPackets(setting);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // A build failure leaves packets null, and nothing is sent. Only the first getAllLength()
        // packets go out: five built packets with a stored total of 3 send three, and a total of 0
        // sends none.
        if (packets != null && !packets.isEmpty()) {
            int sendCount = setting.getAllLength();
            for (int i = 0; i < packets.size(); i++) {
                if (i < sendCount) {
                    super.send(packets.get(i), client, mac, response);
                }
            }
        }
    }

    @Override
    public void sendSoldierContent(BluetoothClient client, String mac, BleWriteResponse response, SoldierContentSetting settings) {
        super.sendSoldierContent(client, mac, response, settings);
        List<byte[]> soldierPackets = null;
        try {
            soldierPackets = ContentPacketBuilder.buildSoldierPackets(settings);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Unlike sendContent, this sends every built packet with no count limit.
        if (soldierPackets != null && !soldierPackets.isEmpty()) {
            for (int i = 0; i < soldierPackets.size(); i++) {
                super.send(soldierPackets.get(i), client, mac, response);
            }
        }
    }

    @Override
    public void handleData(byte[] rawData, IListener listener) {
        // A listener that is not an ISocialMsgDataListener makes this cast throw
        // ClassCastException.
        ISocialMsgDataListener socialMsgDataListener = (ISocialMsgDataListener) listener;
        this.listener = socialMsgDataListener;
        handler(rawData);
    }

    @Override
    public void handler(byte[] rawData) {
        // Short frames report a fresh empty data object without touching or saving msgData.
        if (rawData.length < 20) {
            this.listener.onSocialMsgSupportDataChange(new FunctionSocailMsgData());
            return;
        }
        // Created once and reused, so listeners receive the same instance on every reply.
        if (msgData == null) {
            msgData = new FunctionSocailMsgData();
        }
        // The signed byte is shifted arithmetically: 0x10 gives 1 and 0x02 gives 0. Bytes 0x80 and
        // above give a negative type that matches neither branch, so nothing is reported.
        int type = rawData[19] >> 4;
        if (type == 0) {
            parseSupportStatus(rawData);
            this.listener.onSocialMsgSupportDataChange(msgData);
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD1(msgData);
        } else if (type == 1) {
            parseFunctionStatus(rawData);
            this.listener.onSocialMsgSupportDataChange2(msgData);
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD2(msgData);
            // After a type-1 reply, the combined data object is also handed to the shared instance
            // returned by VPOperateManager.getInstance().
            VPOperateManager.getInstance().setFunctionSocailMsgData(msgData);
        }
    }
}
