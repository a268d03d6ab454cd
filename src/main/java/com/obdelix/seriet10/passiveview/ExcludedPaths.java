/*
 * Named list of path classes passed to WebFlowPath constructors and registerChildren.
 */
package com.obdelix.seriet10.passiveview;

import java.util.ArrayList;

public class ExcludedPaths extends ArrayList<Class<WebFlowPath>>
{
    private static final long serialVersionUID = 1L;
}
