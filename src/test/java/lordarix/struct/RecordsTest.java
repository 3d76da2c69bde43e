/*
 * Checks each record class's byte conversion against the constants in FieldOffset, which are
 * looked up by reflection as SizeOf_<struct> and Offset_<struct>_<field>. Every laid-out field
 * gets a distinct value. toBytes must give exactly the struct's size, with each value at its
 * offset in native byte order, and fromBytes must read the same values back. fromBytes must also
 * give null for null or wrongly sized input. A last test covers Double.MAX_VALUE prices, which
 * read back as zero.
 */
package lordarix.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import lordarix.core.FieldOffset;
import org.junit.jupiter.api.Test;

/** The records to and from native bytes, checked against the layouts of FieldOffset. */
class RecordsTest {

    /** Each record class with the struct name its layout stands under in FieldOffset. */
    private static final Object[][] RECORDS = {
        {CQdFtdcReqUserLoginField.class, "CQdFtdcReqUserLoginField"},
        {CQdFtdcRspUserLoginField.class, "CQdFtdcRspUserLoginField"},
        {CQdFtdcRspUserLogoutField.class, "CQdFtdcUserLogoutField"},
        {CQdFtdcRspInfoField.class, "CQdFtdcRspInfoField"},
        {CQdFtdcSpecificInstrumentField.class, "CQdFtdcSpecificInstrumentField"},
        {CQdFtdcDepthMarketDataField.class, "CQdFtdcDepthMarketDataField"},
    };

    private static int constant(String name) throws ReflectiveOperationException {
        // Reads a public static int of FieldOffset by name. A missing constant throws
        // NoSuchFieldException, which fails the test.
        return FieldOffset.class.getField(name).getInt(null);
    }

    /** The record's fields that its bytes hold: the depth record's InstrumentStatus is not one. */
    static List<Field> laidOut(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getFields()) {
            // Static fields are constants, not record data.
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("InstrumentStatus")) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** The login response's TradingSystemName is SystemName in FieldOffset. */
    private static int offset(String struct, Field f) throws ReflectiveOperationException {
        String name = f.getName().equals("TradingSystemName") ? "SystemName" : f.getName();
        // For example, field ErrorID of CQdFtdcRspInfoField looks up
        // Offset_CQdFtdcRspInfoField_ErrorID.
        return constant("Offset_" + struct + "_" + name);
    }

    @Test
    void toBytesWritesEachFieldAtItsOffsetAndFromBytesReadsItBack() throws Exception {
        for (Object[] r : RECORDS) {
            Class<?> c = (Class<?>) r[0];
            String struct = (String) r[1];
            Object record = c.getConstructor().newInstance();
            int i = 1;
            for (Field f : laidOut(c)) {
                // With i = 2, a double gets 2.25, an int 2007 and a string "V2", so values differ
                // across fields and types.
                f.set(record, f.getType() == double.class ? (Object) (i + 0.25)
                        : f.getType() == int.class ? (Object) (i * 1000 + 7) : "V" + i);
                i++;
            }
            byte[] bytes = (byte[]) c.getMethod("toBytes").invoke(record);
            // The array length must equal the struct's size constant.
            assertEquals(constant("SizeOf_" + struct), bytes.length, struct);
            // Numbers are read in the platform's native byte order.
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
            Object back = c.getMethod("fromBytes", byte[].class).invoke(null, (Object) bytes);
            for (Field f : laidOut(c)) {
                int at = offset(struct, f);
                Object written = f.getType() == double.class ? (Object) buffer.getDouble(at)
                        : f.getType() == int.class ? (Object) buffer.getInt(at)
                        : BufferUtil.c2str(bytes, at, bytes.length - at);
                // Each value is checked twice: once in the raw bytes, and once in the record that
                // fromBytes made from them.
                assertEquals(f.get(record), written, struct + "." + f.getName() + " at " + at);
                assertEquals(f.get(record), f.get(back), struct + "." + f.getName() + " read back");
            }
        }
    }

    @Test
    void fromBytesGivesNullForNullOrWrongLength() throws Exception {
        for (Object[] r : RECORDS) {
            Method fromBytes = ((Class<?>) r[0]).getMethod("fromBytes", byte[].class);
            int size = constant("SizeOf_" + r[1]);
            assertNull(fromBytes.invoke(null, (Object) null), (String) r[1]);
            // Both one byte short of the size and one byte over it give null.
            assertNull(fromBytes.invoke(null, (Object) new byte[size - 1]), (String) r[1]);
            assertNull(fromBytes.invoke(null, (Object) new byte[size + 1]), (String) r[1]);
        }
    }

    @Test
    void maxDoublePriceReadsAsZeroAndOtherValuesStay() throws Exception {
        CQdFtdcDepthMarketDataField tick = new CQdFtdcDepthMarketDataField();
        // Double.MAX_VALUE written out reads back as 0.0, while an ordinary price such as 3521.5
        // comes back unchanged.
        tick.LastPrice = Double.MAX_VALUE;
        tick.AskPrice5 = 3521.5;
        CQdFtdcDepthMarketDataField back = CQdFtdcDepthMarketDataField.fromBytes(tick.toBytes());
        assertEquals(0.0, back.LastPrice);
        assertEquals(3521.5, back.AskPrice5);
        // fromatDBL_MAXL also maps positive infinity to 0.0 and leaves -2.5 as it is.
        assertEquals(0.0, CQdFtdcDepthMarketDataField.fromatDBL_MAXL(Double.POSITIVE_INFINITY));
        assertEquals(-2.5, CQdFtdcDepthMarketDataField.fromatDBL_MAXL(-2.5));
    }
}
