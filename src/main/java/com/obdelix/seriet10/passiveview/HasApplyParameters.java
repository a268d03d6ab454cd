/*
 * Optional capability for applying a WebFlowURL's parameters, returning a boolean result.
 */
package com.obdelix.seriet10.passiveview;

public interface HasApplyParameters
{
	boolean applyParameters(WebFlowURL url, boolean alert) throws Exception;
}
