/*
 * Holds byte sizes of fixed-layout records and the byte offset of each named field from the start
 * of its record, so code reading or writing a raw buffer can find a field without a struct
 * definition. Constants are grouped per record: a SizeOf_ value, then that record's Offset_ values
 * in ascending order. The space a field may take can be bounded by the next offset, or by the size
 * for the last field, but padding can fall between fields, so the difference is an upper bound,
 * not a width.
 */
package lordarix.core;

public class FieldOffset {

    /**
     * Two 4-byte slots: SequenceSeries at 0 and SequenceNo at 4 fill the 8-byte record exactly.
     */
    public static final int SizeOf_CQdFtdcDisseminationField = 8;
    public static final int Offset_CQdFtdcDisseminationField_SequenceSeries = 0;
    public static final int Offset_CQdFtdcDisseminationField_SequenceNo = 4;

    /**
     * The last field, AuthCode, starts at 338, so up to 470 - 338 = 132 bytes remain for it.
     */
    public static final int SizeOf_CQdFtdcReqUserLoginField = 470;
    /**
     * TradingDay has 16 bytes here, from 0 up to UserID at 16, while the login response below
     * gives its TradingDay only 9 bytes, so the two records cannot share offsets.
     */
    public static final int Offset_CQdFtdcReqUserLoginField_TradingDay = 0;
    public static final int Offset_CQdFtdcReqUserLoginField_UserID = 16;
    public static final int Offset_CQdFtdcReqUserLoginField_BrokerID = 35;
    public static final int Offset_CQdFtdcReqUserLoginField_Password = 46;
    public static final int Offset_CQdFtdcReqUserLoginField_UserProductInfo = 87;
    public static final int Offset_CQdFtdcReqUserLoginField_InterfaceProductInfo = 138;
    public static final int Offset_CQdFtdcReqUserLoginField_ProtocolInfo = 189;
    public static final int Offset_CQdFtdcReqUserLoginField_IPAddress = 230;
    public static final int Offset_CQdFtdcReqUserLoginField_MacAddress = 251;
    public static final int Offset_CQdFtdcReqUserLoginField_DataCenterID = 272;
    public static final int Offset_CQdFtdcReqUserLoginField_OneTimePassword = 276;
    public static final int Offset_CQdFtdcReqUserLoginField_ClientIPAddress = 317;
    public static final int Offset_CQdFtdcReqUserLoginField_AuthCode = 338;

    /**
     * A field can start after the end of the one before it. LoginInfo ends at 401, yet SessionID
     * starts at 404, so offsets must be taken from here, not summed from the field widths.
     */
    public static final int SizeOf_CQdFtdcRspUserLoginField = 412;
    public static final int Offset_CQdFtdcRspUserLoginField_TradingDay = 0;
    public static final int Offset_CQdFtdcRspUserLoginField_BrokerID = 9;
    public static final int Offset_CQdFtdcRspUserLoginField_UserID = 20;
    public static final int Offset_CQdFtdcRspUserLoginField_LoginTime = 39;
    public static final int Offset_CQdFtdcRspUserLoginField_MaxOrderLocalID = 48;
    public static final int Offset_CQdFtdcRspUserLoginField_SystemName = 71;
    public static final int Offset_CQdFtdcRspUserLoginField_DataCenterID = 132;
    /**
     * PrivateFlowSize and UserFlowSize sit 4 bytes apart, at 136 and 140, and LoginInfo follows at
     * 144.
     */
    public static final int Offset_CQdFtdcRspUserLoginField_PrivateFlowSize = 136;
    public static final int Offset_CQdFtdcRspUserLoginField_UserFlowSize = 140;
    public static final int Offset_CQdFtdcRspUserLoginField_LoginInfo = 144;
    /**
     * SessionID at 404 and FrontID at 408 each take 4 bytes, and the record ends at 412.
     */
    public static final int Offset_CQdFtdcRspUserLoginField_SessionID = 404;
    public static final int Offset_CQdFtdcRspUserLoginField_FrontID = 408;

