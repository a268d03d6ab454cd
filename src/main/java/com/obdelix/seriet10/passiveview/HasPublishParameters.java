/*
 * Capability to write parameters into a WebFlowURL and expose the typed path they belong to.
 */
package com.obdelix.seriet10.passiveview;

public interface HasPublishParameters<P extends WebFlowPath>
{
	void publishParameters(WebFlowURL url);
	
	P getPath();
}
