/*
 * Converts between a fixed-length native record and public Java fields that hold one snapshot of
 * market depth. fromBytes checks the array length, reads each text field with BufferUtil.c2str and
 * each number with an absolute ByteBuffer get, and passes every double through fromatDBL_MAXL.
 * toBytes allocates a zeroed buffer and writes the same fields back at the same offsets. Gaps
 * between fields keep every double on an 8-byte offset. The bid and ask levels are stored in a
 * different order from their declarations, so check offsets against the two methods, not against
 * the field list.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lordarix.core.FieldOffset;

/**
 * Java view of a 368-byte native depth-market-data record. fromBytes and toBytes use the same
 * fixed offsets in native byte order, so moving a field means changing both methods together.
 * Both take the record's length from FieldOffset.
 */
public class CQdFtdcDepthMarketDataField {

    /**
     * Occupies bytes 0 to 8; bytes 9 to 15 are neither read nor written, so PreSettlementPrice
     * starts at 16.
     */
    public String TradingDay; // char[9]
    public double PreSettlementPrice; // double
    public double PreClosePrice; // double
    public double PreOpenInterest; // double
    public double PreDelta; //double
    public double OpenPrice; // double
    public double HighestPrice; // double
    public double LowestPrice; // double
    public double ClosePrice; // double
    public double UpperLimitPrice; // double
    public double LowerLimitPrice; // double
    public double SettlementPrice; // double
    public double CurrDelta;  //double
    public double LastPrice; //double
    /**
     * Stored as a 4-byte int at 120; bytes 124 to 127 are skipped so Turnover starts at 128.
     */
    public int Volume; // int
    public double Turnover; // double
    public double OpenInterest; // double
    /**
     * Each price and volume pair takes a 16-byte slot: the double at the slot start, the int 8
     * bytes later, then 4 unused bytes. For example, BidPrice1 is at 144, BidVolume1 at 152, then
     * AskPrice1 at 160.
     */
    public double BidPrice1; // double
    public int BidVolume1; // int
    public double AskPrice1; // double
    public int AskVolume1; // int
    /**
     * From level 2 on, the record does not follow this declaration order. Levels 2 and 3 keep both
     * bids before both asks (BidPrice2 at 176, BidPrice3 at 192, AskPrice2 at 208, AskPrice3 at
     * 224), and levels 4 and 5 repeat the pattern from 240 to 288.
     */
    public double BidPrice2; // double
    public int BidVolume2; // int
    public double AskPrice2; // double
    public int AskVolume2; // int
    public double BidPrice3; // double
    public int BidVolume3; // int
    public double AskPrice3; // double
    public int AskVolume3; // int
    public double BidPrice4; // double
    public int BidVolume4; // int
    public double AskPrice4; // double
    public int AskVolume4; // int
    public double BidPrice5; // double
    public int BidVolume5; // int
    public double AskPrice5; // double
    public int AskVolume5; // int
    /**
     * Bytes 300 to 330, directly after AskVolume5 at 296 to 299; UpdateTime follows with no gap at
     * 331 to 339.
     */
    public String InstrumentID; // char[31]
    public String UpdateTime; // char[9]
    /**
     * Int at 340, right after UpdateTime ends at 339.
     */
    public int UpdateMillisec; // int
    /**
     * Read and written as 11 bytes at 344 to 354; byte 355 is skipped so VolumeAskLot lands on
     * 356.
     */
    public String ExchangeID;
    /**
     * VolumeAskLot sits at 356 and VolumeBidLot at 360, the last bytes either method touches; in a
     * 368-byte record, bytes 364 to 367 stay unused.
     */
    public int  VolumeAskLot;//int
    public int  VolumeBidLot;//int
    public String InstrumentStatus;

    /**
     * Leaves strings null and numbers zero; fromBytes starts from this and assigns each field it
     * decodes.
     */
    public CQdFtdcDepthMarketDataField() {
    }