    /**
     * BrokerID takes bytes 0 to 10 and UserID 11 to 26, ending at the size 27.
     */
    public static final int SizeOf_CQdFtdcUserLogoutField = 27;
    public static final int Offset_CQdFtdcUserLogoutField_BrokerID = 0;
    public static final int Offset_CQdFtdcUserLogoutField_UserID = 11;

    /**
     * Same size and offsets as the logout record above, so one buffer layout serves both.
     */
    public static final int SizeOf_CQdFtdcForceUserLogoutField = 27;
    public static final int Offset_CQdFtdcForceUserLogoutField_BrokerID = 0;
    public static final int Offset_CQdFtdcForceUserLogoutField_UserID = 11;

    /**
     * The first three offsets, 0, 11 and 27, match the authenticate response and
     * authentication-info records; the response ends at 38, which is exactly where AuthCode starts
     * here, adding 55 - 38 = 17 bytes.
     */
    public static final int SizeOf_CQdFtdcReqAuthenticateField = 55;
    public static final int Offset_CQdFtdcReqAuthenticateField_BrokerID = 0;
    public static final int Offset_CQdFtdcReqAuthenticateField_UserID = 11;
    public static final int Offset_CQdFtdcReqAuthenticateField_UserProductInfo = 27;
    public static final int Offset_CQdFtdcReqAuthenticateField_AuthCode = 38;

    public static final int SizeOf_CQdFtdcRspAuthenticateField = 38;
    public static final int Offset_CQdFtdcRspAuthenticateField_BrokerID = 0;
    public static final int Offset_CQdFtdcRspAuthenticateField_UserID = 11;
    public static final int Offset_CQdFtdcRspAuthenticateField_UserProductInfo = 27;

    /**
     * AuthInfo spans 168 - 38 = 130 bytes, and IsResult takes the final 4 bytes, 168 to 172.
     */
    public static final int SizeOf_CQdFtdcAuthenticationInfoField = 172;
    public static final int Offset_CQdFtdcAuthenticationInfoField_BrokerID = 0;
    public static final int Offset_CQdFtdcAuthenticationInfoField_UserID = 11;
    public static final int Offset_CQdFtdcAuthenticationInfoField_UserProductInfo = 27;
    public static final int Offset_CQdFtdcAuthenticationInfoField_AuthInfo = 38;
    public static final int Offset_CQdFtdcAuthenticationInfoField_IsResult = 168;

    /**
     * ErrorID fills bytes 0 to 3, and ErrorMsg has 136 - 4 = 132 bytes.
     */
    public static final int SizeOf_CQdFtdcRspInfoField = 136;
    public static final int Offset_CQdFtdcRspInfoField_ErrorID = 0;
    public static final int Offset_CQdFtdcRspInfoField_ErrorMsg = 4;

    /**
     * ExchangeProperty at 70 is the last byte of the 71-byte record.
     */
    public static final int SizeOf_CQdFtdcExchangeField = 71;
    public static final int Offset_CQdFtdcExchangeField_ExchangeID = 0;
    public static final int Offset_CQdFtdcExchangeField_ExchangeName = 9;
    public static final int Offset_CQdFtdcExchangeField_ExchangeProperty = 70;

    /**
     * Numeric fields are laid out at steps of 8 (VolumeMultiple 64, PriceTick 72) and 4 (the four
     * order-volume limits from 80 to 92), followed by single bytes at 96, 97, 98 and 103.
     */
    public static final int SizeOf_CQdFtdcProductField = 144;
    public static final int Offset_CQdFtdcProductField_ProductID = 0;
    public static final int Offset_CQdFtdcProductField_ProductName = 31;
    public static final int Offset_CQdFtdcProductField_ExchangeID = 52;
    /**
     * ProductClass at 61 and VolumeMultiple at 64 are 3 bytes apart, an example of why an offset
     * difference cannot be read as a field width.
     */
    public static final int Offset_CQdFtdcProductField_ProductClass = 61;
    public static final int Offset_CQdFtdcProductField_VolumeMultiple = 64;
    public static final int Offset_CQdFtdcProductField_PriceTick = 72;
    public static final int Offset_CQdFtdcProductField_MaxMarketOrderVolume = 80;
    public static final int Offset_CQdFtdcProductField_MinMarketOrderVolume = 84;
    public static final int Offset_CQdFtdcProductField_MaxLimitOrderVolume = 88;
    public static final int Offset_CQdFtdcProductField_MinLimitOrderVolume = 92;
    public static final int Offset_CQdFtdcProductField_PositionType = 96;
    public static final int Offset_CQdFtdcProductField_PositionDateType = 97;
    public static final int Offset_CQdFtdcProductField_CloseDealType = 98;
    public static final int Offset_CQdFtdcProductField_TradeCurrencyID = 99;
    public static final int Offset_CQdFtdcProductField_MortgageFundUseRange = 103;
    /**
     * ExchangeProductID spans 136 - 104 = 32 bytes, and UnderlyingMultiple takes the last 8 bytes,
     * up to 144.
     */
    public static final int Offset_CQdFtdcProductField_ExchangeProductID = 104;
    public static final int Offset_CQdFtdcProductField_UnderlyingMultiple = 136;

