// Stand-in for the market-data front server that libqdmdapi talks to, which cannot be had here.
// Listens on 127.0.0.1, accepts one account, answers name-server queries with its own address,
// publishes its ticks on topic 100, and serves ticks read from standard input, one a line, as
// "Key=Value" pairs named after the fields of CQdFtdcDepthMarketDataField (what a line leaves out
// is 0), for example:
//   InstrumentID=cu2601 ExchangeID=SHFE UpdateTime=09:30:00 UpdateMillisec=500 LastPrice=71230
#include "QdFtdcMdApi.h"
#include "qdwire.h"

#include <arpa/inet.h>
#include <poll.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <map>
#include <set>
#include <sstream>
#include <vector>

namespace {

const int FRONT_ID = 1;
const int MARKET_DATA_TOPIC = 100;
const int ERROR_NOT_LOGGED_IN = 1;
const int ERROR_BAD_LOGIN = 3;

typedef CQdFtdcDepthMarketDataField Tick;

struct TickKey {
	const char *name;
	size_t offset;
	char kind; // 's' string, 'd' double, 'i' int
	size_t size;
};

#define KEY(kind, field) {#field, offsetof(Tick, field), kind, sizeof(Tick::field)}
const TickKey TICK_KEYS[] = {
	KEY('s', TradingDay), KEY('s', InstrumentID), KEY('s', ExchangeID), KEY('s', UpdateTime),
	KEY('i', UpdateMillisec), KEY('d', PreSettlementPrice), KEY('d', PreClosePrice),
	KEY('d', PreOpenInterest), KEY('d', PreDelta), KEY('d', OpenPrice), KEY('d', HighestPrice),
	KEY('d', LowestPrice), KEY('d', ClosePrice), KEY('d', UpperLimitPrice), KEY('d', LowerLimitPrice),
	KEY('d', SettlementPrice), KEY('d', CurrDelta), KEY('d', LastPrice), KEY('i', Volume),
	KEY('d', Turnover), KEY('d', OpenInterest),
	KEY('d', BidPrice1), KEY('i', BidVolume1), KEY('d', AskPrice1), KEY('i', AskVolume1),
	KEY('d', BidPrice2), KEY('i', BidVolume2), KEY('d', AskPrice2), KEY('i', AskVolume2),
	KEY('d', BidPrice3), KEY('i', BidVolume3), KEY('d', AskPrice3), KEY('i', AskVolume3),
	KEY('d', BidPrice4), KEY('i', BidVolume4), KEY('d', AskPrice4), KEY('i', AskVolume4),
	KEY('d', BidPrice5), KEY('i', BidVolume5), KEY('d', AskPrice5), KEY('i', AskVolume5),
	KEY('i', VolumeAskLot), KEY('i', VolumeBidLot),
};

bool parseTick(const std::string &line, Tick &tick) {
	tick = Tick();
	std::istringstream words(line);
	std::string word;
	while (words >> word) {
		size_t eq = word.find('=');
		std::string name = word.substr(0, eq), value = eq == std::string::npos ? "" : word.substr(eq + 1);
		for (const TickKey &key : TICK_KEYS) {
			if (name != key.name) continue;
			char *at = (char *) &tick + key.offset;
			if (key.kind == 's') strncpy(at, value.c_str(), key.size - 1);
			else if (key.kind == 'd') { double d = strtod(value.c_str(), nullptr); memcpy(at, &d, sizeof d); }
			else { int i = atoi(value.c_str()); memcpy(at, &i, sizeof i); }
		}
	}
	return tick.InstrumentID[0] != '\0';
}

struct Session {
	int fd;
	int sessionID;
	bool loggedIn = false, topic = false;
	std::set<std::string> instruments;
};

const char *broker, *user, *password, *tradingDay;
std::string ownAddress;
std::map<std::string, Tick> latest;
std::vector<Session> sessions;

CQdFtdcRspInfoField rspInfo(int errorID, const char *message) {
	CQdFtdcRspInfoField info = {};
	info.ErrorID = errorID;
	copyField(info.ErrorMsg, message);
	return info;
}

void login(Session &s, const FrameHeader &h, const CQdFtdcReqUserLoginField &req) {
	CQdFtdcRspUserLoginField rsp = {};
	copyField(rsp.BrokerID, text(req.BrokerID).c_str());
	copyField(rsp.UserID, text(req.UserID).c_str());
	bool match = text(req.BrokerID) == broker && text(req.UserID) == user && text(req.Password) == password;
	CQdFtdcRspInfoField info = match ? rspInfo(0, "") : rspInfo(ERROR_BAD_LOGIN, "invalid broker, user or password");
	if (match) {
		time_t now = time(nullptr);
		strftime(rsp.LoginTime, sizeof rsp.LoginTime, "%H:%M:%S", localtime(&now));
		copyField(rsp.TradingDay, tradingDay);
		copyField(rsp.SystemName, "qdfront");
		rsp.SessionID = s.sessionID;
		rsp.FrontID = FRONT_ID;
		s.loggedIn = true;
	}
	sendFrame(s.fd, RSP_LOGIN, h.requestID, true, &rsp, sizeof rsp, &info, sizeof info);
}

// Answers a client's frame; false when the client is to be dropped.
bool handle(Session &s) {
	FrameHeader h;
	std::string body;
	if (!recvFrame(s.fd, h, body)) return false;
	const char *data = body.data();
	CQdFtdcRspInfoField ok = rspInfo(0, "");
	switch (h.type) {
	case NS_QUERY:
		return sendFrame(s.fd, NS_ANSWER, h.requestID, true, ownAddress.data(), ownAddress.size());
	case LOGIN:
		login(s, h, *(const CQdFtdcReqUserLoginField *) data);
		break;
	case LOGOUT:
		s.loggedIn = s.topic = false;
		s.instruments.clear();
		sendFrame(s.fd, RSP_LOGOUT, h.requestID, true, data, sizeof(CQdFtdcUserLogoutField), &ok, sizeof ok);
		break;
	case SUB:
	case UNSUB: {
		if (!s.loggedIn) {
			CQdFtdcRspInfoField refused = rspInfo(ERROR_NOT_LOGGED_IN, "not logged in");
			sendFrame(s.fd, RSP_ERROR, h.requestID, true, &refused, sizeof refused);
			break;
		}
		size_t count = body.size() / sizeof(CQdFtdcSpecificInstrumentField);
		for (size_t i = 0; i < count; i++) {
			const CQdFtdcSpecificInstrumentField *instrument = (const CQdFtdcSpecificInstrumentField *) data + i;
			std::string id = text(instrument->InstrumentID);
			bool last = i + 1 == count;
			if (h.type == UNSUB) {
				s.instruments.erase(id);
				sendFrame(s.fd, RSP_UNSUB, h.requestID, last, instrument, sizeof *instrument, &ok, sizeof ok);
				continue;
			}
			s.instruments.insert(id);
			sendFrame(s.fd, RSP_SUB, h.requestID, last, instrument, sizeof *instrument, &ok, sizeof ok);
			auto tick = latest.find(id);
			if (tick != latest.end()) sendFrame(s.fd, RTN_DEPTH, 0, true, &tick->second, sizeof(Tick));
		}
		break;
	}
	case TOPIC:
		if (*(const int *) data == MARKET_DATA_TOPIC) s.topic = true;
		break;
	}
	return true;
}

void publish(const Tick &tick) {
	latest[tick.InstrumentID] = tick;
	for (Session &s : sessions) {
		if (s.loggedIn && (s.topic || s.instruments.count(tick.InstrumentID)))
			sendFrame(s.fd, RTN_DEPTH, 0, true, &tick, sizeof tick);
	}
}

}

