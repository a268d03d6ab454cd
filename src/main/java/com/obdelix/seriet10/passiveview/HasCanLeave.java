/*
 * WebFlowManager.go asks a current path implementing this before leaving; the YesNoAction's yes
 * performs the move and its no restores the URL.
 */
package com.obdelix.seriet10.passiveview;

import com.obdelix.seriet10.passiveview.action.YesNoAction;

public interface HasCanLeave
{
    void canLeave(Application app, WebFlowPath fromPath, WebFlowURL toURL, YesNoAction yesNoAction);
}
