/*
 * Base for presenters that pair an Application with a flow path and an optional view. The
 * parameter hooks default to accepting every URL and publishing nothing, so subclasses override
 * only what they use. The navigation helpers go through the application and turn failures into a
 * browser alert naming the target path instead of throwing.
 */
package com.obdelix.seriet10.passiveview.base;

import com.obdelix.seriet10.passiveview.Application;
import com.obdelix.seriet10.passiveview.HasApplyParameters;
import com.obdelix.seriet10.passiveview.HasPublishParameters;
import com.obdelix.seriet10.passiveview.MessageCodes;
import com.obdelix.seriet10.passiveview.Presenter;
import com.obdelix.seriet10.passiveview.Releasable;
import com.obdelix.seriet10.passiveview.View;
import com.obdelix.seriet10.passiveview.WebFlowPath;
import com.obdelix.seriet10.passiveview.WebFlowURL;

public abstract class BasePresenter<VIEW extends View, PATH extends WebFlowPath>
	implements Presenter, HasPublishParameters<PATH>, HasApplyParameters, Releasable {


	protected final Application app;
	protected final PATH path;
	protected VIEW view;

	/**
	 * The no-argument form leaves app and path null, and the navigation and alert helpers need app
	 * to be set.
	 */
	public BasePresenter() {
		app = null;
		path = null;
	}

	public BasePresenter(Application app, PATH path) {
		this.app = app;
		this.path = path;
	}

	@Override
	public void release() {
		// The null check lets release run more than once: the view is released the first time and
		// then dropped.
		if(view != null) {
			this.view.release();
			view = null;
		}
	}

	@Override
	public boolean applyParameters(WebFlowURL url, boolean initialization) throws Exception {
		return true;
	}

	@Override
	public void publishParameters(WebFlowURL url) {
	}

	@Override
	public PATH getPath() {
		return path;
	}

	public VIEW getView() {
		return view;
	}

	protected void go(WebFlowURL to) {
		go(to, false);
	}

	protected void go(WebFlowURL to, boolean force) {
		try {
			app.go(to, force);
		}
		catch (Exception e) {
			app.getBrowser().alert(MessageCodes.UNEXPECTED_URI, to.getPath().getAbsolutePathString(), e);
		}
	}

	protected void alert(WebFlowURL to, Throwable e) {
		e.printStackTrace();
		app.getBrowser().alert(MessageCodes.UNEXPECTED_URI, to.getPath().getAbsolutePathString(), e);
	}
}
