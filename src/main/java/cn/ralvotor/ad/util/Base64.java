/*
 * Sizes the output buffer for Base64Encoder before encoding, then returns the encoded bytes as an
 * ASCII string.
 */
package cn.ralvotor.ad.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64二进制数据编码成ASCII字符
 */
public class Base64 {

	/**
	 * byte[]数据编码成Base64字符
	 */
	public static String encode(byte data[]) {
		try {
			int i = data.length;
			Base64Encoder b64 = new Base64Encoder();
			// Each full 3-byte group gives 4 chars. With padding, any remainder adds 4; without
			// it, 1 leftover byte adds 2 and 2 add 3. E.g. 5 bytes give 4 + 4 = 8 padded, or 7
			// unpadded.
			int j = i / 3 * 4;
			if (b64.padding) {
				if (i % 3 > 0)
					j += 4;
			} else {
				switch (i % 3) {
				case 1:
					j += 2;
					break;

				case 2:
					j += 3;
					break;

				default:
					break;
				}
			}
			if (b64.chunked && i > 0) {
				// Chunked output adds one line break per 57 input bytes (76 chars), each 2 bytes
				// with CRLF. E.g. 58 bytes give 2 breaks.
				int k = (i - 1) / 57 + 1;
				j += b64.crlf ? 2 * k : k;
			}
			b64.output = new byte[j];
			b64.encode(data, i);
			assert b64.position == j;
			byte tmp[] = b64.output;
			return new String(tmp, "US-ASCII");
		} catch (UnsupportedEncodingException uue) {
			// US-ASCII is a charset every Java platform must support, so this path is not expected
			// to run.
			throw new AssertionError(uue);
		}
	}

}
