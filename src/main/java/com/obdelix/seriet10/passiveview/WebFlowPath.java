/*
 * Node in the navigation tree that WebFlowManager walks. Each node keeps its parent, a
 * slash-joined absolute path string and an unmodifiable list of nodes from the root to itself, and
 * registers itself with the manager on construction. Subclasses supply the presenter and the
 * attach and detach steps the manager runs during navigation.
 */
package com.obdelix.seriet10.passiveview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class WebFlowPath
{
	private final String name;
	private String absolutePathString;
	/**
	 * Transient, like absolutePath; after deserialization readResolve returns the registered
	 * instance, which still has both.
	 */
	final transient WebFlowPath parent;
	private final transient List<WebFlowPath> absolutePath;

	public WebFlowPath(String name, WebFlowPath parent, PathConnections connections, ExcludedPaths excludedPaths)
	{
		this.parent = parent;

		this.name = name;

		if (parent != null)
		{
		    // For parent "root" and name "a" this gives "root/a" and the list [root, root/a].
		    this.absolutePathString = parent.getAbsolutePathString() + "/" + name;

			WebFlowPath[] array = new WebFlowPath[parent.absolutePath.size() + 1];

			parent.absolutePath.toArray(array);

			array[array.length - 1] = this;

			this.absolutePath = Collections.unmodifiableList(Arrays.asList(array));
		}
		else
		{
		    this.absolutePathString = name;

			WebFlowPath[] array = { this };

			this.absolutePath = Collections.unmodifiableList(Arrays.asList(array));
		}

		WebFlowManager.getInstance().register(this);

		// Runs from this constructor, before any subclass constructor body or field initializer,
		// so subclass fields are still at their default values inside registerChildren.
		registerChildren(connections, excludedPaths);
	}

	protected abstract void registerChildren(PathConnections connections, ExcludedPaths excludedPaths);

	/**
	 * Deserialization resolves to the registered node with the same absolute path string, or null
	 * if none is registered.
	 */
	protected final Object readResolve()
	{
		return WebFlowManager.getInstance().getPath(absolutePathString);
	}

	/**
	 * Returning false makes WebFlowManager stop attaching deeper paths of the URL.
	 */
	protected abstract boolean attach(Application app, WebFlowURL url) throws Exception;

	protected abstract void detach(Application app);

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return absolutePathString;
	}

	public WebFlowPath getParent()
	{
		return parent;
	}

	public String getAbsolutePathString()
	{
		return absolutePathString;
	}

	public List<WebFlowPath> getAbsolutePath()
	{
		return absolutePath;
	}

	/**
	 * The root is level 0; WebFlowManager detaches higher levels first.
	 */
	public int getLevel()
	{
		return absolutePath.size() - 1;
	}

	/**
	 * True when path is this node or one of its ancestors, compared by identity.
	 */
	public boolean contains(WebFlowPath path)
	{
		WebFlowPath node = this;

		while (node != null)
		{
			if (node == path)
			{
				return true;
			}

			node = node.parent;
		}

		return false;
	}

	public WebFlowURL newURL(Application app)
	{
		WebFlowURL url = new WebFlowURL(this);
		
		url.loadParameters(app);
		
		return url;
	}

	public abstract Presenter getPresenter(Application app);

	/**
	 * Null for the root.
	 */
	public Presenter getParentPresenter(Application app)
	{
		WebFlowPath path = getParent();
	
		if (path != null)
		{
			return path.getPresenter(app);
		}
	
		return null;
	}	
}
