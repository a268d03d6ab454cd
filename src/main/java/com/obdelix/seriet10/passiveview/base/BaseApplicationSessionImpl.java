/*
 * Holds per-session presenters keyed by class name in insertion order, and hands navigation,
 * release and root path lookup to the WebFlowManager singleton. Presenters are stored by
 * putPresenter and later fetched or removed by class. publishParameters walks them in registration
 * order and lets each one that publishes parameters write into a URL whose path contains its own.
 * The last visited path is kept here for callers to set and read.
 */
package com.obdelix.seriet10.passiveview.base;

import com.obdelix.seriet10.passiveview.Application;
import com.obdelix.seriet10.passiveview.ApplicationSession;
import com.obdelix.seriet10.passiveview.HasPublishParameters;
import com.obdelix.seriet10.passiveview.MessageCodes;
import com.obdelix.seriet10.passiveview.Presenter;
import com.obdelix.seriet10.passiveview.WebFlowManager;
import com.obdelix.seriet10.passiveview.WebFlowPath;
import com.obdelix.seriet10.passiveview.WebFlowURL;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseApplicationSessionImpl implements ApplicationSession {
	protected static final Logger logger = Logger.getLogger(Application.class.getName());

	/**
	 * Keyed by getClass().getName(), so a second presenter of the same class replaces the first,
	 * and lookups must pass the exact runtime class, not a supertype.
	 */
	protected final Map<String, Presenter> presenters = new LinkedHashMap<String, Presenter>();

	private WebFlowPath lastPath;

	public WebFlowPath getPath() {
		return WebFlowManager.getInstance().getRoot();
	}

	@Override
	public <P extends Presenter> P putPresenter(P presenter) {
		@SuppressWarnings("unchecked")
		P old = (P) presenters.put(presenter.getClass().getName(), presenter);
		return old;
	}

	@Override
	public <P extends Presenter> P getPresenter(Class<P> presenterClass) {
		@SuppressWarnings("unchecked")
		P instance = (P) presenters.get(presenterClass.getName());
		return instance;
	}

	@Override
	public <P extends Presenter> P removePresenter(Class<P> presenterClass) {
		@SuppressWarnings("unchecked")
		P instance = (P) presenters.remove(presenterClass.getName());
		return instance;
	}

	@Override
	public void release() {
		WebFlowManager.getInstance().release(this);
	}

	@Override
	public void setLastPath(WebFlowPath path) {
		lastPath = path;
	}

	@Override
	public WebFlowPath getLastPath() {
		return lastPath;
	}

	@Override
	public void go(WebFlowURL to) throws Exception {
		WebFlowManager.getInstance().go(this, to);
	}

	@Override
	public void go(WebFlowURL to, boolean force) throws Exception {
		WebFlowManager.getInstance().go(this, to, force);
	}

	/**
	 * Unlike the WebFlowURL overloads, this one does not throw: failures are logged and shown to
	 * the user as an alert.
	 */
	public void go(String uri) {
		try {
			WebFlowManager.getInstance().go(this, uri);
		} catch (Exception exn) {
			logger.log(Level.SEVERE, "URI \"" + uri + "\" unaccessable.", exn);  //$NON-NLS-1$ //$NON-NLS-2$
			getBrowser().alert(MessageCodes.UNEXPECTED_URI, exn);
		}
	}

	@Override
	public void publishParameters(WebFlowURL url) {
		for (Iterator<Presenter> it = presenters.values().iterator(); it.hasNext();) {
			Presenter presenter = it.next();
			if (presenter instanceof HasPublishParameters) {
				HasPublishParameters<?> publisher = (HasPublishParameters<?>) presenter;
				// Only presenters whose own path lies within the URL's path, as
				// WebFlowPath.contains decides, add their parameters.
				if (url.getPath().contains(publisher.getPath())) {
					publisher.publishParameters(url);
				}
			}
		}
	}

	@Override
	public void updateHistory() {
		updateUrl();
	}
}
