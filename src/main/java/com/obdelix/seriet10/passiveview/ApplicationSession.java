/*
 * Adds the hooks WebFlowManager drives while navigating: setLastPath on each attach step and
 * updateBreadCrumbs after a move succeeds.
 */
package com.obdelix.seriet10.passiveview;

public interface ApplicationSession extends Application, Releasable
{
    void setLastPath(WebFlowPath lastPath);

    void publishParameters(WebFlowURL url);
    
    void updateBreadCrumbs();
    
    @Override
    void markParentPresentersInvalid();

    boolean isModalState();
}
