/*
 * Marker type for views; like Presenter it only inherits release.
 */
package com.obdelix.seriet10.passiveview;

public interface View extends Releasable
{
    
}
