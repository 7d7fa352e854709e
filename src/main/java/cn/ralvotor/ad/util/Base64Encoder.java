/*
 * Encodes len bytes of data three at a time into output, starting at position and advancing it.
 * The caller sizes output, and a len of 0 writes nothing.
 */
package cn.ralvotor.ad.util;

/**
 * Base64 encoder writing into output from position: with padding, and when chunked, lines of 76
 * characters ended by CRLF or LF.
 */
final class Base64Encoder {
	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	boolean padding = true;
	boolean chunked = false;
	boolean crlf = false;
	byte[] output;
	int position = 0;

	void encode(byte[] data, int len) {
		for (int i = 0; i < len; i += 3) {
			// The last group may hold 1 or 2 bytes. n bytes give n+1 characters, then '=' fills up
			// to 4 when padding is on, so 4 bytes give 8 characters, or 6 without padding.
			int n = Math.min(3, len - i);
			int v = (data[i] & 0xff) << 16;
			if (n > 1) v |= (data[i + 1] & 0xff) << 8;
			if (n > 2) v |= data[i + 2] & 0xff;
			for (int j = 0; j < 4; j++) {
				if (j <= n) {
					output[position++] = ALPHABET[(v >> (18 - 6 * j)) & 0x3f];
				} else if (padding) {
					output[position++] = '=';
				}
			}
			// A line holds 57 input bytes; the last line is ended too.
			if (chunked && ((i + 3) % 57 == 0 || i + 3 >= len)) {
				if (crlf) output[position++] = '\r';
				output[position++] = '\n';
			}
		}
	}
}
