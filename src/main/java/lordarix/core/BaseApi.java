/*
 * Declares the native entry points of a market-data API and loads the two native libraries that
 * back them when the class is initialized. CreateFtdcMduserApi and GetApiVersion are static; each
 * instance method takes a long ptrObj first, the same type CreateFtdcMduserApi returns.
 */
package lordarix.core;

import com.quantdo.jnicommon.unsafe.util.Platform;

public class BaseApi {
	
	/**
	 * The two names are passed together, in this order, to Platform.loadLibraries in the static
	 * block below.
	 */
	private static final String[] LIBRARY_FILES = {
		"qdmdapi", 
		"lordarix",
	};
	
	protected static native long CreateFtdcMduserApi(String flowPath);

	protected static native byte[] GetApiVersion(boolean sync);
	protected native void Release(long ptrObj, boolean sync);
	protected native void Init(long ptrObj, boolean sync);
	protected native int Join(long ptrObj, boolean sync);
	protected native byte[] GetTradingDay(long ptrObj, boolean sync);
	protected native void RegisterFront(long ptrObj, String pszFrontAddress, boolean sync);
	protected native void RegisterNameServer(long ptrObj, byte[] jsNameServerAddress, boolean sync);
	protected native void RegisterFensUserInfo(long ptrObj, byte[] jsFensUserInfo, boolean sync);
	protected native void RegisterSpi(long ptrObj, boolean sync);
	protected native int SubMarketData(long ptrObj, int nRequestID, String[] ppInstrumentID, int nCount);
	protected native int ReqMarket(long ptrObj, int nRequestID, byte[] jsInstrumentID, int nCount);
	protected native int SubscribeMarketDataTopic(long ptrObj, int nTopicID, int nResumeType);
	protected native int ReqTrader(long ptrObj, int nRequestID, byte[] jsInstrumentID, int nCount);

    /**
     * Public and not final, so other code can change it, but the static block reads it only once,
     * during class initialization; a later change never triggers another load.
     */
    public static boolean load = false;

    static {
        if (!load) {         
            // Class initialization runs before any static native call or instance creation, so the
            // libraries are requested before any native method is reached; "./" is passed as the
            // directory argument.
            Platform.loadLibraries(LIBRARY_FILES, "./", BaseApi.class);
            load = true;
        }
    }
}
