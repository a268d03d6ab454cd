/*
 * Marker type for presenters; adds nothing beyond release from Releasable.
 */
package com.obdelix.seriet10.passiveview;

public interface Presenter extends Releasable
{

}
