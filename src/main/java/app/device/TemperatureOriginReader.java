/*
 * Reads stored temperature records from a device one day at a time. startRead sends a request for
 * a day and starts a 70-second timeout. handler buffers each incoming 20-byte packet in
 * pendingPackets and reports progress. A day is finished when the packet counter shows its last
 * packet or an empty day, or when the timeout fires on the Timer thread. Either way, advanceToDay
 * decodes a copy of the buffer, sends the valid records to the listener, and then requests the
 * next day or reports completion. The connection, the listener, the day count and the one-day flag
 * are stored in fields and reused by the follow-up requests.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.DecimalTruncator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TemperatureOriginReader extends BaseContactCommand {

  /**
   * Filled from the BLE callback in handler and drained by advanceToDay, which can also run on the
   * Timer thread. For this reason the list is synchronized, and advanceToDay works on a copy.
   */
  List<byte[]> pendingPackets = Collections.synchronizedList(new ArrayList<byte[]>());
  ITemptureDataListener temperatureDataListener;
  BluetoothClient bluetoothClient;
  String macAddress;
  BleWriteResponse writeResponse;
  final int timeoutMs = 70000;
  /**
   * A static field, so every instance shares it. Each startRead overwrites it with the setting's
   * day count.
   */
  private static int dayCount = 3;//查询多少天的数据
  private boolean readOneDay = false;
  Timer timer;

  /**
   * handler passes the current packet number as the second argument and the packet total as the
   * third, so the fraction is current over total. For example, packet 5 of 10 on day 1 of 3 gives
   * 1/3 + 5/10 × 1/3 = 0.5. When readOneDay is set, the same packet gives 0.5 directly. When
   * either count is zero, the day counts as fully done.
   */
  private float computeProgress(int i, float total, int current) {
    if (readOneDay) {
      return current == 0 || total == 0.0f ? 1 : total / current;
    } else {
      float everyDayValue = 1f / dayCount;
      float offset = i * everyDayValue + (current == 0 || total == 0.0f ?
          everyDayValue : total / ((float) current) * everyDayValue);
      return offset;
    }
  }

  private TemptureData parseTemperatureData(byte[] value) {
    TemptureData temptureData = null;
    int[] hex = VpBleByteUtil.byte2HexToIntArr(value);
    String[] str = VpBleByteUtil.byte2HexToStrArr(value);
    int datatype = hex[2];
    // Skin and environment values are 16-bit numbers with their low byte first. Skin comes from
    // bytes 3 and 4, environment from bytes 5 and 6.
    int skin = Integer.valueOf(str[4] + str[3], 16);
    int environment = Integer.valueOf(str[6] + str[5], 16);

    int month = hex[7];
    int day = hex[8];
    int hour = hex[9];
    int minute = hex[10];
    // The packet carries month, day, hour and minute but no year, so the year is taken from the
    // current calendar.
    Calendar calendar = Calendar.getInstance();
    TimeData timeData = new TimeData();
    timeData.setYear(calendar.get(Calendar.YEAR));
    timeData.setMonth(month);
    timeData.setDay(day);
    timeData.setHour(hour);
    timeData.setMinute(minute);

    if (timeData.isLeadTime()) {
      return null;
    }


    // Forward and behind temperatures are in tenths of a degree, with their low byte first. For
    // example, bytes 11=0x6C and 12=0x01 give 364, which becomes 36.4.
    int forward = Integer.valueOf(str[12] + str[11], 16);
    int behind = Integer.valueOf(str[14] + str[13], 16);
    float forwardValue = DecimalTruncator.parseFloatTruncated(String.valueOf(forward * 1.f / 10), 1);
    float behindValue = DecimalTruncator.parseFloatTruncated(String.valueOf(behind * 1.f / 10), 1);

    // A record is dropped when isLeadTime holds, when the forward temperature is outside 12 to 48,
    // when the hour or minute is out of range, or when skin is zero.
    if (!isValidTemperature(forwardValue)) {
      return null;
    }
    if (hour >= 24 || minute >= 60) {
      return null;
    }
    if (skin == 0) {
      return null;
    }

    temptureData = new TemptureData(skin, environment, timeData, false, forwardValue, behindValue);
    temptureData.toString();
    return temptureData;
  }


  private void finishRead() {
    if (timer != null) {
      timer.cancel();
    }
    if (temperatureDataListener != null) {
      // Progress is forced to 1 before completion is reported, so the listener always ends at full
      // progress.
      temperatureDataListener.onReadOriginProgress(1f);
      temperatureDataListener.onReadOriginComplete();
    }
  }

  private void cancelTimer(int i) {
    if (timer != null) {
      timer.cancel();
    }
  }

  class ReadTimeoutTask extends TimerTask {
    int day;

    public ReadTimeoutTask(int day) {
      this.day = day;
    }

    @Override public void run() {
      advanceToDay(day);
    }
  }

  /**
   * Sends nothing when the buffer is empty. Otherwise it sends the decoded list even if every
   * record was dropped, so it requires temperatureDataListener to be set.
   */
  private void emitTemperatureList(List<byte[]> list) {
    if (list != null) {
      if (!list.isEmpty()) {
        List<TemptureData> tempdatas = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
          byte[] bytes = list.get(j);
          TemptureData temptureData = parseTemperatureData(bytes);
          if (temptureData != null) {
            tempdatas.add(temptureData);
          }
        }
        this.temperatureDataListener.onTemptureDataListDataChange(tempdatas);
      }
    }
  }

  private byte[] buildReadCommand(ReadOriginSetting readOriginSetting) {
    byte[] orders = new byte[20];
    orders[0] = (byte) 0x88;
    orders[1] = (byte) 0x01;
    // Byte 2 takes the low byte of the day. Bytes 3 and 4 take the low and high bytes of the start
    // position.
    byte datatype = VpBleByteUtil.loUint16((short) readOriginSetting.getDay());
    orders[2] = datatype;
    byte hipotiy = VpBleByteUtil.loUint16((short) readOriginSetting.getPosition());
    orders[3] = hipotiy;
    byte lowpostion = VpBleByteUtil.hiUint16((short) readOriginSetting.getPosition());
    orders[4] = lowpostion;
    return orders;
  }

  /**
   * The timeout is rescheduled before the buffer is cleared, so each requested day starts with a
   * fresh timer and an empty buffer.
   */
  private void resetAndSchedule(int day) {
    scheduleTimeout(day);
    if (!pendingPackets.isEmpty()) pendingPackets.clear();
  }

  private void scheduleTimeout(int day) {
    // Only one timer is alive at a time. A new request cancels the previous day's timeout.
    if (timer != null) timer.cancel();
    timer = new Timer();
    ReadTimeoutTask task = new ReadTimeoutTask(day);
    timer.schedule(task, timeoutMs);
  }

  /**
   * Reached either from handler when the last packet of a day arrives, or from ReadTimeoutTask
   * after 70 s with whatever was buffered. Either way, the data is emitted exactly once and the
   * sequence moves on.
   */
  private void advanceToDay(int day) {
    long start = System.currentTimeMillis();
    // 1、深拷贝当前缓冲区，避免main线程修改数据
    List<byte[]> deepPackets = copyPackets(pendingPackets);

    int size = deepPackets.size();
    long end = System.currentTimeMillis();


    // 2、超时任务线程中可以调用timer.cancel()方法取消当前定时任务
    cancelTimer(day);

    emitTemperatureList(deepPackets);

    int nextDay = day + 1;
    // Another day is requested only when reading several days and the next index is below
    // dayCount. For example, with dayCount 3, days 0, 1 and 2 are read, and finishing day 2 ends
    // the read.
    if (nextDay <= dayCount - 1) {
      if (!readOneDay) {
        if (pendingPackets != null) {
          if (!pendingPackets.isEmpty()) {
            pendingPackets.clear();
          }
        }
        requestDay(nextDay);
        return;
      }
    }
    finishRead();
  }

  private void requestDay(int nextDay) {
    // Follow-up requests always start at position 1 and reuse the stored connection fields.
    startRead(bluetoothClient, macAddress, writeResponse,
        new ReadOriginSetting(nextDay, 1, readOneDay, dayCount));
  }

  public void startRead(BluetoothClient bluetoothClient, String macAddress,
                        BleWriteResponse writeResponse, ReadOriginSetting readOriginSetting) {
    this.bluetoothClient = bluetoothClient;
    this.macAddress = macAddress;
    this.writeResponse = writeResponse;

    int day = readOriginSetting.getDay();
    this.readOneDay = readOriginSetting.isReadOneDay();
    this.readOneDay = readOriginSetting.isReadOneDay();
    dayCount = readOriginSetting.getWatchday();
    // 清空上次数据
    resetAndSchedule(day);
    // 发送读取请求
    byte[] orders = buildReadCommand(readOriginSetting);
    VpBleByteUtil.byte2HexForShow(orders);
    super.send(orders, bluetoothClient, macAddress, writeResponse);
  }

  /**
   * @param value    返回值
   * @param listener 监听器
   */
  public void handleWithListener(byte[] value, ITemptureDataListener listener) {
    this.temperatureDataListener = listener;
    handler(value);
  }

  public boolean isValidTemperature(float value) {
    return value >= 12 && value <= 48;
  }

  public List<byte[]> copyPackets(List<byte[]> packets) {
    List<byte[]> tmp = new ArrayList<>(packets.size());
    for (byte[] packet : packets) {
      // Each packet array is cloned, so later changes to a buffered array do not reach the copy
      // being decoded.
      tmp.add(packet.clone()); // byte[].clone()
    }
    return tmp;
  }

  @Override public void handler(byte[] value) {
    // Filter: not a valid temperature raw byte packet
    if (value.length < 20) {
      return;
    }
    pendingPackets.add(value);
    // The total packet count is read from bytes 3 and 4, and the current packet number from bytes
    // 5 and 6, each with its low byte first.
    int cmdTotal = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[3]);
    int cmdCurrnet = VpBleByteUtil.twoByteToUnsignedInt(value[6], value[5]);
    float total = computeProgress(value[2], cmdCurrnet, cmdTotal);
    if (temperatureDataListener != null) {
      temperatureDataListener.onReadOriginProgressDetail(value[2], "", cmdTotal,
          cmdCurrnet);
      temperatureDataListener.onReadOriginProgress(total);
    }
    int day;
    // The day is finished when the current number equals the total (the last packet), or when
    // either count is zero (a day with no records). Because && binds tighter than ||, the second
    // test means the total is zero or the current number is zero. Any other packet only adds to
    // the buffer.
    if (value[3] == value[5] && value[4] == value[6]) {
      int[] cdata = VpBleByteUtil.byte2HexToIntArr(value);
      day = cdata[2];
    } else if (value[3] == 0x00 && value[4] == value[3] || value[5] == 0x00 && value[6] == value[5]) {
      int[] cdata = VpBleByteUtil.byte2HexToIntArr(value);
      day = cdata[2];
    } else {
      return;
    }
    advanceToDay(day);
  }
}
