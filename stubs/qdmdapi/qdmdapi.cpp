// Stand-in for the vendor's native market-data API (libqdmdapi), which cannot be had here: a
// small client that talks to the qdfront stand-in over TCP with the protocol of qdwire.h.
#include "QdFtdcMdApi.h"
#include "qdwire.h"

#include <poll.h>
#include <chrono>
#include <condition_variable>
#include <mutex>
#include <thread>
#include <utility>
#include <vector>

namespace {

// OnFrontDisconnected's reason when reading from the front fails.
const int REASON_READ_FAILED = 0x1001;
// Seconds without a frame from the front before OnHeartBeatWarning.
const int HEARTBEAT_WARNING_SECONDS = 3;

class MduserApi : public CQdFtdcMduserApi {
	std::mutex lock;
	std::condition_variable changed;
	CQdFtdcMduserSpi noSpi;
	CQdFtdcMduserSpi *spi = &noSpi;
	std::string front, nameServer, tradingDay;
	std::vector<std::pair<int, int>> topics;
	int sock = -1;
	bool loggedIn = false, stop = false;
	int joiners = 0;
	std::thread worker;

	bool stopping() {
		std::lock_guard<std::mutex> g(lock);
		return stop;
	}

	// Sends one frame to the front: 0, or a negative value when not connected or sending fails.
	int request(int type, int requestID, const void *body, size_t length) {
		std::lock_guard<std::mutex> g(lock);
		if (sock < 0) return -1;
		return sendFrame(sock, type, requestID, true, body, length) ? 0 : -2;
	}

	int instruments(int type, char *ids[], int count) {
		std::vector<CQdFtdcSpecificInstrumentField> body(count);
		for (int i = 0; i < count; i++) copyField(body[i].InstrumentID, ids[i]);
		return request(type, 0, body.data(), count * sizeof(CQdFtdcSpecificInstrumentField));
	}

	// The front's address: the registered one, else the one the name server gives.
	int connectFront() {
		std::string address, ns;
		{
			std::lock_guard<std::mutex> g(lock);
			address = front;
			ns = nameServer;
		}
		if (address.empty() && !ns.empty()) {
			int fd = connectTo(ns);
			if (fd < 0) return -1;
			FrameHeader h;
			bool answered = sendFrame(fd, NS_QUERY, 0, true) && recvFrame(fd, h, address) && h.type == NS_ANSWER;
			close(fd);
			if (!answered) return -1;
		}
		return address.empty() ? -1 : connectTo(address);
	}

	void dispatch(const FrameHeader &h, std::string &body) {
		char *data = &body[0];
		switch (h.type) {
		case RSP_LOGIN: {
			CQdFtdcRspUserLoginField *login = (CQdFtdcRspUserLoginField *) data;
			CQdFtdcRspInfoField *info = (CQdFtdcRspInfoField *) (data + sizeof *login);
			if (info->ErrorID == 0) {
				std::lock_guard<std::mutex> g(lock);
				loggedIn = true;
				tradingDay = text(login->TradingDay);
				for (auto &topic : topics) sendFrame(sock, TOPIC, 0, true, &topic, sizeof topic);
			}
			spi->OnRspUserLogin(login, info, h.requestID, h.isLast);
			break;
		}
		case RSP_LOGOUT: {
			CQdFtdcUserLogoutField *logout = (CQdFtdcUserLogoutField *) data;
			CQdFtdcRspInfoField *info = (CQdFtdcRspInfoField *) (data + sizeof *logout);
			if (info->ErrorID == 0) {
				std::lock_guard<std::mutex> g(lock);
				loggedIn = false;
			}
			spi->OnRspUserLogout(logout, info, h.requestID, h.isLast);
			break;
		}
		case RSP_SUB:
		case RSP_UNSUB: {
			CQdFtdcSpecificInstrumentField *instrument = (CQdFtdcSpecificInstrumentField *) data;
			CQdFtdcRspInfoField *info = (CQdFtdcRspInfoField *) (data + sizeof *instrument);
			if (h.type == RSP_SUB) spi->OnRspSubMarketData(instrument, info, h.requestID, h.isLast);
			else spi->OnRspUnSubMarketData(instrument, info, h.requestID, h.isLast);
			break;
		}
		case RSP_ERROR:
			spi->OnRspError((CQdFtdcRspInfoField *) data, h.requestID, h.isLast);
			break;
		case RTN_DEPTH:
			spi->OnRtnDepthMarketData((CQdFtdcDepthMarketDataField *) data);
			break;
		}
	}

