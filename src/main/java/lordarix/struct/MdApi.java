/*
 * Wraps one native market-data handle: the factory creates the native object and stores its
 * pointer, and each public method checks the instance and forwards that pointer to a BaseApi call.
 * Inbound events reach the private On methods as raw struct bytes. They decode the bytes with the
 * struct classes' fromBytes and pass the result to the one registered listener. After Release
 * every checked method throws, so a new instance has to be created.
 */
package lordarix.struct;

import com.quantdo.jnicommon.unsafe.util.BufferUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import lordarix.core.BaseApi;

public final class MdApi extends BaseApi implements CQdFtdcMduserApi {

	/**
	 * Ids 0 to 18 name listener callbacks and 19 to 43 name API calls. OnRsp and OnRtn switch on
	 * the callback ids. SubMarketData and UnSubscribeMarketData pass their own ids into one shared
	 * call.
	 */
	private static final int MethodId_MdSpi_OnFrontConnected = 0;
	private static final int MethodId_MdSpi_OnFrontDisconnected = 1;
	private static final int MethodId_MdSpi_OnHeartBeatWarning = 2;
	private static final int MethodId_MdSpi_OnPackageStart = 3;
	private static final int MethodId_MdSpi_OnPackageEnd = 4;
	private static final int MethodId_MdSpi_OnMultiHeartbeat = 5;
	private static final int MethodId_MdSpi_UdpMarketData = 6;
	private static final int MethodId_MdSpi_OnRspError = 7;
	private static final int MethodId_MdSpi_OnRspUserLogin = 8;
	private static final int MethodId_MdSpi_OnRspUserLogout = 9;
	private static final int MethodId_MdSpi_OnRtnDepthMarketData = 10;
	private static final int MethodId_MdSpi_OnRtnMultiDepthMarketData = 11;
	private static final int MethodId_MdSpi_OnRspSubMarketData = 12;
	private static final int MethodId_MdSpi_OnRspUnSubMarketData = 13;
	private static final int MethodId_MdSpi_OnRtnMBLMarketData = 14;
	private static final int MethodId_MdSpi_OnRtnQmdInstrumentStatu = 15;
	private static final int MethodId_MdSpi_OnRspSubscribeTopic = 16;
	private static final int MethodId_MdSpi_OnRspQryTopic = 17;
	private static final int MethodId_MdSpi_OnRspQryMarketData = 18;
	private static final int MethodId_MdApi_CreateFtdcMduserApi = 19;
	private static final int MethodId_MdApi_GetApiVersion = 20;
	private static final int MethodId_MdApi_Release = 21;
	private static final int MethodId_MdApi_SetMultiCast = 22;
	private static final int MethodId_MdApi_RegTopicMultiAddr = 23;
	private static final int MethodId_MdApi_Init = 24;
	private static final int MethodId_MdApi_Join = 25;
	private static final int MethodId_MdApi_GetTradingDay = 26;
	private static final int MethodId_MdApi_RegisterFront = 27;
	private static final int MethodId_MdApi_RegisterNameServer = 28;
	private static final int MethodId_MdApi_RegisterSpi = 29;
	private static final int MethodId_MdApi_SubscribeMarketData = 30;
	private static final int MethodId_MdApi_SubMarketData = 31;
	private static final int MethodId_MdApi_UnSubscribeMarketData = 32;
	private static final int MethodId_MdApi_SetHeartbeatTimeout = 33;
	private static final int MethodId_MdApi_ShmMarketData = 34;
	private static final int MethodId_MdApi_setudpchannel = 35;
	private static final int MethodId_MdApi_ReqUserLogin = 36;
	private static final int MethodId_MdApi_ReqUserLogout = 37;
	private static final int MethodId_MdApi_ReqSubMarketData = 38;
	private static final int MethodId_MdApi_ReqUnSubMarketData = 39;
	private static final int MethodId_MdApi_ReqSubscribeTopic = 40;
	private static final int MethodId_MdApi_ReqQryTopic = 41;
	private static final int MethodId_MdApi_ReqQryMarketData = 42;
	private static final int MethodId_MdApi_ActiveMultiMarketData = 43;

