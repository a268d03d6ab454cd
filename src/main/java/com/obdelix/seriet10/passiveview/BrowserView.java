/*
 * Browser window view; WebFlowManager reports errors through alert with a MessageCodes value.
 */
package com.obdelix.seriet10.passiveview;

public interface BrowserView extends View
{
    void alert(int messageCode, Object... args);
    
    void setURLFragment(String urlFragment);
    
    void setContent(View view);
}