	// The worker: connects, retrying about once a second, reads the front's frames and calls the
	// SPI, until Release.
	void run() {
		while (!stopping()) {
			int fd = connectFront();
			if (fd < 0) {
				std::unique_lock<std::mutex> g(lock);
				changed.wait_for(g, std::chrono::seconds(1), [this] { return stop; });
				continue;
			}
			bool stopped;
			{
				std::lock_guard<std::mutex> g(lock);
				stopped = stop;
				if (!stop) sock = fd;
			}
			if (stopped) {
				close(fd);
				break;
			}
			spi->OnFrontConnected();
			auto last = std::chrono::steady_clock::now();
			for (;;) {
				pollfd p = {fd, POLLIN, 0};
				int ready = poll(&p, 1, 1000);
				if (stopping()) break;
				if (ready > 0) {
					FrameHeader h;
					std::string body;
					if (!recvFrame(fd, h, body)) break;
					last = std::chrono::steady_clock::now();
					dispatch(h, body);
					continue;
				}
				int silent = (int) std::chrono::duration_cast<std::chrono::seconds>(
						std::chrono::steady_clock::now() - last).count();
				if (silent >= HEARTBEAT_WARNING_SECONDS) spi->OnHeartBeatWarning(silent);
			}
			{
				std::lock_guard<std::mutex> g(lock);
				sock = -1;
				loggedIn = false;
			}
			close(fd);
			if (!stopping()) spi->OnFrontDisconnected(REASON_READ_FAILED);
		}
	}

public:
	void Release() override {
		{
			std::lock_guard<std::mutex> g(lock);
			stop = true;
			if (sock >= 0) shutdown(sock, SHUT_RDWR);
		}
		changed.notify_all();
		if (worker.joinable()) worker.join();
		{
			std::unique_lock<std::mutex> g(lock);
			changed.wait(g, [this] { return joiners == 0; });
		}
		delete this;
	}

	void Init() override {
		worker = std::thread(&MduserApi::run, this);
	}

	int Join() override {
		std::unique_lock<std::mutex> g(lock);
		joiners++;
		changed.wait(g, [this] { return stop; });
		joiners--;
		changed.notify_all();
		return 0;
	}

	const char *GetTradingDay() override {
		return tradingDay.c_str();
	}

	void RegisterFront(char *pszFrontAddress) override {
		std::lock_guard<std::mutex> g(lock);
		front = pszFrontAddress;
	}

	void RegisterNameServer(char *pszNsAddress) override {
		std::lock_guard<std::mutex> g(lock);
		nameServer = pszNsAddress;
	}

	void RegisterSpi(CQdFtdcMduserSpi *pSpi) override {
		spi = pSpi ? pSpi : &noSpi;
	}

	int SubMarketData(char *ppInstrumentID[], int nCount) override {
		return instruments(SUB, ppInstrumentID, nCount);
	}

	int UnSubscribeMarketData(char *ppInstrumentID[], int nCount) override {
		return instruments(UNSUB, ppInstrumentID, nCount);
	}

	int SubscribeMarketDataTopic(int nTopicID, int nResumeType) override {
		std::lock_guard<std::mutex> g(lock);
		topics.emplace_back(nTopicID, nResumeType);
		if (loggedIn) sendFrame(sock, TOPIC, 0, true, &topics.back(), sizeof topics.back());
		return 0;
	}

	int ReqUserLogin(CQdFtdcReqUserLoginField *pReqUserLogin, int nRequestID) override {
		return request(LOGIN, nRequestID, pReqUserLogin, sizeof *pReqUserLogin);
	}

	int ReqUserLogout(CQdFtdcUserLogoutField *pUserLogout, int nRequestID) override {
		return request(LOGOUT, nRequestID, pUserLogout, sizeof *pUserLogout);
	}
};

}

CQdFtdcMduserApi *CQdFtdcMduserApi::CreateFtdcMduserApi(const char *pszFlowPath) {
	return new MduserApi();
}

const char *CQdFtdcMduserApi::GetVersion() {
	return "qdmdapi stand-in 1.0";
}