	private final long nativePtr;
	private CQdFtdcMduserSpi listener;
	/**
	 * Release sets this flag and nothing clears it, so check fails on every later call.
	 */
	private boolean release;

	private MdApi(long ptr) {
		nativePtr = ptr;
	}

	/**
	 * Creates the flow directory tree first when a path is given. A zero pointer from native
	 * creation means failure and yields null instead of an instance.
	 */
	public static CQdFtdcMduserApi CreateFtdcMduserApi(String pszFlowPath, boolean create) {
		if (pszFlowPath != null) {
			new File(pszFlowPath).mkdirs();
		}
		long ptr = BaseApi.CreateFtdcMduserApi(pszFlowPath);
		return ptr == 0 ? null : new MdApi(ptr);
	}

	public static String GetApiVersion() {
		return BufferUtil.c2str(GetApiVersion(false));
	}

	/**
	 * check runs before the flag is set, so a second Release throws. The flag is set before the
	 * native release so that no later call through this instance reaches the released handle.
	 */
	@Override
	public void Release() {
		check();
		release = true;
		super.Release(nativePtr, false);
	}
	
	@Override
	public void Init() {
		check();
		super.Init(nativePtr, false);
	}
	
	@Override
	public int Join() {
		check();
		return super.Join(nativePtr, false);
	}
	
	@Override
	public String GetTradingDay() {
		check();
		return BufferUtil.c2str(super.GetTradingDay(nativePtr, false));
	}
	
	@Override
	public void RegisterFront(String pszFrontAddress) {
		check();
		super.RegisterFront(nativePtr, pszFrontAddress, false);
	}
	
	@Override
	public void RegisterNameServer(String pszNsAddress) {
		check();
		// Unlike RegisterFront, this encodes the address to GBK bytes, and a null address throws
		// NullPointerException in getBytes.
		super.RegisterNameServer(nativePtr, pszNsAddress.getBytes(Charset.forName("GBK")), false);
	}
	
	@Override
	public void RegisterSpi(CQdFtdcMduserSpi pSpi) {
		check();
		// Because null is ignored, a listener can be replaced but never removed. Native
		// registration happens only for the first non-null listener.
		if (pSpi == null) return;
		// already registered natively: only swap the listener
		if (listener != null) {
			listener = pSpi;
			return;
		}
		listener = pSpi;
		super.RegisterSpi(nativePtr, false);
	}
	
	@Override
	public int SubMarketData(String[] ppInstrumentID, int nCount) {
		check();
		return super.SubMarketData(nativePtr, MethodId_MdApi_SubMarketData, ppInstrumentID, nCount);
	}

	@Override
	public int SubscribeMarketDataTopic(int nTopicID, int nResumeType) {
		check();
		return super.SubscribeMarketDataTopic(nativePtr, nTopicID, nResumeType);
	}

	@Override
	public int UnSubscribeMarketData(String[] ppInstrumentID, int nCount) {
		check();
		// Differs from SubMarketData only in the method id passed to the shared native call.
		return super.SubMarketData(nativePtr, MethodId_MdApi_UnSubscribeMarketData, ppInstrumentID, nCount);
	}
	
	@Override
	public int ReqUserLogin(CQdFtdcReqUserLoginField pReqUserLoginField, int nRequestID) {
		check();
		// The request is serialized with toBytes before the native call, so a null request field
		// throws NullPointerException.
		return ReqMarket(nativePtr, MethodId_MdApi_ReqUserLogin, pReqUserLoginField.toBytes(), nRequestID);
	}
	
	@Override
	public int ReqUserLogout(CQdFtdcRspUserLogoutField pUserLogout, int nRequestID) {
		check();
		// The logout request is encoded with the logout response layout, two string slots for
		// BrokerID and UserID.
		return ReqMarket(nativePtr, MethodId_MdApi_ReqUserLogout, pUserLogout.toBytes(), nRequestID);
	}
	
