/*
 * Maps a login response between public Java fields and a fixed-size record, where each field sits
 * at a fixed byte offset. fromBytes decodes a buffer of exactly that size and toBytes encodes one,
 * so both methods must use the same offsets and widths. Strings fill fixed-width slots through
 * BufferUtil, and the five ints use the platform's native byte order.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

/**
 * All fields are public and mutable. The no-argument constructor leaves the strings null and the
 * ints zero until a caller or fromBytes fills them.
 */
public class CQdFtdcRspUserLoginField {

	public String TradingDay;       //交易日
	public String BrokerID;         //经纪公司代码
	public String UserID;           //用户代码
	public String LoginTime;        //登录成功时间
	public String MaxOrderLocalID;
	public String TradingSystemName;//交易系统名称
	public int  DataCenterID;       //数据中心号
	public int PrivateFlowSize;
	public int UserFlowSize;
	public String LoginInfo;        //登录返回信息
	public int SessionID;           //会话编号
	public int FrontID;             //前置编号

	public CQdFtdcRspUserLoginField(
	String TradingDay,
	String BrokerID,
	String UserID,
	String LoginTime,
	String MaxOrderLocalID,
	String TradingSystemName,
	int DataCenterID,
	int PrivateFlowSize,
	int UserFlowSize,
	String LoginInfo,
	int SessionID,
	int FrontID) {
		this.TradingDay = TradingDay;
		this.BrokerID = BrokerID;
		this.UserID = UserID;
		this.LoginTime = LoginTime;
		this.MaxOrderLocalID = MaxOrderLocalID;
		this.TradingSystemName = TradingSystemName;
		this.DataCenterID = DataCenterID;
		this.PrivateFlowSize = PrivateFlowSize;
		this.UserFlowSize = UserFlowSize;
		this.LoginInfo = LoginInfo;
		this.SessionID = SessionID;
		this.FrontID = FrontID;
	}

	public CQdFtdcRspUserLoginField() {
	}

	/**
	 * Returns null instead of throwing when the buffer is null or its length differs from the
	 * record size, and MdApi.OnRsp passes that null straight to the listener. The slots sit back
	 * to back: TradingSystemName starts at 71 and spans 61 bytes to 131, so DataCenterID begins at
	 * 132, which is already 4-aligned and needs no padding.
	 */
	public static CQdFtdcRspUserLoginField fromBytes(byte[] buffer) {
		if (buffer == null) return null;
		if (buffer.length != FieldOffset.SizeOf_CQdFtdcRspUserLoginField) return null;
		// The wrapper serves only the int reads. Absolute getInt calls do not move the position,
		// and the strings are read from the raw array.
		ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder());
		CQdFtdcRspUserLoginField obj = new CQdFtdcRspUserLoginField();
		obj.TradingDay=BufferUtil.c2str(buffer,0,9);
		obj.BrokerID=BufferUtil.c2str(buffer,9,11);
		obj.UserID=BufferUtil.c2str(buffer,20,19);
		obj.LoginTime=BufferUtil.c2str(buffer,39,9);
		obj.MaxOrderLocalID=BufferUtil.c2str(buffer,48,23);
		obj.TradingSystemName=BufferUtil.c2str(buffer,71,61);
		obj.DataCenterID=bb.getInt(132);
		obj.PrivateFlowSize=bb.getInt(136);
		obj.UserFlowSize=bb.getInt(140);
		obj.LoginInfo=BufferUtil.c2str(buffer,144,257);
		// The last two ints sit at 404 and 408: the 257-byte LoginInfo that starts at 144 ends at
		// 401, and bytes 401 to 403 pad the ints to a multiple of 4.
		obj.SessionID=bb.getInt(404);
		obj.FrontID=bb.getInt(408);
		return obj;
	}

	/**
	 * A record written here must decode through fromBytes to the same values, so any change to an
	 * offset or width has to be made in both methods.
	 */
	public byte[] toBytes() {
		// Allocates 412 zeroed bytes; the three padding bytes before SessionID stay zero.
		ByteBuffer bb = ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcRspUserLoginField).order(ByteOrder.nativeOrder());
		bb.position(0);
		bb.put(BufferUtil.str2c(this.TradingDay, 9));
		bb.position(9);
		bb.put(BufferUtil.str2c(this.BrokerID, 11));
		bb.position(20);
		bb.put(BufferUtil.str2c(this.UserID, 19));
		bb.position(39);
		bb.put(BufferUtil.str2c(this.LoginTime, 9));
		bb.position(48);
		bb.put(BufferUtil.str2c(this.MaxOrderLocalID, 23));
		bb.position(71);
		bb.put(BufferUtil.str2c(this.TradingSystemName, 61));
		bb.putInt(132,this.DataCenterID);
		bb.putInt(136,this.PrivateFlowSize);
		bb.putInt(140,this.UserFlowSize);
		// The position is set explicitly because the absolute putInt calls above do not move it.
		// After TradingSystemName it stands at 132, so without this line LoginInfo would overwrite
		// the three ints.
		bb.position(144);
		bb.put(BufferUtil.str2c(this.LoginInfo, 257));
		bb.putInt(404,this.SessionID);
		bb.putInt(408,this.FrontID);
		return bb.array();
	}

	/**
	 * Prints all twelve fields in an order different from the declaration, labels
	 * TradingSystemName as SystemName, and shows null strings as null.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CQdFtdcRspUserLoginField[");
		sb.append("TradingDay=").append(TradingDay);
		sb.append(", ");
		sb.append("LoginTime=").append(LoginTime);
		sb.append(", ");
		sb.append("BrokerID=").append(BrokerID);
		sb.append(", ");
		sb.append("UserID=").append(UserID);
		sb.append(", ");
		sb.append("SystemName=").append(TradingSystemName);
		sb.append(", ");
		sb.append("FrontID=").append(FrontID);
		sb.append(", ");
		sb.append("SessionID=").append(SessionID);
		sb.append(", ");
		sb.append("MaxOrderLocalID=").append(MaxOrderLocalID);
		sb.append(", ");
		sb.append("DataCenterID=").append(DataCenterID);
		sb.append(", ");
		sb.append("PrivateFlowSize=").append(PrivateFlowSize);
		sb.append(", ");
		sb.append("UserFlowSize=").append(UserFlowSize);
		sb.append(", ");
		sb.append("LoginInfo=").append(LoginInfo);
		sb.append("]");
		return sb.toString();
	}
}