int main(int argc, char **argv) {
	if (argc != 6) {
		fprintf(stderr, "usage: qdfront PORT BROKER USER PASSWORD TRADINGDAY < ticks\n"
				"  serves on 127.0.0.1:PORT the one account BROKER USER PASSWORD, with ticks from standard input\n");
		return 2;
	}
	int port = atoi(argv[1]);
	broker = argv[2];
	user = argv[3];
	password = argv[4];
	tradingDay = argv[5];
	ownAddress = "tcp://127.0.0.1:" + std::to_string(port);

	int listener = socket(AF_INET, SOCK_STREAM, 0);
	int on = 1;
	setsockopt(listener, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
	sockaddr_in address = {};
	address.sin_family = AF_INET;
	address.sin_port = htons(port);
	address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (bind(listener, (sockaddr *) &address, sizeof address) != 0 || listen(listener, 16) != 0) {
		perror("qdfront");
		return 1;
	}
	fprintf(stderr, "qdfront listening on %s\n", ownAddress.c_str());

	bool input = true;
	std::string pending;
	int sessionSeq = 0;
	time_t lastBeat = time(nullptr);
	for (;;) {
		std::vector<pollfd> fds = {{listener, POLLIN, 0}, {input ? 0 : -1, POLLIN, 0}};
		for (Session &s : sessions) fds.push_back({s.fd, POLLIN, 0});
		poll(fds.data(), fds.size(), 200);
		if (time(nullptr) != lastBeat) {
			lastBeat = time(nullptr);
			for (Session &s : sessions) sendFrame(s.fd, HEARTBEAT, 0, true);
		}
		for (size_t i = sessions.size(); i-- > 0;) {
			if (fds[i + 2].revents && !handle(sessions[i])) {
				close(sessions[i].fd);
				sessions.erase(sessions.begin() + i);
			}
		}
		if (fds[0].revents & POLLIN) {
			int fd = accept(listener, nullptr, nullptr);
			if (fd >= 0) sessions.push_back({fd, ++sessionSeq});
		}
		if (fds[1].revents) {
			char buffer[4096];
			ssize_t n = read(0, buffer, sizeof buffer);
			if (n <= 0) input = false;
			else pending.append(buffer, n);
			for (size_t end; (end = pending.find('\n')) != std::string::npos; pending.erase(0, end + 1)) {
				Tick tick;
				if (parseTick(pending.substr(0, end), tick)) publish(tick);
			}
		}
	}
}
