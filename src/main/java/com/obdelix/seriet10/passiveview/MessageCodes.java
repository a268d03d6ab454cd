/*
 * Negative codes for BrowserView.alert; WebFlowManager sends INVALID_URI_PARAMETERS and
 * NOT_AUTORIZED_ERROR.
 */
package com.obdelix.seriet10.passiveview;

public interface MessageCodes
{
	public static final int UNEXPECTED_ERROR = -1;
	public static final int UNEXPECTED_URI = -2;
	public static final int INVALID_URI_PARAMETERS = -3;
	public static final int NOT_AUTORIZED_ERROR = -4;
}
