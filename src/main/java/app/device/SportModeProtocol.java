/*
 * Encodes sport-mode start, stop, query and per-day check-value read commands as 20-byte frames.
 * handler decodes the device replies. handleData stores the listener by interface type, then
 * passes the bytes to handler. handler chooses the parse path from byte 0. The header written by
 * buildCommand routes to the state parser. The header used by readSportCrc routes to the stop,
 * read-failure or per-day value branches. The listeners persist between packets, so a packet can
 * notify a listener registered earlier.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.ByteCodec;

public class SportModeProtocol extends BaseContactCommand {
	/**
	 * These mode values go into byte 1 of the frame built by buildCommand.
	 */
	int startMode = 1;
	int queryMode = 0;
	int stopMode = 2;

	private SportModelStateData parseStateData(byte[] datas) {
		SportModelStateData sportModelState = new SportModelStateData();
		int[] hexData = VpBleByteUtil.byte2HexToIntArr(datas);
		// Frames under 20 bytes return an empty SportModelStateData with no fields set.
		if (datas.length < 20) {

			return sportModelState;

		}

		byte operator = datas[1];
		byte DataFrom = datas[2];
		ECheckWear sportModeState = toCheckWear(operator, DataFrom);
		sportModelState.setOprateStauts(sportModeState);
		byte sportStateByte = datas[3];
		ESportModelStateStauts sportModelState2 = toSportState(sportStateByte);
		sportModelState.setDeviceStauts(sportModelState2);
		sportModelState.setSportModeType(hexData[4]);
		return sportModelState;
	}

	/**
	 * The operation is 1 for open, 0 for close and 2 for read, and dataFrom is 1 on success and 0
	 * on failure. Example: operation 2 with dataFrom 0 gives READ_FAIL. Any other pair gives
	 * UNKONW.
	 */
	private ECheckWear toCheckWear(byte operator, byte dataFrom) {

		if (operator == 1 && dataFrom == 1) {

			return ECheckWear.OPEN_SUCCESS;
		}
		if (operator == 1 && dataFrom == 0) {
			return ECheckWear.OPEN_FAIL;
		}
		if (operator == 0 && dataFrom == 1) {
			return ECheckWear.CLOSE_SUCCESS;
		}
		if (operator == 0 && dataFrom == 0) {
			return ECheckWear.CLOSE_FAIL;
		}
		if (operator == 2 && dataFrom == 1) {
			return ECheckWear.READ_SUCCESS;
		}
		if (operator == 2 && dataFrom == 0) {
			return ECheckWear.READ_FAIL;
		}

		return ECheckWear.UNKONW;
	}

	private ESportModelStateStauts toSportState(byte sportStateByte) {

		if (sportStateByte == 0) {
			return ESportModelStateStauts.DEVICE_FREE;

		}
		if (sportStateByte == 1) {
			return ESportModelStateStauts.DEVICE_HAD_START_BEFORE;
		}

		if (sportStateByte == 2) {
			return ESportModelStateStauts.DEVICE_BUSY;
		}

		return ESportModelStateStauts.UNKNOW;
	}

	// Two bytes per day starting at offset 3, low byte first
	private int[] parseCrcData(byte[] datas) {
		// The day count comes from the shared-preference store through the inherited context. The
		// packet must hold at least 3 + 2 × that count bytes, or indexing throws.
		int size = VpSpGetUtil.getVpSpVariInstance(context)
				.getSportModelDay();
		int[] crcDatas = new int[size];
		for (int i = 0; i < crcDatas.length; i++) {
			int index = 3 + i * 2;
			// The second argument is the earlier byte, so for day 0 byte 4 is the high byte and
			// byte 3 the low byte.
			crcDatas[i] = ByteCodec
					.packBigEndianUnsigned(datas[index + 1], datas[index]);
		}
		return crcDatas;

	}

	private ISportModelStateListener stateListener;
	private ISportModelDataCrcListener crcListener;

	@Override
	public void handleData(byte[] datas, IListener iLisenter) {
		// A null or unmatched listener leaves both fields as they were. One object that implements
		// both interfaces fills both fields.
		if (iLisenter != null && iLisenter instanceof ISportModelStateListener) {
			stateListener = (ISportModelStateListener) iLisenter;
		}
		if (iLisenter != null && iLisenter instanceof ISportModelDataCrcListener) {
			crcListener = (ISportModelDataCrcListener) iLisenter;
		}
		handler(datas);
	}

	public byte[] buildCommand(int masterID, int sonID) {
		// Bytes 3 to 19 stay zero. Bytes 1 and 2 keep only the low byte of each ID, taken from
		// loUint16.
		byte[] datas = new byte[20];
		datas[0] = -43;
		datas[1] = VpBleByteUtil.loUint16((short) masterID);
		datas[2] = VpBleByteUtil.loUint16((short) sonID);
		return datas;
	}

	@Override
	public void startSportMode(BluetoothClient client, String mac,
			BleWriteResponse response, ESportType eSportMode) {
		super.startSportMode(client, mac, response, eSportMode);
		// The sport type's value becomes the sub ID in byte 2.
		super.send(buildCommand(startMode, eSportMode.getValue()), client, mac, response);
	}

	@Override
	public void stopSportMode(BluetoothClient client, String mac,
			BleWriteResponse response) {
		super.stopSportMode(client, mac, response);
		super.send(buildCommand(stopMode, 0), client, mac, response);
	}

	@Override
	public void readSportCrc(BluetoothClient client, String mac,
			BleWriteResponse response) {
		super.readSportCrc(client, mac, response);
		// Uses a different header from buildCommand, with byte 1 set to 1. Replies with this
		// header are handled by the second branch of handler.
		byte[] operateArr = new byte[20];
		operateArr[0] = -45;
		operateArr[1] = 1;
		super.send(operateArr, client, mac, response);

	}

	@Override
	public void querySportMode(BluetoothClient client, String mac,
			BleWriteResponse response) {
		super.querySportMode(client, mac, response);
		super.send(buildCommand(queryMode, 0), client, mac, response);
	}

	@Override
	public void handler(byte[] datas) {
		super.handler(datas);
		// The two header checks are separate ifs, but one byte 0 value can match only one of them.
		int head = datas[0];
		if (head == -43) {
			SportModelStateData sportModelState = parseStateData(datas);

			if (stateListener != null) {
				stateListener.onSportModelStateChange(sportModelState);
			}

		}
		if (datas[0] == -45) {
			// In this reply, byte 1 = 2 signals a stop and byte 1 = 0 a failed read. Any other
			// value is decoded as per-day values. That decoding runs even when no check-value
			// listener is registered.
			if (datas[1] == 2) {
				if (stateListener != null) {
					stateListener.onSportStopped();
				}
			} else if (datas[1] == 0) {
				if (crcListener != null) {
					crcListener.onReadFail();
				}
			} else {
				int[] crcDatas = parseCrcData(datas);
				if (crcListener != null) {
					crcListener.onSportCrcDataChange(crcDatas);
				}
			}

		}

	}

}
