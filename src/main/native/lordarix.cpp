// The project's JNI layer: implements the natives of lordarix.core.BaseApi that lordarix.struct.MdApi
// calls, over the native market-data API (libqdmdapi), and calls back into MdApi's private On*
// methods with each native record as a byte[] of its FieldOffset size.
#include <jni.h>
#include <string.h>
#include <algorithm>
#include <string>
#include <vector>

#include "QdFtdcMdApi.h"

namespace {

// MdApi's method ids, which it passes to the natives and matches in OnRsp and OnRtn.
const int MethodId_MdSpi_OnRspUserLogin = 8;
const int MethodId_MdSpi_OnRspUserLogout = 9;
const int MethodId_MdSpi_OnRtnDepthMarketData = 10;
const int MethodId_MdSpi_OnRspSubMarketData = 12;
const int MethodId_MdSpi_OnRspUnSubMarketData = 13;
const int MethodId_MdApi_UnSubscribeMarketData = 32;
const int MethodId_MdApi_ReqUserLogin = 36;
const int MethodId_MdApi_ReqUserLogout = 37;

JavaVM *vm;

// Detaches a thread of the native API from the JVM when that thread ends.
struct Attachment {
	bool attached = false;
	~Attachment() {
		if (attached) vm->DetachCurrentThread();
	}
};
thread_local Attachment attachment;

jbyteArray toJava(JNIEnv *env, const void *data, size_t size) {
	if (data == nullptr) return nullptr;
	jbyteArray array = env->NewByteArray(size);
	env->SetByteArrayRegion(array, 0, size, (const jbyte *) data);
	return array;
}

// Copies a byte[] into a native record; bytes past either's end are left out.
template <typename Record> Record fromJava(JNIEnv *env, jbyteArray array) {
	Record record = {};
	env->GetByteArrayRegion(array, 0, std::min((size_t) env->GetArrayLength(array), sizeof record), (jbyte *) &record);
	return record;
}

// Calls back into one MdApi object on the native API's thread.
class Spi : public CQdFtdcMduserSpi {
	jmethodID onFrontConnected, onFrontDisconnected, onHeartBeatWarning, onRspError, onRsp, onRtn;

	template <typename Call> void call(Call callJava) {
		JNIEnv *env;
		if (vm->GetEnv((void **) &env, JNI_VERSION_1_8) != JNI_OK) {
			vm->AttachCurrentThreadAsDaemon((void **) &env, nullptr);
			attachment.attached = true;
		}
		env->PushLocalFrame(4);
		callJava(env);
		if (env->ExceptionCheck()) env->ExceptionDescribe();
		env->PopLocalFrame(nullptr);
	}

	template <typename Record> void rsp(int methodId, Record *record, CQdFtdcRspInfoField *info, int nRequestID, bool bIsLast) {
		call([&](JNIEnv *env) {
			env->CallVoidMethod(api, onRsp, methodId, toJava(env, record, sizeof(Record)),
					toJava(env, info, sizeof *info), nRequestID, (jboolean) bIsLast);
		});
	}

public:
	jobject api;

	Spi(JNIEnv *env, jobject mdApi) : api(env->NewGlobalRef(mdApi)) {
		jclass c = env->GetObjectClass(mdApi);
		onFrontConnected = env->GetMethodID(c, "OnFrontConnected", "()V");
		onFrontDisconnected = env->GetMethodID(c, "OnFrontDisconnected", "(I)V");
		onHeartBeatWarning = env->GetMethodID(c, "OnHeartBeatWarning", "(I)V");
		onRspError = env->GetMethodID(c, "OnRspError", "([BIZ)V");
		onRsp = env->GetMethodID(c, "OnRsp", "(I[B[BIZ)V");
		onRtn = env->GetMethodID(c, "OnRtn", "(I[B)V");
	}

	void OnFrontConnected() override {
		call([&](JNIEnv *env) { env->CallVoidMethod(api, onFrontConnected); });
	}

	void OnFrontDisconnected(int nReason) override {
		call([&](JNIEnv *env) { env->CallVoidMethod(api, onFrontDisconnected, nReason); });
	}

