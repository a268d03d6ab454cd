/*
 * Action variant with two callbacks, one for each answer of a yes/no choice.
 */
package com.obdelix.seriet10.passiveview.action;

public interface YesNoAction extends Action {

    void yes();
    void no();
}
