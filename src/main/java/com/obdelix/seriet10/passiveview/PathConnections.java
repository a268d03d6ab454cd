/*
 * Named map from a path class to a path instance, passed to WebFlowPath constructors and
 * registerChildren.
 */
package com.obdelix.seriet10.passiveview;

import java.util.HashMap;

public class PathConnections extends HashMap<Class<WebFlowPath>, WebFlowPath>
{
    private static final long serialVersionUID = 1L;
}
