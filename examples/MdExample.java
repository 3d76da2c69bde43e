/*
 * Runs a market-data client from the command line. main checks the arguments, creates the API with
 * its flow folder, registers this object as the callback handler and the front address, then
 * starts the API and blocks in Join. The callbacks drive the rest in order: a connection sends a
 * login built from the broker, user and password arguments, and a login answer with ErrorID 0
 * subscribes every argument from the fifth on. After that, each answer and tick is printed.
 */
import java.util.Arrays;

import lordarix.struct.CQFtdcMdSpiAdapter;
import lordarix.struct.CQdFtdcDepthMarketDataField;
import lordarix.struct.CQdFtdcMduserApi;
import lordarix.struct.CQdFtdcReqUserLoginField;
import lordarix.struct.CQdFtdcRspInfoField;
import lordarix.struct.CQdFtdcRspUserLoginField;
import lordarix.struct.CQdFtdcSpecificInstrumentField;

/**
 * Example: connects to the front given, logs in, subscribes the instruments given and prints each
 * callback. Run it from the folder that holds the native libraries (target/native).
 */
public class MdExample extends CQFtdcMdSpiAdapter {

    private final CQdFtdcMduserApi api;
    private final String[] args;

    MdExample(CQdFtdcMduserApi api, String[] args) {
        this.api = api;
        this.args = args;
    }

    public static void main(String[] args) {
        // Five arguments is the minimum: address, broker, user, password and at least one
        // instrument. Exit code 2 marks wrong usage.
        if (args.length < 5) {
            System.err.println("usage: MdExample FRONT_ADDRESS BROKER USER PASSWORD INSTRUMENT...");
            System.exit(2);
        }
        System.out.println("API version " + CQdFtdcMduserApi.GetApiVersion());
        CQdFtdcMduserApi api = CQdFtdcMduserApi.CreateFtdcMduserApi("flow/");
        // The handler is registered before Init, as the tests also do, so it is in place when
        // callbacks begin.
        api.RegisterSpi(new MdExample(api, args));
        api.RegisterFront(args[0]);
        api.Init();
        // Join blocks the main thread while the callbacks run. The tests show that it returns
        // after Release, which this example never calls.
        api.Join();
    }

    @Override
    public void OnFrontConnected() {
        System.out.println("OnFrontConnected");
        CQdFtdcReqUserLoginField login = new CQdFtdcReqUserLoginField();
        login.BrokerID = args[1];
        login.UserID = args[2];
        login.Password = args[3];
        // Request id 1 comes back as nRequestID in OnRspUserLogin.
        api.ReqUserLogin(login, 1);
    }

    @Override
    public void OnFrontDisconnected(int nReason) {
        System.out.println("OnFrontDisconnected " + nReason);
    }

    @Override
    public void OnHeartBeatWarning(int nTimeLapse) {
        System.out.println("OnHeartBeatWarning " + nTimeLapse);
    }

    @Override
    public void OnRspUserLogin(CQdFtdcRspUserLoginField pRspUserLogin, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
        System.out.println("OnRspUserLogin " + pRspUserLogin + " " + pRspInfo);
        // A nonzero ErrorID marks a refused login, so nothing is subscribed.
        if (pRspInfo.ErrorID == 0) {
            // With six arguments, copyOfRange(args, 4, 6) gives the two instruments at indexes 4
            // and 5.
            String[] instruments = Arrays.copyOfRange(args, 4, args.length);
            api.SubMarketData(instruments, instruments.length);
        }
    }

    @Override
    public void OnRspError(CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
        System.out.println("OnRspError " + pRspInfo);
    }

    @Override
    public void OnRspSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
        System.out.println("OnRspSubMarketData " + pSpecificInstrument + " " + pRspInfo + " last=" + bIsLast);
    }

    @Override
    public void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField pDepthMarketData) {
        System.out.println("OnRtnDepthMarketData " + pDepthMarketData);
    }
}
