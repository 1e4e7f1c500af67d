/*
 * Reads and switches the blood-pressure function on a device over BLE. Outgoing commands and
 * incoming replies share a four-byte signature at bytes 2 to 5. buildCommand writes it into each
 * request, and parseFunctionData accepts only replies that carry it. The setBpFunction and
 * readBpFunction overrides send through the base class, and handleData turns each reply into a
 * BpFunctionData for the listener passed with it.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.model.datas.BpFunctionData;

public class BpFunctionHandler extends BaseContactCommand {
  /**
   * The four signature bytes sit at indexes 2 to 5 of every BP function packet, in both
   * directions.
   */
  byte sigByte2 = (byte) 0x55;
  byte sigByte3 = (byte) 0x01;
  byte sigByte4 = (byte) 0x73;
  byte sigByte5 = (byte) 0x40;

  IBPFunctionListener bpListener;

  private boolean matchesSignature(byte[] data) {
    return data[2] == sigByte2
        && data[3] == sigByte3
        && data[4] == sigByte4
        && data[5] == sigByte5;
  }

  private BpFunctionData parseFunctionData(byte[] value) {
    BpFunctionData bpFunctionData = new BpFunctionData();
    // A reply that is null, shorter than 20 bytes or lacks the signature still yields an empty
    // BpFunctionData rather than null. The length test runs first, so matchesSignature never
    // indexes past the array.
    if (value != null && value.length >= 20 && matchesSignature(value)) {
      // Byte 6 is read as follows: 0x00 means not supported, 0x01 means supported and open, and
      // any other nonzero value means supported but closed.
      boolean supportBp = value[6] != 0x00;
      boolean open = supportBp && value[6] == 0x01;
      bpFunctionData.setSupport(supportBp);
      bpFunctionData.setOpen(open);
    }
    return bpFunctionData;
  }

  @Override
  public void handleData(byte[] bytes, IListener listener) {
    super.handleData(bytes, listener);
    // The listener is kept in a field and replaced on every packet.
    bpListener = (IBPFunctionListener) listener;
    BpFunctionData supportBp = parseFunctionData(bytes);
    bpListener.onDataChange(supportBp);
  }

  public byte[] buildCommand(boolean mOnly, boolean enable) {
    byte[] cmds = new byte[20];
    cmds[0] = (byte) 0x92;
    // Byte 1 selects the operation: 0x03 reads, 0x01 enables and 0x02 disables. When mOnly is
    // true, enable is ignored. Bytes 6 to 19 stay zero.
    if (mOnly) {
      cmds[1] = (byte) 0x03;
    } else {
      cmds[1] = enable ? (byte) 0x01 : (byte) 0x02;
    }
    cmds[2] = sigByte2;
    cmds[3] = sigByte3;
    cmds[4] = sigByte4;
    cmds[5] = sigByte5;
    return cmds;
  }

  /**
   * @param enable 开关
   */
  @Override
  public void setBpFunction(BluetoothClient mClient, String mMac, BleWriteResponse mResponse, boolean enable) {
    super.setBpFunction(mClient, mMac, mResponse, enable);
    byte[] orders = buildCommand(false, enable);
    super.send(orders, mClient, mMac, mResponse);
  }

  @Override
  public void readBpFunction(BluetoothClient mClient, String mMac, BleWriteResponse mResponse) {
    super.readBpFunction(mClient, mMac, mResponse);
    // The false passed here has no effect, because mOnly selects the read code.
    byte[] orders = buildCommand(true, false);
    super.send(orders, mClient, mMac, mResponse);
  }
}