	void OnHeartBeatWarning(int nTimeLapse) override {
		call([&](JNIEnv *env) { env->CallVoidMethod(api, onHeartBeatWarning, nTimeLapse); });
	}

	void OnRspError(CQdFtdcRspInfoField *pRspInfo, int nRequestID, bool bIsLast) override {
		call([&](JNIEnv *env) {
			env->CallVoidMethod(api, onRspError, toJava(env, pRspInfo, sizeof *pRspInfo), nRequestID, (jboolean) bIsLast);
		});
	}

	void OnRspUserLogin(CQdFtdcRspUserLoginField *pRspUserLogin, CQdFtdcRspInfoField *pRspInfo, int nRequestID,
			bool bIsLast) override {
		rsp(MethodId_MdSpi_OnRspUserLogin, pRspUserLogin, pRspInfo, nRequestID, bIsLast);
	}

	void OnRspUserLogout(CQdFtdcUserLogoutField *pUserLogout, CQdFtdcRspInfoField *pRspInfo, int nRequestID,
			bool bIsLast) override {
		rsp(MethodId_MdSpi_OnRspUserLogout, pUserLogout, pRspInfo, nRequestID, bIsLast);
	}

	void OnRspSubMarketData(CQdFtdcSpecificInstrumentField *pSpecificInstrument, CQdFtdcRspInfoField *pRspInfo,
			int nRequestID, bool bIsLast) override {
		rsp(MethodId_MdSpi_OnRspSubMarketData, pSpecificInstrument, pRspInfo, nRequestID, bIsLast);
	}

	void OnRspUnSubMarketData(CQdFtdcSpecificInstrumentField *pSpecificInstrument, CQdFtdcRspInfoField *pRspInfo,
			int nRequestID, bool bIsLast) override {
		rsp(MethodId_MdSpi_OnRspUnSubMarketData, pSpecificInstrument, pRspInfo, nRequestID, bIsLast);
	}

	void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField *pDepthMarketData) override {
		call([&](JNIEnv *env) {
			env->CallVoidMethod(api, onRtn, MethodId_MdSpi_OnRtnDepthMarketData,
					toJava(env, pDepthMarketData, sizeof *pDepthMarketData));
		});
	}
};

// What a handle of BaseApi points at.
struct Handle {
	CQdFtdcMduserApi *api;
	Spi *spi;
};

Handle *handle(jlong ptrObj) {
	return (Handle *) ptrObj;
}

}

extern "C" {

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
	vm = jvm;
	return JNI_VERSION_1_8;
}

JNIEXPORT jlong JNICALL Java_lordarix_core_BaseApi_CreateFtdcMduserApi(JNIEnv *env, jclass, jstring flowPath) {
	const char *path = flowPath ? env->GetStringUTFChars(flowPath, nullptr) : "";
	CQdFtdcMduserApi *api = CQdFtdcMduserApi::CreateFtdcMduserApi(path);
	if (flowPath) env->ReleaseStringUTFChars(flowPath, path);
	return api ? (jlong) new Handle{api, nullptr} : 0;
}

JNIEXPORT jbyteArray JNICALL Java_lordarix_core_BaseApi_GetApiVersion(JNIEnv *env, jclass, jboolean) {
	const char *version = CQdFtdcMduserApi::GetVersion();
	return toJava(env, version, strlen(version));
}

// Frees the native SPI and its reference to the MdApi object once the API is released.
JNIEXPORT void JNICALL Java_lordarix_core_BaseApi_Release(JNIEnv *env, jobject, jlong ptrObj, jboolean) {
	Handle *h = handle(ptrObj);
	h->api->Release();
	if (h->spi) {
		env->DeleteGlobalRef(h->spi->api);
		delete h->spi;
	}
	delete h;
}

JNIEXPORT void JNICALL Java_lordarix_core_BaseApi_Init(JNIEnv *, jobject, jlong ptrObj, jboolean) {
	handle(ptrObj)->api->Init();
}

