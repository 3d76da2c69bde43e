/*
 * Declares the calls a market-data session object offers, plus two static factories that build one
 * through MdApi.CreateFtdcMduserApi. The no-argument form passes null as the flow path, and both
 * forms pass true as the second argument. GetApiVersion likewise returns MdApi.GetApiVersion().
 */
package lordarix.struct;

public interface CQdFtdcMduserApi {

    public static CQdFtdcMduserApi CreateFtdcMduserApi() {
        return MdApi.CreateFtdcMduserApi(null, true);
    }

    public static CQdFtdcMduserApi CreateFtdcMduserApi(String pszFlowPath) {
        return MdApi.CreateFtdcMduserApi(pszFlowPath, true);
    }

    public static String GetApiVersion() {
        return MdApi.GetApiVersion();
    }

    public void Release();

    public void Init();

    public int Join();

    public String GetTradingDay();

    public void RegisterFront(String frontAddress);

    public void RegisterNameServer(String nameServerAddress);

    /**
     * Takes a CQdFtdcMduserSpi; extending CQFtdcMdSpiAdapter lets a caller supply only the
     * callbacks it needs.
     */
    public void RegisterSpi(CQdFtdcMduserSpi spi);

    public int SubMarketData(String[] instrumentIDs, int count);

    public int SubscribeMarketDataTopic(int topicID, int resumeType);

    public int UnSubscribeMarketData(String[] instrumentIDs, int count);

    public int ReqUserLogin(CQdFtdcReqUserLoginField reqUserLogin, int requestID);

    public int ReqUserLogout(CQdFtdcRspUserLogoutField userLogout, int requestID);

    public long getNativePtr();

}
