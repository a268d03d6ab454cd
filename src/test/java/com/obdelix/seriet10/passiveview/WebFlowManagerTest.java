/*
 * Drives WebFlowManager navigation over a small tree: app with children a and b, and their
 * children a1 and b1. Each Node writes its attach, detach and leaving calls to one shared log, and
 * the tests compare that log's order with what they expect. The refuse and failure flags on Node,
 * and Guarded's answer, steer how navigation ends. The test Session writes alerts, URL fragments
 * and confirmations to the same log. The final checks use getLastPath to see where navigation
 * stopped.
 */
package com.obdelix.seriet10.passiveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obdelix.seriet10.passiveview.action.YesNoAction;
import com.obdelix.seriet10.passiveview.base.BaseApplicationSessionImpl;
import com.obdelix.seriet10.passiveview.base.BasePresenter;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class WebFlowManagerTest
{
	private final List<String> log = new ArrayList<String>();
	private final WebFlowManager manager = WebFlowManager.getInstance();
	private final Session app = new Session();
	/**
	 * The root is named app, so every URI below starts with "app/".
	 */
	private final Node root = new Node("app", null);
	private final Node a = new Node("a", root);
	private final Node a1 = new Node("a1", a);
	private final Node b = new Node("b", root);
	private final Node b1 = new Node("b1", b);

	class Node extends WebFlowPath implements HasLeaving
	{
		/**
		 * The default presenter publishes a null name and value, which adds nothing to a URL's
		 * string.
		 */
		Presenter presenter = new Pub(this, null, null);
		boolean refuse;
		Exception failure;

		Node(String name, Node parent)
		{
			super(name, parent, new PathConnections(), new ExcludedPaths());
		}

		@Override
		protected void registerChildren(PathConnections connections, ExcludedPaths excludedPaths)
		{
		}

		@Override
		protected boolean attach(Application app, WebFlowURL url) throws Exception
		{
			log.add("attach " + this + " " + url.getParameter("x"));
			if (failure != null)
				throw failure;
			// A set failure is thrown before refuse is looked at; refuse alone returns false and
			// stops the chain here.
			return !refuse;
		}

		@Override
		protected void detach(Application app)
		{
			log.add("detach " + this);
		}

		@Override
		public void leaving(Application app)
		{
			log.add("leaving " + this);
		}

		@Override
		public Presenter getPresenter(Application app)
		{
			return presenter;
		}
	}

	class Guarded extends Node implements HasCanLeave
	{
		boolean answer;

		Guarded(String name, Node parent)
		{
			super(name, parent);
		}

		@Override
		public void canLeave(Application app, WebFlowPath fromPath, WebFlowURL toURL, YesNoAction yesNoAction)
		{
			log.add("canLeave " + fromPath + " " + toURL);
			if (answer)
				yesNoAction.yes();
			else
				yesNoAction.no();
		}
	}

	class Pub extends BasePresenter<View, Node>
	{
		final String name;
		final Object value;

		Pub(Node path, String name, Object value)
		{
			super(WebFlowManagerTest.this.app, path);
			this.name = name;
			this.value = value;
		}

		@Override
		public void publishParameters(WebFlowURL url)
		{
			url.setParameter(name, value);
		}

		void forced(WebFlowURL to)
		{
			// Passing true forces the move, so canLeave is not asked (see
			// canLeaveDecidesUnlessForced).
			go(to, true);
		}
	}

	class Session extends BaseApplicationSessionImpl implements BrowserView
	{
		/**
		 * Only the first argument is logged: the URI, the exception or the message, depending on
		 * the code.
		 */
		public void alert(int messageCode, Object... args) { log.add("alert " + messageCode + " " + args[0]); }
		public void setURLFragment(String urlFragment) { log.add("url " + urlFragment); }
		public void updateUrl() { setURLFragment(getLastPath().newURL(this).toString()); }
		public void sendNavigationConfirmation() { log.add("confirmed"); }
		public BrowserView getBrowser() { return this; }
		public void setContent(View view) { }
		public void updateBreadCrumbs() { }
		public boolean isModalState() { return false; }
		public String getIdentifier() { return null; }
		public String getInitParameter(String name) { return null; }
		public String getCookie(String name) { return null; }
		public void setCookie(String name, String value) { }
		public void setCookie(String name, String value, long maxAgeValue, TimeUnit timeUnit) { }
		public Object setAttribute(String name, Object value) { return null; }
		public Object getAttribute(String name) { return null; }
		public Object removeAttribute(String name) { return null; }
		public void putEnvAttribute(String name, Object value) { }
		public Object getEnvAttribute(String name) { return null; }
		public <T extends View> T createView(Class<T> intfClass, Presenter parent) { return null; }
		public void markParentPresentersInvalid() { }
		public Principal getPrincipal() { return null; }
		public Object getSubject() { return null; }
		/**
		 * Tasks handed to sync never run in these tests.
		 */
		public void sync(Runnable runnable) { }
		public void waitForRestart() { }
		public void showConfirmNavigationDialog() { }
		public void forcePecGo(String table) { }
		public void showPecNotification(String message, String table, Integer id) { }
	}

	@Test
	public void goParsesTheURI() throws Exception
	{
		// In UTF-8, "h%C3%A9+%26" decodes to "hé &" ('+' becomes a space, %26 becomes '&'), and
		// each node on the chain sees it. y has no '=' and is set to "". The final fragment has no
		// query because the default presenters publish nothing.
		manager.go(app, "app/a/a1?x=h%C3%A9+%26&y");
		assertEquals(Arrays.asList("attach app hé &", "attach app/a hé &", "attach app/a/a1 hé &", "url app/a/a1"), log);

		log.clear();
		// The unknown segment leaves navigation at the root, and the log shows the root attached
		// without the query's x.
		manager.go(app, "app/nowhere?x=1");
		assertSame(root, app.getLastPath());
		assertTrue(log.contains("attach app null"));

		log.clear();
		// The broken escape makes the parser throw, which is reported as alert -3 with the URI.
		// Nothing is attached, and the last path stays the root.
		manager.go(app, "app/b?x=%zz");
		assertEquals(Arrays.asList("alert -3 app/b?x=%zz"), log);
		assertSame(root, app.getLastPath());
	}

	@Test
	public void movingToAnotherBranchLeavesAndDetachesWhatIsNotShared() throws Exception
	{
		manager.go(app, "app/a/a1");
		log.clear();
		// Trace: leaving runs top-down on the branch being left (a, then a1). Attach runs from the
		// root down the new branch, then the URL is updated. Only after that is the old branch
		// detached bottom-up (a1, then a).
		manager.go(app, "app/b/b1");
		assertEquals(Arrays.asList("leaving app/a", "leaving app/a/a1", "attach app null", "attach app/b null",
			"attach app/b/b1 null", "url app/b/b1", "detach app/a/a1", "detach app/a"), log);

		// With a sharing b's presenter, moving to app/a/a1 detaches b1 but not b.
		a.presenter = b.presenter;
		log.clear();
		manager.go(app, "app/a/a1");
		assertEquals("detach app/b/b1", log.get(log.size() - 1));
		assertTrue(!log.contains("detach app/b"));
	}

	@Test
	public void refusedAttachStopsTheChain() throws Exception
	{
		// a refuses, so a1 is never attached and the URL and last path stop at app/a.
		a.refuse = true;
		manager.go(app, "app/a/a1");
		assertEquals(Arrays.asList("attach app null", "attach app/a null", "url app/a"), log);
		assertSame(a, app.getLastPath());
	}

	@Test
	public void canLeaveDecidesUnlessForced() throws Exception
	{
		Guarded guarded = new Guarded("guarded", a);
		manager.go(app, "app/a/guarded");
		log.clear();
		manager.go(app, "app/b");
		// With answer false, canLeave gets the current path and the target URL. The no keeps
		// guarded and writes its URL back.
		assertEquals(Arrays.asList("canLeave app/a/guarded app/b", "url app/a/guarded"), log);
		assertSame(guarded, app.getLastPath());

		guarded.answer = true;
		// With answer true, the move goes through and ends with sendNavigationConfirmation.
		manager.go(app, "app/b");
		assertSame(b, app.getLastPath());
		assertEquals("confirmed", log.get(log.size() - 1));

		manager.go(app, "app/a/guarded");
		guarded.answer = false;
		log.clear();
		// The forced go skips canLeave even though answer is false: the first log entry is leaving
		// app/a.
		new Pub(guarded, "x", null).forced(new WebFlowURL(b));
		assertSame(b, app.getLastPath());
		assertEquals("leaving app/a", log.get(0));
	}

	@Test
	public void attachFailureReturnsToRoot() throws Exception
	{
		// NotAuthorizedException from attach gives alert -4 with the message and path. The root is
		// attached again, a1 and a are detached bottom-up, and the same exception reaches the
		// caller of manager.go.
		a1.failure = new NotAuthorizedException("app/a/a1", "Check", "denied");
		try
		{
			manager.go(app, "app/a/a1");
			fail();
		}
		catch (NotAuthorizedException exn)
		{
			assertSame(a1.failure, exn);
		}
		assertEquals(Arrays.asList("attach app null", "attach app/a null", "attach app/a/a1 null", "alert -4 denied [app/a/a1]",
			"attach app null", "detach app/a/a1", "detach app/a"), log);
		assertSame(root, app.getLastPath());

		a1.failure = null;
		a.failure = new IllegalStateException("broken");
		// Through app.go, another exception becomes alert -2 with its toString and is not thrown,
		// so no try is needed.
		app.go("app/a/a1");
		assertEquals("alert -2 java.lang.IllegalStateException: broken", log.get(log.size() - 1));
		assertSame(root, app.getLastPath());
	}

	@Test
	public void releaseDetachesUpToRoot() throws Exception
	{
		manager.go(app, "app/a/a1");
		log.clear();
		// release detaches the whole chain bottom-up, the root included, and clears the last path.
		app.release();
		assertEquals(Arrays.asList("detach app/a/a1", "detach app/a", "detach app"), log);
		assertEquals(null, app.getLastPath());
	}

	@Test
	public void newURLPublishesTheParametersOfTheChain() throws Exception
	{
		// Empty anonymous subclasses give the two presenters distinct classes. Only app, a and a1
		// publish into a1's URL, so b's y is absent. Of the array only "1 &" appears, encoded as
		// 1+%26.
		app.putPresenter(new Pub(a, "x", new String[] { "1 &", "2" }) { });
		app.putPresenter(new Pub(b, "y", "2") { });
		WebFlowURL url = a1.newURL(app);
		assertEquals("app/a/a1?x=1+%26", url.toString());

		// Parsing that string gives back "1 &", as the attach log shows.
		manager.go(app, url.toString());
		assertTrue(log.contains("attach app/a/a1 1 &"));
	}

	@Test
	public void parameterNamesCountInLetters()
	{
		List<String> names = new ArrayList<String>();
		// Names count like base-26 digits with a as zero: 0 gives "a", 25 gives "z", and 26 gives
		// "ba" (b=1, a=0).
		for (int i = 0; i < 27; i++)
			names.add(ParameterNameGenerator.next());
		assertEquals("a", names.get(0));
		assertEquals("z", names.get(25));
		assertEquals("ba", names.get(26));
	}
}