    /**
     * Assigns every argument to its field, InstrumentStatus included. Parameters follow
     * declaration order, so askPrice2 and askVolume2 come before bidPrice3 here, even though
     * AskPrice2 is stored after BidPrice3 in the record.
     */
    public CQdFtdcDepthMarketDataField(String tradingDay, double preSettlementPrice,
                                       double preClosePrice, double preOpenInterest, double preDelta,double openPrice,
                                       double highestPrice, double lowestPrice, double closePrice,
                                       double upperLimitPrice, double lowerLimitPrice, double settlementPrice,
                                        double currDelta,double lastPrice,
                                       int volume, double turnover, double openInterest, double bidPrice1,
                                       int bidVolume1, double askPrice1, int askVolume1, double bidPrice2, int bidVolume2,
                                       double askPrice2, int askVolume2, double bidPrice3, int bidVolume3,
                                       double askPrice3, int askVolume3, double bidPrice4, int bidVolume4,
                                       double askPrice4, int askVolume4, double bidPrice5, int bidVolume5,
                                       double askPrice5, int askVolume5, String instrumentID, String updateTime,
                                       int updateMillisec, String exchangeID , int volumeAskLot , int volumeBidLot ,String instrumentStatus) {
        TradingDay = tradingDay;
        PreSettlementPrice = preSettlementPrice;
        PreClosePrice = preClosePrice;
        PreOpenInterest = preOpenInterest;
        PreDelta= preDelta;
        OpenPrice = openPrice;
        HighestPrice = highestPrice;
        LowestPrice = lowestPrice;
        ClosePrice = closePrice;
        UpperLimitPrice = upperLimitPrice;
        LowerLimitPrice = lowerLimitPrice;
        SettlementPrice = settlementPrice;
        CurrDelta=currDelta;
        LastPrice=lastPrice;
        Volume = volume;
        Turnover = turnover;
        OpenInterest = openInterest;
        BidPrice1 = bidPrice1;
        BidVolume1 = bidVolume1;
        AskPrice1 = askPrice1;
        AskVolume1 = askVolume1;
        BidPrice2 = bidPrice2;
        BidVolume2 = bidVolume2;
        AskPrice2 = askPrice2;
        AskVolume2 = askVolume2;
        BidPrice3 = bidPrice3;
        BidVolume3 = bidVolume3;
        AskPrice3 = askPrice3;
        AskVolume3 = askVolume3;
        BidPrice4 = bidPrice4;
        BidVolume4 = bidVolume4;
        AskPrice4 = askPrice4;
        AskVolume4 = askVolume4;
        BidPrice5 = bidPrice5;
        BidVolume5 = bidVolume5;
        AskPrice5 = askPrice5;
        AskVolume5 = askVolume5;
        InstrumentID = instrumentID;
        UpdateTime = updateTime;
        UpdateMillisec = updateMillisec;
        ExchangeID = exchangeID;
        VolumeAskLot=volumeAskLot;
        VolumeBidLot=volumeBidLot;
        InstrumentStatus=instrumentStatus;
    }

