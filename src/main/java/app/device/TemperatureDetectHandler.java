/*
 * Starts and stops a temperature measurement on a device and decodes its result packets. Start and
 * stop send the same 20-byte request with a different parameter byte. handleData decodes each
 * reply into order, status, health and two temperatures, and passes them to the listener supplied
 * with the call.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.TemptureDetectData;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.DecimalTruncator;

public class TemperatureDetectHandler extends BaseContactCommand {
  public final String tag = "c2";

  ITemptureDetectDataListener temperatureListener;

  public TemperatureDetectHandler() {
  }

  /**
   * The layout is header 0x87, then 0x01, then the parameter byte, with bytes 3 to 19 left at
   * zero. 0x01 starts a measurement and 0x02 stops it.
   */
  private byte[] buildRequest(byte param) {
    byte[] data = new byte[20];
    data[0] = (byte) 0x87;
    data[1] = (byte) 0x01;
    data[2] = param;
    return data;
  }

  @Override
  public void startTemperatureDetect(BluetoothClient mClient, String mMac, BleWriteResponse mResponse) {
    super.startTemperatureDetect(mClient, mMac, mResponse);
    byte[] orders = buildRequest((byte) 0x01);
    super.send(orders, mClient, mMac, mResponse);
  }

  public TemptureDetectData parseTemperature(byte[] data) {
    String[] str = VpBleByteUtil.byte2HexToStrArr(data);
    int[] hex = VpBleByteUtil.byte2HexToIntArr(data);
    // Bytes 2, 3 and 4 are passed through unchanged as the order, status and health fields.
    int order = hex[2];
    int status = hex[3];
    int heath = hex[4];
    // Each temperature is a 16-bit value with its low byte first, counted in tenths of a degree.
    // For example, bytes 5=0x6E and 6=0x01 give "016E" = 366, which becomes 36.6. DecimalTruncator
    // then cuts the result to one decimal place.
    int temp1 = Integer.valueOf(str[6] + str[5], 16);
    int temp2 = Integer.valueOf(str[8] + str[7], 16);
    float tempValue1 = DecimalTruncator.parseFloatTruncated(String.valueOf(temp1 * 1.f / 10), 1);
    float tempValue2 = DecimalTruncator.parseFloatTruncated(String.valueOf(temp2 * 1.f / 10), 1);
    return new TemptureDetectData(order, status, heath, tempValue1, tempValue2);
  }

  @Override
  public void handleData(byte[] data, IListener listener) {
    this.temperatureListener = (ITemptureDetectDataListener) listener;
    TemptureDetectData temperature = parseTemperature(data);
    // The packet is decoded even when no listener was passed; the result is simply dropped in that
    // case.
    if (temperatureListener != null) {
      temperatureListener.onDataChange(temperature);
    }
  }

  @Override
  public void stopTemperatureDetect(BluetoothClient mClient, String mMac, BleWriteResponse mResponse) {
    super.stopTemperatureDetect(mClient, mMac, mResponse);
    byte[] orders = buildRequest((byte) 0x02);
    super.send(orders, mClient, mMac, mResponse);
  }
}
