// Stand-in: the wire protocol between the libqdmdapi stand-in and the qdfront stand-in, both in
// this folder. A frame is a FrameHeader followed by length bytes of body, in host byte order.
#ifndef QDWIRE_H
#define QDWIRE_H

#include <netdb.h>
#include <stdint.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>
#include <string>

enum FrameType {
	// client to front; bodies: none, login record, logout record, n instrument records, two ints
	NS_QUERY = 1, LOGIN, LOGOUT, SUB, UNSUB, TOPIC,
	// front to client; a response body is its record followed by a CQdFtdcRspInfoField
	NS_ANSWER, RSP_LOGIN, RSP_LOGOUT, RSP_SUB, RSP_UNSUB, RSP_ERROR, RTN_DEPTH, HEARTBEAT
};

struct FrameHeader {
	int32_t type;
	int32_t requestID;
	int32_t isLast;
	int32_t length;
};

inline bool writeAll(int fd, const char *p, size_t n) {
	while (n > 0) {
		ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
		if (w <= 0) return false;
		p += w;
		n -= w;
	}
	return true;
}

inline bool readAll(int fd, char *p, size_t n) {
	while (n > 0) {
		ssize_t r = recv(fd, p, n, 0);
		if (r <= 0) return false;
		p += r;
		n -= r;
	}
	return true;
}

inline bool sendFrame(int fd, int type, int requestID, bool isLast, const void *a = nullptr,
		size_t aLength = 0, const void *b = nullptr, size_t bLength = 0) {
	FrameHeader h = {type, requestID, isLast, (int32_t) (aLength + bLength)};
	std::string frame((const char *) &h, sizeof h);
	frame.append((const char *) a, aLength).append((const char *) b, bLength);
	return writeAll(fd, frame.data(), frame.size());
}

inline bool recvFrame(int fd, FrameHeader &h, std::string &body) {
	if (!readAll(fd, (char *) &h, sizeof h) || h.length < 0) return false;
	body.assign(h.length, '\0');
	return readAll(fd, &body[0], h.length);
}

// Copies a C string into a fixed-width field, cut so that its last byte stays zero.
template <size_t N> void copyField(char (&to)[N], const char *from) {
	strncpy(to, from, N - 1);
}

// The C string of a fixed-width field, which need not end in a zero byte.
template <size_t N> std::string text(const char (&field)[N]) {
	return std::string(field, strnlen(field, N));
}

// Connects to "tcp://HOST:PORT"; -1 when that fails.
inline int connectTo(const std::string &address) {
	std::string hostPort = address.compare(0, 6, "tcp://") == 0 ? address.substr(6) : address;
	size_t colon = hostPort.rfind(':');
	if (colon == std::string::npos) return -1;
	addrinfo hints = {}, *found;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(hostPort.substr(0, colon).c_str(), hostPort.c_str() + colon + 1, &hints, &found) != 0)
		return -1;
	int fd = socket(found->ai_family, SOCK_STREAM, 0);
	if (fd >= 0 && connect(fd, found->ai_addr, found->ai_addrlen) != 0) {
		close(fd);
		fd = -1;
	}
	freeaddrinfo(found);
	return fd;
}

#endif
