package com.obdelix.seriet10.passiveview;

import com.obdelix.seriet10.passiveview.util.WebFlowURLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A target path with its parameters. toString gives the form that WebFlowManager.go(app, uri)
 * parses: "app/list?name=value&...".
 */
public class WebFlowURL
{
	private final WebFlowPath path;
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public WebFlowURL(WebFlowPath path)
	{
		this.path = path;
	}

	public WebFlowPath getPath()
	{
		return path;
	}

	public List<WebFlowPath> getAbsolutePath()
	{
		return path.getAbsolutePath();
	}

	/**
	 * True for the URL's path or any of its ancestors.
	 */
	public boolean hasPath(WebFlowPath p)
	{
		return path.contains(p);
	}

	public void loadParameters(Application app)
	{
		((ApplicationSession) app).publishParameters(this);
	}

	public void setParameter(String name, Object value)
	{
		parameters.put(name, value);
	}

	public String getParameter(String name)
	{
		return WebFlowURLUtil.castValueToString(parameters.get(name));
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(path.getAbsolutePathString());

		try
		{
			for (String name : parameters.keySet())
			{
				// A parameter without a value (null or an empty array) is left out.
				String value = getParameter(name);

				if (value != null)
				{
					builder.append(builder.indexOf("?") < 0 ? '?' : '&');
					builder.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			}
		}
		catch (UnsupportedEncodingException exn)
		{
			throw new IllegalStateException(exn);
		}

		return builder.toString();
	}
}