    /**
     * InstrumentID spans 0 to 31, the same 31 bytes given to InstrumentID in the depth record and
     * to the whole specific-instrument record below.
     */
    public static final int SizeOf_CQdFtdcInstrumentField = 296;
    public static final int Offset_CQdFtdcInstrumentField_InstrumentID = 0;
    public static final int Offset_CQdFtdcInstrumentField_ExchangeID = 31;
    public static final int Offset_CQdFtdcInstrumentField_InstrumentName = 40;
    public static final int Offset_CQdFtdcInstrumentField_ExchangeInstID = 61;
    public static final int Offset_CQdFtdcInstrumentField_ProductID = 92;
    public static final int Offset_CQdFtdcInstrumentField_ProductClass = 123;
    public static final int Offset_CQdFtdcInstrumentField_DeliveryYear = 124;
    public static final int Offset_CQdFtdcInstrumentField_DeliveryMonth = 128;
    public static final int Offset_CQdFtdcInstrumentField_MaxMarketOrderVolume = 132;
    public static final int Offset_CQdFtdcInstrumentField_MinMarketOrderVolume = 136;
    public static final int Offset_CQdFtdcInstrumentField_MaxLimitOrderVolume = 140;
    public static final int Offset_CQdFtdcInstrumentField_MinLimitOrderVolume = 144;
    public static final int Offset_CQdFtdcInstrumentField_VolumeMultiple = 148;
    public static final int Offset_CQdFtdcInstrumentField_PriceTick = 152;
    /**
     * The five date fields sit 9 bytes apart: 160, 169, 178, 187 and 196.
     */
    public static final int Offset_CQdFtdcInstrumentField_CreateDate = 160;
    public static final int Offset_CQdFtdcInstrumentField_OpenDate = 169;
    public static final int Offset_CQdFtdcInstrumentField_ExpireDate = 178;
    public static final int Offset_CQdFtdcInstrumentField_StartDelivDate = 187;
    public static final int Offset_CQdFtdcInstrumentField_EndDelivDate = 196;
    public static final int Offset_CQdFtdcInstrumentField_InstLifePhase = 205;
    public static final int Offset_CQdFtdcInstrumentField_IsTrading = 208;
    /**
     * PositionType at 212 and PositionDateType at 213 are one byte apart, yet LongMarginRatio
     * starts at 216, leaving a 2-byte gap.
     */
    public static final int Offset_CQdFtdcInstrumentField_PositionType = 212;
    public static final int Offset_CQdFtdcInstrumentField_PositionDateType = 213;
    public static final int Offset_CQdFtdcInstrumentField_LongMarginRatio = 216;
    public static final int Offset_CQdFtdcInstrumentField_ShortMarginRatio = 224;
    public static final int Offset_CQdFtdcInstrumentField_MaxMarginSideAlgorithm = 232;
    /**
     * UnderlyingInstrID runs from 233 to 264, 31 bytes, the same span as InstrumentID at the top
     * of this record.
     */
    public static final int Offset_CQdFtdcInstrumentField_UnderlyingInstrID = 233;
    public static final int Offset_CQdFtdcInstrumentField_StrikePrice = 264;
    public static final int Offset_CQdFtdcInstrumentField_OptionsType = 272;
    public static final int Offset_CQdFtdcInstrumentField_UnderlyingMultiple = 280;
    public static final int Offset_CQdFtdcInstrumentField_CombinationType = 288;