	/**
	 * Each callback returns quietly until RegisterSpi has stored a listener, so events that arrive
	 * earlier are dropped.
	 */
	private void OnFrontConnected() {
		if (listener == null) return;
		listener.OnFrontConnected();
	}
	
	private void OnFrontDisconnected(int nReason) {
		if (listener == null) return;
		listener.OnFrontDisconnected(nReason);
	}
	
	private void OnHeartBeatWarning(int nTimeLapse) {
		if (listener == null) return;
		listener.OnHeartBeatWarning(nTimeLapse);
	}
	
	private void OnRspError(byte[] pRspInfo, int nRequestID, boolean bIsLast) {
		if (listener == null) return;
		// fromBytes returns null for a null or wrongly sized buffer, and that null is passed on as
		// it is.
		CQdFtdcRspInfoField f = CQdFtdcRspInfoField.fromBytes(pRspInfo);
		listener.OnRspError(f, nRequestID, bIsLast);
	}
	
	/**
	 * Dispatches four response kinds by callback id, pairing the decoded body with the decoded
	 * response info, and ignores any other id. For example, id 12 decodes data as an instrument
	 * code and calls OnRspSubMarketData.
	 */
	private void OnRsp(int methodId, byte[] data, byte[] pRspInfo, int nRequestID, boolean bIsLast) {
		if (listener == null) return;
		switch (methodId) {
		case MethodId_MdSpi_OnRspUserLogin: {
			CQdFtdcRspUserLoginField f = CQdFtdcRspUserLoginField.fromBytes(data);
			CQdFtdcRspInfoField info = CQdFtdcRspInfoField.fromBytes(pRspInfo);
			listener.OnRspUserLogin(f, info, nRequestID, bIsLast);
			break;
		}
		case MethodId_MdSpi_OnRspUserLogout: {
			CQdFtdcRspUserLogoutField f = CQdFtdcRspUserLogoutField.fromBytes(data);
			CQdFtdcRspInfoField info = CQdFtdcRspInfoField.fromBytes(pRspInfo);
			listener.OnRspUserLogout(f, info, nRequestID, bIsLast);
			break;
		}
		case MethodId_MdSpi_OnRspSubMarketData: {
			CQdFtdcSpecificInstrumentField f = CQdFtdcSpecificInstrumentField.fromBytes(data);
			CQdFtdcRspInfoField info = CQdFtdcRspInfoField.fromBytes(pRspInfo);
			listener.OnRspSubMarketData(f, info, nRequestID, bIsLast);
			break;
		}
		case MethodId_MdSpi_OnRspUnSubMarketData: {
			CQdFtdcSpecificInstrumentField f = CQdFtdcSpecificInstrumentField.fromBytes(data);
			CQdFtdcRspInfoField info = CQdFtdcRspInfoField.fromBytes(pRspInfo);
			listener.OnRspUnSubMarketData(f, info, nRequestID, bIsLast);
			break;
		}
		}
	}
	
	/**
	 * Only depth market data, id 10, is decoded and forwarded. Every other id falls through the
	 * switch and is dropped.
	 */
	private void OnRtn(int methodId, byte[] data) throws UnsupportedEncodingException {
		if (listener == null) return;
		switch (methodId) {
		case MethodId_MdSpi_OnRtnDepthMarketData: {
			CQdFtdcDepthMarketDataField f = CQdFtdcDepthMarketDataField.fromBytes(data);
			listener.OnRtnDepthMarketData(f);
			break;
		}
		}
	}
	
	@Override
	public long getNativePtr() {
		check();
		return nativePtr;
	}

	/**
	 * Every public instance method runs this guard first, and it throws IllegalArgumentException
	 * once Release has run.
	 */
	private void check() {
		if (release) throw new IllegalArgumentException("api released, new another instance!");
	}
	
}