JNIEXPORT jint JNICALL Java_lordarix_core_BaseApi_Join(JNIEnv *, jobject, jlong ptrObj, jboolean) {
	return handle(ptrObj)->api->Join();
}

JNIEXPORT jbyteArray JNICALL Java_lordarix_core_BaseApi_GetTradingDay(JNIEnv *env, jobject, jlong ptrObj, jboolean) {
	const char *day = handle(ptrObj)->api->GetTradingDay();
	return toJava(env, day, strlen(day));
}

JNIEXPORT void JNICALL Java_lordarix_core_BaseApi_RegisterFront(JNIEnv *env, jobject, jlong ptrObj, jstring address,
		jboolean) {
	const char *chars = env->GetStringUTFChars(address, nullptr);
	std::string front = chars;
	env->ReleaseStringUTFChars(address, chars);
	handle(ptrObj)->api->RegisterFront(&front[0]);
}

// The address comes as GBK bytes with no zero at the end.
JNIEXPORT void JNICALL Java_lordarix_core_BaseApi_RegisterNameServer(JNIEnv *env, jobject, jlong ptrObj,
		jbyteArray address, jboolean) {
	std::string nameServer(env->GetArrayLength(address), '\0');
	env->GetByteArrayRegion(address, 0, nameServer.size(), (jbyte *) &nameServer[0]);
	handle(ptrObj)->api->RegisterNameServer(&nameServer[0]);
}

// Called on the MdApi object whose On* methods the native SPI calls.
JNIEXPORT void JNICALL Java_lordarix_core_BaseApi_RegisterSpi(JNIEnv *env, jobject mdApi, jlong ptrObj, jboolean) {
	Handle *h = handle(ptrObj);
	h->spi = new Spi(env, mdApi);
	h->api->RegisterSpi(h->spi);
}

// MdApi passes its method id in the nRequestID slot: 31 subscribes, 32 unsubscribes.
JNIEXPORT jint JNICALL Java_lordarix_core_BaseApi_SubMarketData(JNIEnv *env, jobject, jlong ptrObj, jint methodId,
		jobjectArray ids, jint count) {
	std::vector<std::string> names;
	for (int i = 0; i < count; i++) {
		jstring id = (jstring) env->GetObjectArrayElement(ids, i);
		const char *chars = env->GetStringUTFChars(id, nullptr);
		names.push_back(chars);
		env->ReleaseStringUTFChars(id, chars);
		env->DeleteLocalRef(id);
	}
	std::vector<char *> pointers;
	for (std::string &name : names) pointers.push_back(&name[0]);
	CQdFtdcMduserApi *api = handle(ptrObj)->api;
	return methodId == MethodId_MdApi_UnSubscribeMarketData ? api->UnSubscribeMarketData(pointers.data(), count)
			: api->SubMarketData(pointers.data(), count);
}

// MdApi passes its method id in the nRequestID slot and the request id in nCount: 36 sends the
// body as a login request, 37 as a logout request.
JNIEXPORT jint JNICALL Java_lordarix_core_BaseApi_ReqMarket(JNIEnv *env, jobject, jlong ptrObj, jint methodId,
		jbyteArray body, jint requestID) {
	CQdFtdcMduserApi *api = handle(ptrObj)->api;
	if (methodId == MethodId_MdApi_ReqUserLogin) {
		CQdFtdcReqUserLoginField login = fromJava<CQdFtdcReqUserLoginField>(env, body);
		return api->ReqUserLogin(&login, requestID);
	}
	if (methodId == MethodId_MdApi_ReqUserLogout) {
		CQdFtdcUserLogoutField logout = fromJava<CQdFtdcUserLogoutField>(env, body);
		return api->ReqUserLogout(&logout, requestID);
	}
	return -1;
}

JNIEXPORT jint JNICALL Java_lordarix_core_BaseApi_SubscribeMarketDataTopic(JNIEnv *, jobject, jlong ptrObj,
		jint topicID, jint resumeType) {
	return handle(ptrObj)->api->SubscribeMarketDataTopic(topicID, resumeType);
}

}
