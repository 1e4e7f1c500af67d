/*
 * Reads, switches and configures the night wrist-turn feature of a device. Outgoing commands start
 * with 0xaa, followed by an on or off flag and hour and minute values; the full setting adds a
 * level byte. Replies come in two shapes. A packet of at most three bytes carries only a status
 * and an on/off flag, and the default times 8:00 to 22:00 are filled in. A longer packet also
 * carries start and end times, and a level when it is long enough. handleData must store the
 * listener before handler runs, because handler calls that listener without a check.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import app.command.BtCommandCodes;

public class NightTurnWristHandler extends BaseContactCommand {
  INightTurnWristeDataListener nightTurnListener;

  private boolean isOnByte(byte b) {
    // Only 0x01 counts as on. 0x00 and every other value give false.
    if (b != 0x01 && b != 0x00) return false;
    return b == 0x01;
  }

  private boolean isNightTurnOpen(byte[] data) {
    // Short replies keep the on/off flag at byte 2. Long replies keep it at byte 7, where it is
    // checked against 0x01 and 0x02.
    if (isShortPacket(data)) return isOnByte(data[2]);
    return isEnabledFlag(data[7]);
  }

  private byte[] buildSettingCommand(NightTurnWristSetting nightTurnWristSetting) {
    // The layout is 0xaa, the open flag, start hour, start minute, end hour, end minute, then
    // level.
    byte[] prefen = new byte[7];
    prefen[0] = (byte) 0xaa;
    if (nightTurnWristSetting.isOpen()) {
      prefen[1] = (byte) 0x01;
    } else {
      prefen[1] = (byte) 0x00;
    }
    // Each value is sent as element 3 of the four bytes that intToBytes returns, so the command
    // holds one byte per field.
    prefen[2] = VpBleByteUtil.intToBytes(nightTurnWristSetting.getStartTime().getHour())[3];
    prefen[3] = VpBleByteUtil.intToBytes(nightTurnWristSetting.getStartTime().getMinute())[3];
    prefen[4] = VpBleByteUtil.intToBytes(nightTurnWristSetting.getEndTime().getHour())[3];
    prefen[5] = VpBleByteUtil.intToBytes(nightTurnWristSetting.getEndTime().getMinute())[3];
    prefen[6] = VpBleByteUtil.intToBytes(nightTurnWristSetting.getLevel())[3];
    return prefen;
  }

  private byte[] buildTimeCommand(boolean open, TimeData start, TimeData end) {
    // The same layout as buildSettingCommand, but without the level byte, so the command is six
    // bytes long.
    byte[] prefen = new byte[6];
    prefen[0] = (byte) 0xaa;
    if (open) {
      prefen[1] = (byte) 0x01;
    } else {
      prefen[1] = (byte) 0x00;
    }
    prefen[2] = VpBleByteUtil.intToBytes(start.getHour())[3];
    prefen[3] = VpBleByteUtil.intToBytes(start.getMinute())[3];
    prefen[4] = VpBleByteUtil.intToBytes(end.getHour())[3];
    prefen[5] = VpBleByteUtil.intToBytes(end.getMinute())[3];
    return prefen;
  }

  private NightTurnWristeData parseNightTurnData(byte[] data) {
    NightTurnWristeData bpFunctionData = new NightTurnWristeData();
    // Only long replies carry custom times, so the length alone sets this flag.
    bpFunctionData.setSupportCustomSettingTime(!isShortPacket(data));
    ENightTurnWristeStatus eNightTurnWristeStatus = parseOperateStatus(data);
    bpFunctionData.setOprateStauts(eNightTurnWristeStatus);
    boolean isOpen = isNightTurnOpen(data);
    bpFunctionData.setNightTureWirsteStatusOpen(isOpen);
    int[] time = parseTimeRange(data);
    bpFunctionData.setStartTime(new TimeData(time[0],time[1]));
    bpFunctionData.setEndTime(new TimeData(time[2],time[3]));
    int[] hexdata = VpBleByteUtil.byte2HexToIntArr(data);
    // Level and default level come from bytes 8 and 9. They are read only when the reply has more
    // than 10 bytes; otherwise they keep their default values.
    if (!isShortPacket(data) && hexdata.length > 10) {
      bpFunctionData.setLevel(hexdata[8]);
      bpFunctionData.setDefaultLevel(hexdata[9]);
    }
    return bpFunctionData;
  }

  private boolean isEnabledFlag(byte b) {
    // Unlike isOnByte, this accepts 0x01 and 0x02. Only 0x01 means open; 0x02 and any other value
    // give false.
    if (b != 0x01 && b != 0x02) return false;
    return b == 0x01;
  }

  private int[] parseTimeRange(byte[] data) {
    int[] hex = VpBleByteUtil.byte2HexToIntArr(data);
    int[] time = new int[4];
    if (isShortPacket(data)) {
      // A short reply has no times, so a fixed window of 08:00 to 22:00 is returned. Long replies
      // supply start hour and minute in bytes 3 and 4, and end hour and minute in bytes 5 and 6.
      time[0] = 8;
      time[1] = 0;
      time[2] = 22;
      time[3] = 0;
    } else {
      time[0] = hex[3];
      time[1] = hex[4];
      time[2] = hex[5];
      time[3] = hex[6];
    }
    return time;
  }

  // a packet with at most 3 bytes is a short reply without custom times
  private boolean isShortPacket(byte[] data) {
    return data.length <= 3;
  }

  @Override
  public void setNightTurnWrist(BluetoothClient mClient, String mMac, BleWriteResponse mResponse,
                NightTurnWristSetting nightTurnWristSetting) {
    super.setNightTurnWrist(mClient, mMac, mResponse, nightTurnWristSetting);
    byte[] orders = buildSettingCommand(nightTurnWristSetting);
    super.send(orders, mClient, mMac, mResponse);
  }

  @Override
  public void setNightTurnWristTime(BluetoothClient mClient, String mMac, BleWriteResponse mResponse, boolean open,
                TimeData starTime, TimeData endTime) {
    super.setNightTurnWristTime(mClient, mMac, mResponse, open, starTime, endTime);
    byte[] orders = buildTimeCommand(open, starTime, endTime);
    super.send(orders, mClient, mMac, mResponse);
  }

  @Override
  public void handleData(byte[] bytes, IListener listener) {
    // The listener is replaced on each call. handler relies on this field and does not check it
    // for null.
    nightTurnListener = (INightTurnWristeDataListener) listener;
    handler(bytes);
  }

  public ENightTurnWristeStatus parseOperateStatus(byte[] value) {
    ENightTurnWristeStatus nightTurnWristeStatus;
    // Byte 1 carries the result: 0x01 gives SUCCESS, 0x00 gives FAIL, and anything else, or a
    // reply shorter than two bytes, gives UNKONW.
    if (value.length < 2) {
      return ENightTurnWristeStatus.UNKONW;
    }
    byte tmp = value[1];
    if (tmp == 0x01 || tmp == 0x00) {
      if (tmp == (byte) 0x01) {
        nightTurnWristeStatus = ENightTurnWristeStatus.SUCCESS;
      } else {
        nightTurnWristeStatus = ENightTurnWristeStatus.FAIL;
      }
      return nightTurnWristeStatus;
    }
    return ENightTurnWristeStatus.UNKONW;
  }

  /**
   * @param open 是否开启
   */
  @Override
  public void switchNightTurnWrist(BluetoothClient mClient, String mMac, BleWriteResponse mResponse, boolean open) {
    super.switchNightTurnWrist(mClient, mMac, mResponse, open);
    if (open) {
      // Opening and closing use fixed byte sequences from BtCommandCodes rather than the 0xaa
      // layout.
      super.send(BtCommandCodes.NIGHT_TURN_WRIST_OPEN, mClient, mMac, mResponse); //打开
    } else {
      super.send(BtCommandCodes.NIGHT_TURN_WRIST_CLOSE, mClient, mMac, mResponse);//关
    }
  }

  @Override
  public void handler(byte[] bytes) {
    NightTurnWristeData nightTurnWristeData = parseNightTurnData(bytes);
    nightTurnListener.onNightTurnWristeDataChange(nightTurnWristeData);
  }

  @Override
  public void readNightTurnWrist(BluetoothClient mClient, String mMac, BleWriteResponse mResponse) {
    super.readNightTurnWrist(mClient, mMac, mResponse);
    // The read request is also a fixed sequence. The answer comes back through handleData.
    super.send(BtCommandCodes.NIGHT_TURN_WRIST_READ, mClient, mMac, mResponse);
  }
}
