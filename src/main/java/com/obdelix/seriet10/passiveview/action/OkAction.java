/*
 * Action variant exposing one callback, ok(), for a single acknowledgement.
 */
package com.obdelix.seriet10.passiveview.action;

public interface OkAction extends Action {
    void ok();
}
