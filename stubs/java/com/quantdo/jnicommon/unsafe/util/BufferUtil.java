/*
 * Stand-in for the outside jnicommon library's BufferUtil, which no registry serves: only the
 * members this project calls. C strings are GBK, the charset MdApi.RegisterNameServer uses.
 */
package com.quantdo.jnicommon.unsafe.util;

import java.nio.charset.Charset;

public final class BufferUtil {

    private static final Charset GBK = Charset.forName("GBK");

    private BufferUtil() {
    }

    /** The C string in the whole array: up to the first zero byte or the array's end. */
    public static String c2str(byte[] data) {
        return c2str(data, 0, data.length);
    }

    /** The C string in the span of length bytes from offset: up to the first zero byte. */
    public static String c2str(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, GBK);
    }

    /**
     * Exactly length bytes: the string as GBK, cut so that a zero byte still ends it, the rest
     * zero. A null string gives all zeros.
     */
    public static byte[] str2c(String s, int length) {
        byte[] out = new byte[length];
        if (s != null) {
            byte[] bytes = s.getBytes(GBK);
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length - 1));
        }
        return out;
    }
}
