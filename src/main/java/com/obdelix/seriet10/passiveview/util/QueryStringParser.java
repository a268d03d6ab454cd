package com.obdelix.seriet10.passiveview.util;

import com.obdelix.seriet10.passiveview.WebFlowURL;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QueryStringParser {
	/**
	 * Sets each "name=value" pair of the query on the URL, decoded with the given encoding. A
	 * broken escape such as "%zz" throws IllegalArgumentException.
	 */
	public static void parse(WebFlowURL url, String query, String encoding) throws UnsupportedEncodingException {
		for (String pair : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			url.setParameter(URLDecoder.decode(nameValue[0], encoding), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], encoding) : "");
		}
	}
}
