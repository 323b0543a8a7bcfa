package com.melteren.multisdk.zip;

import java.util.Base64;

/**
 * Bytes as text and back (Base64), for the zipped values ZipCodec keeps in settings.
 */
final class TextCodec {

	/**
	 * Null in gives null out. The basic encoder adds no line breaks.
	 */
	static String encode(byte[] bytes) {
		return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
	}

	static byte[] decode(String text) {
		// Text that is not valid Base64 makes the decoder throw IllegalArgumentException.
		return text == null ? null : Base64.getDecoder().decode(text);
	}
}
