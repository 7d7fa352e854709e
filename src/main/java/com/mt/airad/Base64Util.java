package com.mt.airad;

// TEMPORARY until cn.ralvotor.ad.util.Base64 compiles.
final class Base64Util {
	static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
	}
}
