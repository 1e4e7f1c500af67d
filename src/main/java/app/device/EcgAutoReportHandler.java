/*
 * Turns ECG packets from a device into listener callbacks. dispatchEcgPacket handles waveform
 * packets and decodes them into 24-bit samples. handler handles auto-report packets that carry a
 * data type and a timestamp. Both send their results to the single listener set through
 * setEcgListener, and both stay silent until one has been set.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.ByteCodec;
import app.codec.EcgDecoder;

public class EcgAutoReportHandler extends BaseContactCommand {
  private IECGAutoReportListener ecgListener;

  public void setEcgListener(IECGAutoReportListener listener) {
    this.ecgListener = listener;
  }

  int[] parseEcgData(byte[] data) {
    // Each sample takes three bytes, starting at byte 1, so sample i comes from bytes 3i+1 to
    // 3i+3. For example, a 20-byte packet gives (20-5)/3 = 5 samples, taken from bytes 1 to 15.
    int[] tmpData = new int[(data.length - 5) / 3];
    String[] str = VpBleByteUtil.byte2HexToStrArr(data);
    for (int i = 0; i < tmpData.length; i++) {
      String item = str[3 * i + 1] + str[3 * i + 2] + str[3 * i + 3];
      // The pattern "020202" and the value 0xFFFFFF are not decoded. Both become
      // Integer.MAX_VALUE, which marks the sample for the listener.
      if (item.equals("020202")) {
        tmpData[i] = Integer.MAX_VALUE;
        continue;
      }
      // The three hex strings are joined with the first byte as the most significant, then parsed
      // as one value between 0 and 0xFFFFFF.
      int hex = Integer.valueOf(item, 16);
      if (hex == 0xFFFFFF) {
        tmpData[i] = Integer.MAX_VALUE;
        continue;
      }
      int adc = EcgDecoder.instance.decodeAdcValue(hex);
      tmpData[i] = adc;
    }
    return tmpData;
  }

  public void dispatchEcgPacket(byte[] data) {
    ByteCodec.bytesToHex(data);
    // -120 is 0x88 as a signed byte. Only packets with this header are treated as waveform data.
    if (data[0] == -120) {
      if (ecgListener != null) {
        int[] realEcgData = parseEcgData(data);
        ecgListener.onECGDataReport(realEcgData);
      }
    }
  }

  @Override
  public void handler(byte[] value) {
    super.handler(value);
    // Packets shorter than 20 bytes are dropped before any index is read.
    if (value.length < 20) return;
    if (ecgListener != null) {
      int[] data = VpBleByteUtil.byte2HexToIntArr(value);
      // Byte 2 holds the data type. Bytes 3 to 8 hold year, month, day, hour, minute and second,
      // one byte each, so the year is whatever that single byte contains.
      int datatype = data[2];
      int year = data[3];
      int month = data[4];
      int day = data[5];
      int hour = data[6];
      int minute = data[7];
      int second = data[8];
      TimeData time = new TimeData(year, month, day, hour, minute, second);
      ecgListener.onECGAutoReport(datatype, time);
    }
  }
}
