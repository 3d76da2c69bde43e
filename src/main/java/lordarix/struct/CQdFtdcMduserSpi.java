/*
 * Lists the nine callbacks a market-data listener receives: connect, disconnect, heartbeat
 * warning, login, logout, error, subscribe and unsubscribe replies, and depth records. Each reply
 * callback takes a CQdFtdcRspInfoField, the request ID and a bIsLast flag. CQFtdcMdSpiAdapter
 * gives empty defaults for all of them.
 */
package lordarix.struct;

public interface CQdFtdcMduserSpi {
    public void OnFrontConnected();

    public void OnFrontDisconnected(int nReason);

    public void OnHeartBeatWarning(int nTimeLapse);

    public void OnRspUserLogin(CQdFtdcRspUserLoginField pRspUserLogin, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast);

    public void OnRspUserLogout(CQdFtdcRspUserLogoutField pUserLogout, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast);

    public void OnRspError(CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast);

    public void OnRspSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast);

    public void OnRspUnSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast);

    public void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField pDepthMarketData);
}
