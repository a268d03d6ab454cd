/*
 * Paths implementing this get leaving called by WebFlowManager when navigation moves off them.
 */
package com.obdelix.seriet10.passiveview;

public interface HasLeaving
{
	void leaving(Application app);
}
