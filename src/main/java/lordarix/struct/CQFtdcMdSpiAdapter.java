/*
 * Gives an implementation of CQdFtdcMduserSpi in which all nine callbacks have empty bodies, so
 * each ignores its arguments and returns at once. A class extending it overrides only the
 * callbacks it handles. It inherits the silent behaviour for the rest, so, for example,
 * OnRtnDepthMarketData records or disconnect reasons are dropped.
 */
package lordarix.struct;

public class CQFtdcMdSpiAdapter implements CQdFtdcMduserSpi {

    @Override
    public void OnFrontConnected() {

    }

    @Override
    public void OnFrontDisconnected(int nReason) {

    }

    @Override
    public void OnHeartBeatWarning(int nTimeLapse) {

    }

    @Override
    public void OnRspUserLogin(CQdFtdcRspUserLoginField pRspUserLogin, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {

    }

    @Override
    public void OnRspUserLogout(CQdFtdcRspUserLogoutField pUserLogout, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {

    }

    @Override
    public void OnRspError(CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {

    }

    @Override
    public void OnRspSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {

    }

    @Override
    public void OnRspUnSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {

    }

    @Override
    public void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField pDepthMarketData) {

    }
}
