/*
 * Action variant that adds a cancel callback to the yes and no choices.
 */
package com.obdelix.seriet10.passiveview.action;

public interface YesNoCancelAction extends Action {

    void yes();
    void no();
    void cancel();
}
