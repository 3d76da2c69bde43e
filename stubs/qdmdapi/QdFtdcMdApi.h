// Stand-in header for the vendor's native market-data API (libqdmdapi), which cannot be had here.
// Written from lordarix.core.FieldOffset and lordarix.struct.MdApi: each record's size and field
// offsets are exactly those of FieldOffset.java, and only what the project's JNI layer calls is
// declared.
#ifndef QDFTDCMDAPI_H
#define QDFTDCMDAPI_H

#pragma pack(push, 1)

struct CQdFtdcReqUserLoginField {
	char TradingDay[9];
	char reserved1[7];
	char UserID[19];
	char BrokerID[11];
	char Password[41];
	char UserProductInfo[51];
	char InterfaceProductInfo[51];
	char ProtocolInfo[41];
	char IPAddress[21];
	char MacAddress[21];
	int DataCenterID;
	char OneTimePassword[41];
	char ClientIPAddress[21];
	char AuthCode[129];
	char reserved2[3];
};

struct CQdFtdcRspUserLoginField {
	char TradingDay[9];
	char BrokerID[11];
	char UserID[19];
	char LoginTime[9];
	char MaxOrderLocalID[23];
	char SystemName[61];
	int DataCenterID;
	int PrivateFlowSize;
	int UserFlowSize;
	char LoginInfo[257];
	char reserved1[3];
	int SessionID;
	int FrontID;
};

struct CQdFtdcUserLogoutField {
	char BrokerID[11];
	char UserID[16];
};

struct CQdFtdcRspInfoField {
	int ErrorID;
	char ErrorMsg[132];
};

struct CQdFtdcSpecificInstrumentField {
	char InstrumentID[31];
};

// Levels 2 to 5 are stored as bid 2 and 3, ask 2 and 3, bid 4 and 5, ask 4 and 5.
struct CQdFtdcDepthMarketDataField {
	char TradingDay[9];
	char reserved1[7];
	double PreSettlementPrice;
	double PreClosePrice;
	double PreOpenInterest;
	double PreDelta;
	double OpenPrice;
	double HighestPrice;
	double LowestPrice;
	double ClosePrice;
	double UpperLimitPrice;
	double LowerLimitPrice;
	double SettlementPrice;
	double CurrDelta;
	double LastPrice;
	int Volume;
	char reserved2[4];
	double Turnover;
	double OpenInterest;
	double BidPrice1;
	int BidVolume1;
	char reserved3[4];
	double AskPrice1;
	int AskVolume1;
	char reserved4[4];
	double BidPrice2;
	int BidVolume2;
	char reserved5[4];
	double BidPrice3;
	int BidVolume3;
	char reserved6[4];
	double AskPrice2;
	int AskVolume2;
	char reserved7[4];
	double AskPrice3;
	int AskVolume3;
	char reserved8[4];
	double BidPrice4;
	int BidVolume4;
	char reserved9[4];
	double BidPrice5;
	int BidVolume5;
	char reserved10[4];
	double AskPrice4;
	int AskVolume4;
	char reserved11[4];
	double AskPrice5;
	int AskVolume5;
	char InstrumentID[31];
	char UpdateTime[9];
	int UpdateMillisec;
	char ExchangeID[11];
	char reserved12[1];
	int VolumeAskLot;
	int VolumeBidLot;
	char InstrumentStatus;
	char reserved13[3];
};

#pragma pack(pop)

static_assert(sizeof(CQdFtdcReqUserLoginField) == 470, "FieldOffset.SizeOf_CQdFtdcReqUserLoginField");
static_assert(sizeof(CQdFtdcRspUserLoginField) == 412, "FieldOffset.SizeOf_CQdFtdcRspUserLoginField");
static_assert(sizeof(CQdFtdcUserLogoutField) == 27, "FieldOffset.SizeOf_CQdFtdcUserLogoutField");
static_assert(sizeof(CQdFtdcRspInfoField) == 136, "FieldOffset.SizeOf_CQdFtdcRspInfoField");
static_assert(sizeof(CQdFtdcSpecificInstrumentField) == 31, "FieldOffset.SizeOf_CQdFtdcSpecificInstrumentField");
static_assert(sizeof(CQdFtdcDepthMarketDataField) == 368, "FieldOffset.SizeOf_CQdFtdcDepthMarketDataField");

class CQdFtdcMduserSpi {
public:
	virtual void OnFrontConnected() {}
	virtual void OnFrontDisconnected(int nReason) {}
	virtual void OnHeartBeatWarning(int nTimeLapse) {}
	virtual void OnRspError(CQdFtdcRspInfoField *pRspInfo, int nRequestID, bool bIsLast) {}
	virtual void OnRspUserLogin(CQdFtdcRspUserLoginField *pRspUserLogin, CQdFtdcRspInfoField *pRspInfo,
			int nRequestID, bool bIsLast) {}
	virtual void OnRspUserLogout(CQdFtdcUserLogoutField *pUserLogout, CQdFtdcRspInfoField *pRspInfo,
			int nRequestID, bool bIsLast) {}
	virtual void OnRspSubMarketData(CQdFtdcSpecificInstrumentField *pSpecificInstrument,
			CQdFtdcRspInfoField *pRspInfo, int nRequestID, bool bIsLast) {}
	virtual void OnRspUnSubMarketData(CQdFtdcSpecificInstrumentField *pSpecificInstrument,
			CQdFtdcRspInfoField *pRspInfo, int nRequestID, bool bIsLast) {}
	virtual void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField *pDepthMarketData) {}
	virtual ~CQdFtdcMduserSpi() {}
};

class CQdFtdcMduserApi {
public:
	static CQdFtdcMduserApi *CreateFtdcMduserApi(const char *pszFlowPath = "");
	static const char *GetVersion();
	// Stops the worker, closes the connection and frees the API; may be called while another
	// thread waits in Join.
	virtual void Release() = 0;
	virtual void Init() = 0;
	virtual int Join() = 0;
	virtual const char *GetTradingDay() = 0;
	// Addresses are "tcp://HOST:PORT".
	virtual void RegisterFront(char *pszFrontAddress) = 0;
	virtual void RegisterNameServer(char *pszNsAddress) = 0;
	virtual void RegisterSpi(CQdFtdcMduserSpi *pSpi) = 0;
	virtual int SubMarketData(char *ppInstrumentID[], int nCount) = 0;
	virtual int UnSubscribeMarketData(char *ppInstrumentID[], int nCount) = 0;
	virtual int SubscribeMarketDataTopic(int nTopicID, int nResumeType) = 0;
	virtual int ReqUserLogin(CQdFtdcReqUserLoginField *pReqUserLogin, int nRequestID) = 0;
	virtual int ReqUserLogout(CQdFtdcUserLogoutField *pUserLogout, int nRequestID) = 0;
protected:
	virtual ~CQdFtdcMduserApi() {}
};

#endif
