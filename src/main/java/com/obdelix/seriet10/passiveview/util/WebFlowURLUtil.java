/*
 * Reduces a parameter value to one string: strings pass unchanged, arrays use their first element
 * recursively, other objects use toString, and null stays null.
 */
package com.obdelix.seriet10.passiveview.util;

import java.lang.reflect.Array;

public class WebFlowURLUtil {
	public final static String castValueToString(Object value) {
		if(value instanceof String) {
			return (String) value;
		}
		if(value != null) {
			if(value.getClass().isArray()) {
				// an empty array carries no value
				if(Array.getLength(value) == 0) {
					return null;
				}
				Object firstValue = Array.get(value, 0);
				return castValueToString(firstValue);
			}
			return value.toString();
		}
		return null;
	}
}