    /**
     * Prices and volumes take 8-byte slots from 16 through 296; the text and 4-byte fields follow
     * from InstrumentID at 300 to the end at 368.
     */
    public static final int SizeOf_CQdFtdcDepthMarketDataField = 368;
    public static final int Offset_CQdFtdcDepthMarketDataField_TradingDay = 0;
    public static final int Offset_CQdFtdcDepthMarketDataField_PreSettlementPrice = 16;
    public static final int Offset_CQdFtdcDepthMarketDataField_PreClosePrice = 24;
    public static final int Offset_CQdFtdcDepthMarketDataField_PreOpenInterest = 32;
    public static final int Offset_CQdFtdcDepthMarketDataField_PreDelta = 40;
    public static final int Offset_CQdFtdcDepthMarketDataField_OpenPrice = 48;
    public static final int Offset_CQdFtdcDepthMarketDataField_HighestPrice = 56;
    public static final int Offset_CQdFtdcDepthMarketDataField_LowestPrice = 64;
    public static final int Offset_CQdFtdcDepthMarketDataField_ClosePrice = 72;
    public static final int Offset_CQdFtdcDepthMarketDataField_UpperLimitPrice = 80;
    public static final int Offset_CQdFtdcDepthMarketDataField_LowerLimitPrice = 88;
    public static final int Offset_CQdFtdcDepthMarketDataField_SettlementPrice = 96;
    public static final int Offset_CQdFtdcDepthMarketDataField_CurrDelta = 104;
    public static final int Offset_CQdFtdcDepthMarketDataField_LastPrice = 112;
    public static final int Offset_CQdFtdcDepthMarketDataField_Volume = 120;
    public static final int Offset_CQdFtdcDepthMarketDataField_Turnover = 128;
    public static final int Offset_CQdFtdcDepthMarketDataField_OpenInterest = 136;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidPrice1 = 144;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidVolume1 = 152;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskPrice1 = 160;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskVolume1 = 168;
    /**
     * Book levels are not stored in level order: after level 1, bid levels 2 and 3 come before ask
     * levels 2 and 3, then bids 4 and 5, then asks 4 and 5. A level's offset therefore cannot be
     * computed from its number; for example, AskPrice2 is 208, not 176.
     */
    public static final int Offset_CQdFtdcDepthMarketDataField_BidPrice2 = 176;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidVolume2 = 184;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidPrice3 = 192;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidVolume3 = 200;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskPrice2 = 208;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskVolume2 = 216;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskPrice3 = 224;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskVolume3 = 232;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidPrice4 = 240;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidVolume4 = 248;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidPrice5 = 256;
    public static final int Offset_CQdFtdcDepthMarketDataField_BidVolume5 = 264;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskPrice4 = 272;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskVolume4 = 280;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskPrice5 = 288;
    public static final int Offset_CQdFtdcDepthMarketDataField_AskVolume5 = 296;
    /**
     * InstrumentID runs from 300 to 331, then UpdateTime takes 9 bytes to 340 and ExchangeID 12
     * bytes from 344 to 356.
     */
    public static final int Offset_CQdFtdcDepthMarketDataField_InstrumentID = 300;
    public static final int Offset_CQdFtdcDepthMarketDataField_UpdateTime = 331;
    public static final int Offset_CQdFtdcDepthMarketDataField_UpdateMillisec = 340;
    public static final int Offset_CQdFtdcDepthMarketDataField_ExchangeID = 344;
    public static final int Offset_CQdFtdcDepthMarketDataField_VolumeAskLot = 356;
    public static final int Offset_CQdFtdcDepthMarketDataField_VolumeBidLot = 360;
    public static final int Offset_CQdFtdcDepthMarketDataField_InstrumentStatus = 364;

    /**
     * The whole record is one InstrumentID field, 31 bytes long, the same span that field has in
     * the instrument and depth records.
     */
    public static final int SizeOf_CQdFtdcSpecificInstrumentField = 31;
    public static final int Offset_CQdFtdcSpecificInstrumentField_InstrumentID = 0;

}
