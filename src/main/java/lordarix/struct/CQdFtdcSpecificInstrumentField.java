/*
 * Converts a single instrument code to and from its record bytes, a 31-byte string slot at offset
 * 0. MdApi uses it to decode subscribe and unsubscribe responses.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

public class CQdFtdcSpecificInstrumentField {

	public String InstrumentID;     //合约代码

	public CQdFtdcSpecificInstrumentField() {
	}

	public CQdFtdcSpecificInstrumentField(
	String InstrumentID) {
		this.InstrumentID = InstrumentID;
	}

	/**
	 * Returns null when the buffer is null or not exactly SizeOf_CQdFtdcSpecificInstrumentField
	 * long, and MdApi hands that null to the listener unchanged.
	 */
	public static CQdFtdcSpecificInstrumentField fromBytes(byte[] buffer) {
		if (buffer == null) return null;
		if (buffer.length != FieldOffset.SizeOf_CQdFtdcSpecificInstrumentField) return null;
		CQdFtdcSpecificInstrumentField obj = new CQdFtdcSpecificInstrumentField();
		obj.InstrumentID=BufferUtil.c2str(buffer,0,31);
		return obj;
	}

	public byte[] toBytes() {
		ByteBuffer bb = ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcSpecificInstrumentField).order(ByteOrder.nativeOrder());
		bb.position(0);
		bb.put(BufferUtil.str2c(this.InstrumentID, 31));
		return bb.array();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CQdFtdcSpecificInstrumentField[");
		sb.append("InstrumentID=").append(InstrumentID);
		sb.append("]");
		return sb.toString();
	}
}
