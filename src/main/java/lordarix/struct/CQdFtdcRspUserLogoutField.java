/*
 * Converts the logout record between Java fields and bytes, sized by
 * FieldOffset.SizeOf_CQdFtdcUserLogoutField. BrokerID fills an 11-byte slot at offset 0 and UserID
 * a 16-byte slot at offset 11.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

public class CQdFtdcRspUserLogoutField {

	public String BrokerID;         //经纪公司代码
	public String UserID;           //用户代码

	public CQdFtdcRspUserLogoutField() {
	}

	public CQdFtdcRspUserLogoutField(
	String BrokerID,
	String UserID) {
		this.BrokerID = BrokerID;
		this.UserID = UserID;
	}

	/**
	 * Returns null for a null buffer or for any length other than the logout record size. Both
	 * fields are strings, so decoding does not depend on byte order.
	 */
	public static CQdFtdcRspUserLogoutField fromBytes(byte[] buffer) {
		if (buffer == null) return null;
		if (buffer.length != FieldOffset.SizeOf_CQdFtdcUserLogoutField) return null;
		CQdFtdcRspUserLogoutField obj = new CQdFtdcRspUserLogoutField();
		obj.BrokerID=BufferUtil.c2str(buffer,0,11);
		obj.UserID=BufferUtil.c2str(buffer,11,16);
		return obj;
	}

	public byte[] toBytes() {
		ByteBuffer bb = ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcUserLogoutField).order(ByteOrder.nativeOrder());
		bb.position(0);
		bb.put(BufferUtil.str2c(this.BrokerID, 11));
		bb.position(11);
		bb.put(BufferUtil.str2c(this.UserID, 16));
		return bb.array();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CQdFtdcRspUserLogoutField[");
		sb.append("BrokerID=").append(BrokerID);
		sb.append(", ");
		sb.append("UserID=").append(UserID);
		sb.append("]");
		return sb.toString();
	}
}
