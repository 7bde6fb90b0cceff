/*
 * Computes an HMAC-SHA256 over the text's UTF-8 bytes, keyed by the key's UTF-8 bytes, and returns
 * 64 lower-case hex characters.
 */
package com.igaworks.adpopcorn.cores.common;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request values: the HMAC-SHA256 of the text under the key, in lower-case hex.
 */
public class SignatureGenerator {

	public static String generate(String key, String text) throws InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
			// %02x adds 256 to a negative Byte, so -1 prints "ff" and 10 prints "0a".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
