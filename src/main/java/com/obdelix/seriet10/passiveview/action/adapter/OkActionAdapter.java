/*
 * No-op OkAction whose ok() does nothing, so subclasses override it only when they need behaviour.
 */
package com.obdelix.seriet10.passiveview.action.adapter;

import com.obdelix.seriet10.passiveview.action.OkAction;

public class OkActionAdapter implements OkAction {
	private static final long serialVersionUID = 1L;
	public OkActionAdapter() {
	}
	@Override
	public void ok() {
	}
}