    /**
     * Returns null instead of throwing when data is null or not exactly
     * FieldOffset.SizeOf_CQdFtdcDepthMarketDataField bytes long, so an array one byte short gives
     * null and callers must check for it.
     */
    public static CQdFtdcDepthMarketDataField fromBytes(byte[] data) throws UnsupportedEncodingException {
        if (data == null||data.length!=FieldOffset.SizeOf_CQdFtdcDepthMarketDataField) {
            return null;
        }
        // The buffer wraps data without copying it, and every read below uses an absolute index,
        // so the order of the reads does not affect the values.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        CQdFtdcDepthMarketDataField f = new CQdFtdcDepthMarketDataField();
        f.TradingDay = BufferUtil.c2str(data,0,9);
        // Each double goes through fromatDBL_MAXL, which turns Double.MAX_VALUE or positive
        // infinity into 0; ints are taken as stored.
        f.PreSettlementPrice = fromatDBL_MAXL(buffer.getDouble(16));
        f.PreClosePrice = fromatDBL_MAXL(buffer.getDouble(24));
        f.PreOpenInterest = fromatDBL_MAXL(buffer.getDouble(32));
        f.PreDelta = fromatDBL_MAXL(buffer.getDouble(40));
        f.OpenPrice = fromatDBL_MAXL(buffer.getDouble(48));
        f.HighestPrice = fromatDBL_MAXL(buffer.getDouble(56));
        f.LowestPrice = fromatDBL_MAXL(buffer.getDouble(64));
        f.ClosePrice = fromatDBL_MAXL(buffer.getDouble(72));
        f.UpperLimitPrice = fromatDBL_MAXL(buffer.getDouble(80));
        f.LowerLimitPrice = fromatDBL_MAXL(buffer.getDouble(88));
        f.SettlementPrice = fromatDBL_MAXL(buffer.getDouble(96));
        f.CurrDelta=fromatDBL_MAXL(buffer.getDouble(104));
        f.LastPrice=fromatDBL_MAXL(buffer.getDouble(112));
        f.Volume = buffer.getInt(120);
        f.Turnover = fromatDBL_MAXL(buffer.getDouble(128));
        f.OpenInterest = fromatDBL_MAXL(buffer.getDouble(136));
        f.BidPrice1 = fromatDBL_MAXL(buffer.getDouble(144));
        f.BidVolume1 = buffer.getInt(152);
        f.AskPrice1 = fromatDBL_MAXL(buffer.getDouble(160));
        f.AskVolume1 = buffer.getInt(168);
        f.BidPrice2 = fromatDBL_MAXL(buffer.getDouble(176));
        f.BidVolume2 = buffer.getInt(184);
        f.BidPrice3 = fromatDBL_MAXL(buffer.getDouble(192));
        f.BidVolume3 = buffer.getInt(200);
        f.AskPrice2 = fromatDBL_MAXL(buffer.getDouble(208));
        f.AskVolume2 = buffer.getInt(216);
        f.AskPrice3 = fromatDBL_MAXL(buffer.getDouble(224));
        f.AskVolume3 = buffer.getInt(232);
        f.BidPrice4 = fromatDBL_MAXL(buffer.getDouble(240));
        f.BidVolume4 = buffer.getInt(248);
        f.BidPrice5 = fromatDBL_MAXL(buffer.getDouble(256));
        f.BidVolume5 = buffer.getInt(264);
        f.AskPrice4 = fromatDBL_MAXL(buffer.getDouble(272));
        f.AskVolume4 = buffer.getInt(280);
        f.AskPrice5 = fromatDBL_MAXL(buffer.getDouble(288));
        f.AskVolume5 = buffer.getInt(296);
        f.InstrumentID = BufferUtil.c2str(data,300,31);
        f.UpdateTime = BufferUtil.c2str(data,331,9);
        f.UpdateMillisec = buffer.getInt(340);
        f.ExchangeID = BufferUtil.c2str(data,344,11);
        f.VolumeAskLot = buffer.getInt(356);
        f.VolumeBidLot = buffer.getInt(360);
        return f;
    }
    /**
     * Returns 0 for any d at or above Double.MAX_VALUE, which covers Double.MAX_VALUE itself and
     * positive infinity, and returns d unchanged otherwise. NaN fails the comparison and passes
     * through, as do negative infinity and -Double.MAX_VALUE. Example: 1.7976931348623157E308
     * gives 0.0, while 3512.5 gives 3512.5.
     */
    public static double fromatDBL_MAXL(double d)
    {
        double r=0;
        if(d>=Double.MAX_VALUE)
            r=0;
        else
            r=d;
        return  r;
    }
    /**
     * ByteBuffer.allocate zero-fills, so the gap bytes come out as zeros. Doubles are written
     * unchanged, so a value that fromBytes turned from Double.MAX_VALUE into 0 is written back as
     * 0, not restored.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(FieldOffset.SizeOf_CQdFtdcDepthMarketDataField).order(ByteOrder.nativeOrder());
        buffer.position(0);
        // Relative put at position 0; the absolute putDouble and putInt calls that follow leave
        // the position untouched.
        buffer.put(BufferUtil.str2c(this.TradingDay,9));
        buffer.putDouble(16, this.PreSettlementPrice);
        buffer.putDouble(24,this.PreClosePrice);
        buffer.putDouble(32,this.PreOpenInterest);
        buffer.putDouble(40,this.PreDelta);
        buffer.putDouble(48,this.OpenPrice);
        buffer.putDouble(56,this.HighestPrice);
        buffer.putDouble(64,this.LowestPrice);
        buffer.putDouble(72,this.ClosePrice);
        buffer.putDouble(80,this.UpperLimitPrice);
        buffer.putDouble(88,this.LowerLimitPrice);
        buffer.putDouble(96, this.SettlementPrice);
        buffer.putDouble(104,this.CurrDelta);
        buffer.putDouble(112,LastPrice);
        buffer.putInt(120, this.Volume);
        buffer.putDouble(128, this.Turnover);
        buffer.putDouble(136, this.OpenInterest);
        buffer.putDouble(144, this.BidPrice1);
        buffer.putInt(152, this.BidVolume1);
        buffer.putDouble(160, this.AskPrice1);
        buffer.putInt(168, this.AskVolume1);
        buffer.putDouble(176,this.BidPrice2);
        buffer.putInt(184,this.BidVolume2);
        buffer.putDouble(192, this.BidPrice3);
        buffer.putInt(200,this.BidVolume3);
        buffer.putDouble(208,this.AskPrice2);
        buffer.putInt(216, this.AskVolume2);
        buffer.putDouble(224, this.AskPrice3);
        buffer.putInt(232, this.AskVolume3);
        buffer.putDouble(240, this.BidPrice4);
        buffer.putInt(248, this.BidVolume4);
        buffer.putDouble(256, this.BidPrice5);
        buffer.putInt(264,this.BidVolume5);
        buffer.putDouble(272,this.AskPrice4);
        buffer.putInt(280,this.AskVolume4);
        buffer.putDouble(288,this.AskPrice5);
        buffer.putInt(296,AskVolume5);
        // Absolute writes never advance the position, so each relative string put is preceded by
        // an explicit position call. Without it, the string would land wherever the last relative
        // put stopped.
        buffer.position(300);
        buffer.put(BufferUtil.str2c(this.InstrumentID,31));
        buffer.position(331);
        buffer.put(BufferUtil.str2c(this.UpdateTime,9));
        buffer.putInt(340,this.UpdateMillisec);
        buffer.position(344);
        buffer.put(BufferUtil.str2c(this.ExchangeID,11));
        buffer.putInt(356,this.VolumeAskLot);
        buffer.putInt(360,this.VolumeBidLot);
        // array() hands back the whole backing array, exactly the allocated record length,
        // whatever the current position is.
        return buffer.array();
    }

    /**
     * Lists fields in record order rather than declaration order, with InstrumentStatus appended
     * last; null strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CQdFtdcDepthMarketDataField[")
                .append("TradingDay=").append(TradingDay)
                .append(", PreSettlementPrice=").append(PreSettlementPrice)
                .append(", PreClosePrice=").append(PreClosePrice)
                .append(", PreOpenInterest=").append(PreOpenInterest)
                .append(", PreDelta=").append(PreDelta)
                .append(", OpenPrice=").append(OpenPrice)
                .append(", HighestPrice=").append(HighestPrice)
                .append(", LowestPrice=").append(LowestPrice)
                .append(", ClosePrice=").append(ClosePrice)
                .append(", UpperLimitPrice=").append(UpperLimitPrice)
                .append(", LowerLimitPrice=").append(LowerLimitPrice)
                .append(", SettlementPrice=").append(SettlementPrice)
                .append(", CurrDelta=").append(CurrDelta)
                .append(", LastPrice=").append(LastPrice)
                .append(", Volume=").append(Volume)
                .append(", Turnover=").append(Turnover)
                .append(", OpenInterest=").append(OpenInterest)
                .append(", BidPrice1=").append(BidPrice1)
                .append(", BidVolume1=").append(BidVolume1)
                .append(", AskPrice1=").append(AskPrice1)
                .append(", AskVolume1=").append(AskVolume1)
                .append(", BidPrice2=").append(BidPrice2)
                .append(", BidVolume2=").append(BidVolume2)
                .append(", BidPrice3=").append(BidPrice3)
                .append(", BidVolume3=").append(BidVolume3)
                .append(", AskPrice2=").append(AskPrice2)
                .append(", AskVolume2=").append(AskVolume2)
                .append(", AskPrice3=").append(AskPrice3)
                .append(", AskVolume3=").append(AskVolume3)
                .append(", BidPrice4=").append(BidPrice4)
                .append(", BidVolume4=").append(BidVolume4)
                .append(", BidPrice5=").append(BidPrice5)
                .append(", BidVolume5=").append(BidVolume5)
                .append(", AskPrice4=").append(AskPrice4)
                .append(", AskVolume4=").append(AskVolume4)
                .append(", AskPrice5=").append(AskPrice5)
                .append(", AskVolume5=").append(AskVolume5)
                .append(", InstrumentID=").append(InstrumentID)
                .append(", UpdateTime=").append(UpdateTime)
                .append(", UpdateMillisec=").append(UpdateMillisec)
                .append(", ExchangeID=").append(ExchangeID)
                .append(", VolumeAskLot=").append(VolumeAskLot)
                .append(", VolumeBidLot=").append(VolumeBidLot)
                .append(",InstrumentStatus=").append(InstrumentStatus)
                .append("]");
        return sb.toString();
    }

}
