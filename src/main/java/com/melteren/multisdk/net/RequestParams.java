package com.melteren.multisdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, in the order they were put.
 */
public class RequestParams {
	final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting a key again replaces its value but keeps the key at its first position in the
		// form.
		fields.put(key, value);
	}
}
