/*
 * Converts a login request between public fields and a fixed-length native record. fromBytes
 * returns null for arrays of the wrong length and otherwise decodes each text field with
 * BufferUtil.c2str at a fixed offset and width. toBytes allocates a zeroed buffer of
 * FieldOffset.SizeOf_CQdFtdcReqUserLoginField bytes and writes the same fields at the same
 * offsets, so the two methods must change together. Apart from bytes 9 to 15, fields are packed
 * end to end, each offset being the previous one plus its width.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

public class CQdFtdcReqUserLoginField {
    /**
     * Bytes 0 to 8; bytes 9 to 15 are skipped, so UserID starts at 16 and BrokerID at 16 + 19 =
     * 35.
     */
    public String TradingDay; // char[9]
    public String UserID;     // char[19]
    public String BrokerID;   // char[11]
    public String Password;   // char[41]
    public String UserProductInfo;  // char[51]
    public String InterfaceProductInfo;  // char[51]
    public String ProtocolInfo;  // char[41]
    public String IPAddress;    //char[21]
    public String MacAddress;   // char[21]
    /**
     * The only non-text field, a native-order int at bytes 272 to 275, directly after MacAddress
     * ends at 271.
     */
    public int DataCenterID; //int
    public String OneTimePassword; //char[41]
    public String ClientIPAddress; //char[21]
    /**
     * Last field, at bytes 338 to 466, so the encoded data ends at byte 466.
     */
    public String AuthCode; //char[129]

    /**
     * Leaves every string null and DataCenterID zero; fromBytes fills them in.
     */
    public CQdFtdcReqUserLoginField() {

    }

    public CQdFtdcReqUserLoginField(String tradingDay, String userID, String brokerID, String password,
                                    String userProductInfo, String interfaceProductInfo, String protocolInfo, String iPAddress, String macAddress,
                                    int dataCenterID, String oneTimePassword, String clientIPAddress, String authCode) {
        TradingDay = tradingDay;
        UserID = userID;
        BrokerID = brokerID;
        Password = password;
        UserProductInfo = userProductInfo;
        InterfaceProductInfo = interfaceProductInfo;
        ProtocolInfo = protocolInfo;
        IPAddress = iPAddress;
        MacAddress = macAddress;
        DataCenterID = dataCenterID;
        OneTimePassword = oneTimePassword;
        ClientIPAddress = clientIPAddress;
        AuthCode = authCode;
    }

    /**
     * Returns null, not an exception, for a null array or one whose length is not
     * FieldOffset.SizeOf_CQdFtdcReqUserLoginField. The buffer is used only for the single int
     * read.
     */
    public static CQdFtdcReqUserLoginField fromBytes(byte[] data) {
        if (data == null || data.length != FieldOffset.SizeOf_CQdFtdcReqUserLoginField) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        CQdFtdcReqUserLoginField f = new CQdFtdcReqUserLoginField();
        f.TradingDay = BufferUtil.c2str(data,0,9);
        f.UserID = BufferUtil.c2str(data,16,19);
        f.BrokerID = BufferUtil.c2str(data,35,11);
        f.Password = BufferUtil.c2str(data,46,41);
        f.UserProductInfo = BufferUtil.c2str(data,87,51);
        f.InterfaceProductInfo = BufferUtil.c2str(data,138,51);
        f.ProtocolInfo = BufferUtil.c2str(data,189,41);
        f.IPAddress = BufferUtil.c2str(data,230,21);
        f.MacAddress = BufferUtil.c2str(data,251,21);
        f.DataCenterID = buffer.getInt(272);
        f.OneTimePassword=BufferUtil.c2str(data,276,41);
        f.ClientIPAddress=BufferUtil.c2str(data,317,21);
        f.AuthCode=BufferUtil.c2str(data,338,129);
        return f;
    }

    /**
     * Each string put is preceded by an explicit position, so a field's offset does not depend on
     * how many bytes the previous put wrote. Bytes that no put reaches stay zero from allocate.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcReqUserLoginField).order(ByteOrder.nativeOrder());
        buffer.position(0);
        buffer.put(BufferUtil.str2c(this.TradingDay,9));
        buffer.position(16);
        buffer.put(BufferUtil.str2c(this.UserID,19));
        buffer.position(35);
        buffer.put(BufferUtil.str2c(this.BrokerID,11));
        buffer.position(46);
        buffer.put(BufferUtil.str2c(this.Password,41));
        buffer.position(87);
        buffer.put(BufferUtil.str2c(this.UserProductInfo,51));
        buffer.position(138);
        buffer.put(BufferUtil.str2c(this.InterfaceProductInfo,51));
        buffer.position(189);
        buffer.put(BufferUtil.str2c(this.ProtocolInfo,41));
        buffer.position(230);
        buffer.put(BufferUtil.str2c(this.IPAddress,21));
        buffer.position(251);
        buffer.put(BufferUtil.str2c(this.MacAddress,21));
        // Absolute putInt leaves the position where the last relative put stopped, hence the
        // explicit move to 276 before OneTimePassword.
        buffer.putInt(272, DataCenterID);
        buffer.position(276);
        buffer.put(BufferUtil.str2c(this.OneTimePassword,41));
        buffer.position(317);
        buffer.put(BufferUtil.str2c(this.ClientIPAddress,21));
        buffer.position(338);
        buffer.put(BufferUtil.str2c(this.AuthCode,129));
        // Returns the full backing array regardless of the final position.
        return buffer.array();
    }

    /**
     * Prints fields in a different order from the record, with BrokerID before UserID and
     * DataCenterID near the end.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CQdFtdcRspUserLoginField[")
                .append("TradingDay=").append(TradingDay)
                .append(", BrokerID=").append(BrokerID)
                .append(", UserID=").append(UserID)
                .append(", Password=").append(Password)
                .append(", UserProductInfo=").append(UserProductInfo)
                .append(", InterfaceProductInfo=").append(InterfaceProductInfo)
                .append(", ProtocolInfo=").append(ProtocolInfo)
                .append(",IPAddress=").append(IPAddress)
                .append(", MacAddress=").append(MacAddress)
                .append(", OneTimePassword=").append(OneTimePassword)
                .append(", ClientIPAddress=").append(ClientIPAddress)
                .append(",DataCenterID=").append(DataCenterID)
                .append(",AuthCode=").append(AuthCode)
                .append("]");
        return sb.toString();
    }
}
