/*
 * Common marker for callback actions; extending Serializable lets implementations be serialized.
 */
package com.obdelix.seriet10.passiveview.action;

import java.io.Serializable;

public interface Action extends Serializable {}
