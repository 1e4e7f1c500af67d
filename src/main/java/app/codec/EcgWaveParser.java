/*
 * Splits a list of received packets into two channels of 16-bit samples. The constructor copies
 * each packet, minus its first 4 bytes, into a 16-byte slot of one array, then parse scans that
 * array for tag bytes 0xA2 and 0xA3. Each tag is followed by a two-byte length, an item-length
 * byte and the sample bytes, which parseChannel turns into an EcgByteModel. Exceptions are printed
 * and swallowed, so a channel not reached before a failure reads back as null.
 */
package app.codec;

import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class EcgWaveParser {

    //两个通道的数据
    private EcgByteModel channelA = null;
    private EcgByteModel channelB = null;


    public EcgWaveParser(List<byte[]> dataList) {
        byte[] databytes = concatPayloads(dataList); // 提取有效载荷并转换为一维数组
        try {
            parse(databytes); // 解析多组数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EcgByteModel parseChannel(ByteBuffer buffer, String channelName, byte[] databytes) {
            byte capacityByte1 = buffer.get(buffer.position());
            byte capacityByte2 = buffer.get(buffer.position() + 1);
            // The length counts the item-length byte too, hence the minus one: a field of 9 leaves
            // 8 sample bytes, which become 4 samples.
            int capacity = VpBleByteUtil.twoByteToUnsignedInt(capacityByte2, capacityByte1) - 1;
            byte item_length = buffer.get(buffer.position() + 2);
            int pos = buffer.position() + 3;
            // Skips the sample bytes so parse resumes at the next tag instead of reading sample
            // bytes as tags.
            buffer.position(pos + capacity);
            byte[] temp_data = copyRange(databytes, capacity, pos);
            int[] ids = toSamples(temp_data, item_length);
            return new EcgByteModel(capacity, item_length, ids);
    }

    private byte[] concatPayloads(List<byte[]> dataList) {
        if (dataList.isEmpty()) {
            return new byte[0];
        }
        // Each packet is taken as up to 20 bytes: 4 skipped, 16 kept; shorter packets leave the
        // rest of their slot zero.
        int singleLength = 4 + 12;
        byte[] result = new byte[dataList.size() * (singleLength)];

        for(var k = 0; k < dataList.size(); k++){
            byte[] data = dataList.get(k);
            for (var i = 4; i < data.length; i++) {
                result[k * singleLength + i - 4] = data[i];
            }
        }

        return result;
    }

    private byte[] copyRange(byte[] src, int capacity,int pos){
        byte[] out = new byte[capacity];
        System.arraycopy(src, pos, out, 0, capacity);
        return out;
    }

    /**
     * Pairs bytes with the first as the high half; an odd trailing byte is dropped.
     */
    private int[] toSamples(byte[] data,int item_length){
        int count = data.length / 2;
        int[] samples = new int[count];
        for (int i = 0; i < count; i++) {
            byte high = data[i * 2];
            byte low = data[i * 2 + 1];
            samples[i] = VpBleByteUtil.twoByteToUnsignedInt(low, high);
        }
        return samples;
    }

    public void parse(byte[] data) {
        int limit = data.length;
        ByteBuffer reader = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (reader.position() < limit) {
            // Any byte that is not a channel tag, such as slot padding, is skipped one at a time;
            // a repeated tag replaces the earlier channel.
            byte param = reader.get();
            switch (param) {
                case (byte) 0xA2:
                    // A2 数据
                    channelA = parseChannel(reader, "0xA2", data);
                    break;
                case (byte) 0xA3:
                    // A3 数据
                    channelB = parseChannel(reader, "0xA3", data);
                    break;
            }
        }
    }

    public int[] getChannelBSamples(){
        if (channelB != null) {
            return channelB.getIds();
        }
        return null;
    }


    public int[] getChannelASamples(){
        if (channelA != null) {
            return channelA.getIds();
        }
        return null;
    }

    class  EcgByteModel{
        int totalLength;//采样值的字节长度
        int itemLength;
        int[] ids;//采样值

        public EcgByteModel(int _all_length, int _item_length, int[] _ids) {
            totalLength = _all_length;
            itemLength = _item_length;
            ids = _ids;
        }

        public int[] getIds() {
            return ids;
        }

        @Override
        public String toString() {
            return "EcgByteModel{" +
                    "all_length=" + totalLength +
                    ", item_length=" + itemLength +
                    ", ids=" + Arrays.toString(ids) +
                    '}';
        }
    }

}
