/*
 * Encodes music metadata and volume into 20-byte frames for the device. Each item is a tag (0xA0
 * album, 0xA1 name, 0xA2 singer, 0xA3 play status, 0xA4 volume), a one-byte length and the value.
 * Items follow a 0xF0 header that carries the items' total length. The result is split into
 * 16-byte pages, each sent in a frame that begins 0x99, 0x01, page number, page count. Both send
 * methods call the base method first, then write the frames in order.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicHandler extends BaseContactCommand {

    /**
     * 设置音量
     */
    @Override
    public void setMusicVolume(BluetoothClient client, String mac, BleWriteResponse response, int voice) {
        super.setMusicVolume(client, mac, response, voice);
        // A volume item is 3 bytes and the header adds 2, making 5 bytes, so exactly one frame is
        // sent.
        List<byte[]> iBeans = buildVolumePackets(voice);
        //不为空则发送
        if (iBeans != null && !iBeans.isEmpty()) {
            for (byte[] m : iBeans) {
                super.send(m, client, mac, response);
            }
        }
    }

    @Override
    public void sendMusicData(BluetoothClient client, String mac, BleWriteResponse response, MusicData musicDataBean) {
        super.sendMusicData(client, mac, response, musicDataBean);
        List<byte[]> iBeans = buildMusicPackets(musicDataBean);
        //不为空则发送
        if (iBeans != null && !iBeans.isEmpty()) {
            for (byte[] m : iBeans) {
                super.send(m, client, mac, response);
            }
        }
    }

    /**
     * 打包音乐信息
     */
    public List<byte[]> buildMusicPackets(MusicData musicDataBean) {
        List<byte[]> packets = new ArrayList<>();
        // Null data gives an empty list, so nothing is sent.
        if (musicDataBean == null) {
            return packets;
        }
        //1、内容
        List<Byte> muscAlbumByte = buildAlbumCommand(musicDataBean.getMusicAlbum());

        List<Byte> musicNameByte = buildNameCommand(musicDataBean.getMusicName());

        List<Byte> singerNameByte = buildSingerCommand(musicDataBean.getSingerName());

        List<Byte> musicPlayByte = buildPlayStatusCommand(musicDataBean.getPalyStatus());

        List<Byte> musicVolByte = buildVolumeCommand(musicDataBean.getMusicVoiceLevel());

        //2、头
        List<Byte> music = buildMusicPayload(muscAlbumByte, musicNameByte, singerNameByte, musicPlayByte, musicVolByte);

        //3、打包
        int size = music.size();
        // Ceiling division: 33 bytes give 3 pages holding 16, 16 and 1 bytes.
        int page = size % 16 == 0 ? size / 16 : size / 16 + 1;
        for (int i = 1; i <= page; i++) {
            packets.add(buildPage(i, page, music));
        }

        return packets;
    }

    public List<byte[]> buildVolumePackets(int volume) {
        List<Byte> audio = buildVolumeCommand(volume);
        int size = audio.size();
        byte[] body = new byte[2 + size];
        body[0] = (byte) 0xF0;
        // The length byte counts only the item bytes after the two header bytes.
        body[1] = VpBleByteUtil.loUint16((short) size);
        for (int i = 0; i < size; i++) {
            body[i + 2] = audio.get(i);
        }
        List<Byte> audioTotal = toByteList(body);

        size = audioTotal.size();
        int page = size % 16 == 0 ? size / 16 : size / 16 + 1;
        List<byte[]> packets = new ArrayList<>();
        for (int i = 1; i <= page; i++) {
            packets.add(buildPage(i, page, audioTotal));
        }
        return packets;

    }

    private List<Byte> toByteList(byte[] body) {
        List<Byte> bodyByte = new ArrayList<Byte>();
        for (int i = 0; i < body.length; i++) {
            bodyByte.add(body[i]);
        }
        return bodyByte;
    }

    /**
     * 分包 一般一个包不会超过16个字节
     *
     * @param index  第几页
     * @param count  多少个包
     * @param source 内容
     */
    private byte[] buildPage(int index, int count, List<Byte> source) {
        // Unfilled bytes of the last page stay zero. For example, page 2 of 3 copies source bytes
        // 16–31 into frame bytes 4–19.
        byte[] data = new byte[20];
        data[0] = (byte) 0x99;
        data[1] = (byte) 0x01;
        data[2] = VpBleByteUtil.loUint16((short) index);
        data[3] = VpBleByteUtil.loUint16((short) count);
        for (int i = 0; i < 16; i++) {
            // Stops at the end of the source, so the last page may carry fewer than 16 bytes.
            if ((index - 1) * 16 + i >= source.size()) {
                break;
            }
            data[4 + i] = source.get((index - 1) * 16 + i);
        }
        return data;
    }

    /**
     * 组装报文
     */
    private List<Byte> buildMusicPayload(List<Byte> albumAudioByte, List<Byte> nameAudioByte, List<Byte> singerAudioByte, List<Byte> PlayerAudioByte, List<Byte> volAudioByte) {
        List<Byte> total = new ArrayList<>();
        // Items are appended in a fixed order: album, name, singer, play status, volume. An empty
        // text item adds nothing.
        total.addAll(albumAudioByte);
        total.addAll(nameAudioByte);
        total.addAll(singerAudioByte);
        total.addAll(PlayerAudioByte);
        total.addAll(volAudioByte);
        int size = total.size();
        byte[] body = new byte[2 + size];
        body[0] = (byte) 0xF0;
        body[1] = VpBleByteUtil.loUint16((short) size);
        for (int i = 0; i < size; i++) {
            body[i + 2] = total.get(i);
        }
        return toByteList(body);
    }

    /**
     * 音量命令
     */
    private List<Byte> buildVolumeCommand(int volume) {
        // Tag 0xA4, length 1, then the value from loUint16 of the volume.
        byte[] data = new byte[3];
        data[0] = (byte) 0xA4;
        data[1] = 0x01;
        data[2] = VpBleByteUtil.loUint16((short) volume);
        return toByteList(data);
    }

    /**
     * 播放状态
     */
    private List<Byte> buildPlayStatusCommand(int playStatus) {
        byte[] data = new byte[3];
        data[0] = (byte) 0xA3;
        data[1] = 0x01;
        data[2] = VpBleByteUtil.loUint16((short) playStatus);
        return toByteList(data);
    }

    /**
     * 歌手
     */
    private List<Byte> buildSingerCommand(String singerName) {
        return buildTextCommand(singerName, (byte) 0xA2);
    }

    /**
     * 歌名
     */
    private List<Byte> buildNameCommand(String musicName) {
        return buildTextCommand(musicName, (byte) 0xA1);
    }

    /**
     * 专辑名
     */
    private List<Byte> buildAlbumCommand(String musicAlbum) {
        return buildTextCommand(musicAlbum, (byte) 0xA0);
    }

    /**
     * 构建文字包
     */
    private List<Byte> buildTextCommand(String content, byte magic) {
        // Null or empty text returns an immutable empty list, which the caller only reads through
        // addAll.
        if (isEmptyString(content)) {
            return Collections.emptyList();
        }
        try {
            // The length is the UTF-8 byte count, not the character count; three CJK characters
            // take 9 bytes.
            byte[] contentBytes = content.getBytes("UTF-8");
            int size = contentBytes.length;
            byte[] contentCmd = new byte[size + 2];
            contentCmd[0] = magic;
            contentCmd[1] = VpBleByteUtil.loUint16((short) size);
            for (int i = 0; i < size; i++) {
                contentCmd[i + 2] = contentBytes[i];
            }
            return toByteList(contentCmd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    private boolean isEmptyString(String content) {
        if (content == null || content.length() == 0) {
            return true;
        }
        return false;
    }
}
