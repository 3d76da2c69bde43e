/*
 * Carries an error code and message between a native response record and Java. The record holds
 * ErrorID as a native-order int at bytes 0 to 3 and ErrorMsg as 81 bytes at 4 to 84. fromBytes
 * decodes them and returns null for a null array or one not exactly
 * FieldOffset.SizeOf_CQdFtdcRspInfoField long. toBytes writes them back into a zeroed buffer of
 * that length.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

public class CQdFtdcRspInfoField {

    public int ErrorID;  //int
    public String ErrorMsg; //char[81]

    public CQdFtdcRspInfoField() {
    }

    public CQdFtdcRspInfoField(int ErrorID, String ErrorMsg) {
        this.ErrorID = ErrorID;
        this.ErrorMsg = ErrorMsg;
    }

    public static CQdFtdcRspInfoField fromBytes(byte[] data) {
        if (data == null || data.length != FieldOffset.SizeOf_CQdFtdcRspInfoField) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        CQdFtdcRspInfoField f = new CQdFtdcRspInfoField();
        f.ErrorID = buffer.getInt(0);
        f.ErrorMsg=BufferUtil.c2str(data,4,81);
        return f;
    }

    public byte[] toBytes() {
        ByteBuffer buffer=ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcRspInfoField).order(ByteOrder.nativeOrder());
        buffer.putInt(0,this.ErrorID);
        // The absolute putInt at index 0 leaves the position at 0, so without this call the
        // message would overwrite ErrorID.
        buffer.position(4);
        buffer.put(BufferUtil.str2c(this.ErrorMsg,81));
        return buffer.array();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CQdFtdcRspInfoField[")
                .append("ErrorID=").append(ErrorID)
                .append(", ErrorMsg=").append(ErrorMsg)
                .append("]");
        return sb.toString();
    }
}
