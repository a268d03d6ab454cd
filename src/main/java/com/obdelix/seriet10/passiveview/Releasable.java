/*
 * Contract for objects that free their resources through release; View, Presenter and
 * ApplicationSession extend it.
 */
package com.obdelix.seriet10.passiveview;

public interface Releasable
{
    void release();
}
