/*
 * Builds a four-page tree (shop with children catalog and cart, catalog with child item) and
 * passes each command-line URI to one session's go. When a page attaches, Page creates its
 * presenter reflectively and registers it with the application. The presenter then reads the
 * page's one query parameter from the URL, and the value is printed. Detach removes the presenter
 * by the same class. PagePresenter reads and writes that same parameter name, so applyParameters
 * and publishParameters carry one value per page. Session plays the browser by printing alerts and
 * URL fragments and leaves everything else empty or null.
 */
import com.obdelix.seriet10.passiveview.Application;
import com.obdelix.seriet10.passiveview.BrowserView;
import com.obdelix.seriet10.passiveview.ExcludedPaths;
import com.obdelix.seriet10.passiveview.HasLeaving;
import com.obdelix.seriet10.passiveview.PathConnections;
import com.obdelix.seriet10.passiveview.Presenter;
import com.obdelix.seriet10.passiveview.View;
import com.obdelix.seriet10.passiveview.WebFlowPath;
import com.obdelix.seriet10.passiveview.WebFlowURL;
import com.obdelix.seriet10.passiveview.base.BaseApplicationSessionImpl;
import com.obdelix.seriet10.passiveview.base.BasePresenter;

import java.security.Principal;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The caller's part: a tree of paths, a presenter for each, and a session whose browser prints to
 * standard output. Navigates to each URI given on the command line.
 */
public class Example
{
	public static void main(String[] args)
	{
		// shop has no parent, so it is the root and each URI names it first, as in
		// shop/catalog/item?id=7.
		Page shop = new Page("shop", null, "user", ShopPresenter.class);
		Page catalog = new Page("catalog", shop, "page", CatalogPresenter.class);
		// item and cart are kept in no variable; passing the parent to the constructor is what
		// puts them in the tree.
		new Page("item", catalog, "id", ItemPresenter.class);
		new Page("cart", shop, "coupon", CartPresenter.class);

		Session session = new Session();

		for (String uri : args)
		{
			System.out.println("go " + uri);
			// Every URI navigates the same session, so pages attached by one URI can stay attached
			// for the next.
			session.go(uri);
		}
	}
}

class Page extends WebFlowPath implements HasLeaving
{
	final String parameter;
	final Class<? extends PagePresenter> presenterClass;

	Page(String name, Page parent, String parameter, Class<? extends PagePresenter> presenterClass)
	{
		super(name, parent, new PathConnections(), new ExcludedPaths());
		this.parameter = parameter;
		this.presenterClass = presenterClass;
	}

	@Override
	protected void registerChildren(PathConnections connections, ExcludedPaths excludedPaths)
	{
		// the children are built in main
	}

	@Override
	protected boolean attach(Application app, WebFlowURL url) throws Exception
	{
		// The presenter class must declare a constructor taking exactly (Application, Page), as
		// the four subclasses do; otherwise getDeclaredConstructor throws and the exception leaves
		// attach.
		PagePresenter presenter = presenterClass.getDeclaredConstructor(Application.class, Page.class).newInstance(app, this);
		// The presenter is registered by its class before reading parameters, which is how
		// getPresenter and detach find it again through presenterClass.
		app.putPresenter(presenter);
		presenter.applyParameters(url, true);
		System.out.println("  attach " + this + " " + parameter + "=" + presenter.value);
		// Returning true lets navigation go on to the child page; false would end the chain at
		// this page.
		return true;
	}

	@Override
	protected void detach(Application app)
	{
		app.removePresenter(presenterClass);
		System.out.println("  detach " + this);
	}

	@Override
	public void leaving(Application app)
	{
		System.out.println("  leaving " + this);
	}

	@Override
	public Presenter getPresenter(Application app)
	{
		return app.getPresenter(presenterClass);
	}
}

class PagePresenter extends BasePresenter<View, Page>
{
	/**
	 * The raw parameter string, or null when the URL lacks it.
	 */
	String value;

	PagePresenter(Application app, Page page)
	{
		super(app, page);
	}

	@Override
	public boolean applyParameters(WebFlowURL url, boolean initialization)
	{
		// path is the Page given to the constructor, so each presenter reads its own page's
		// parameter name; the result is true whatever the URL holds.
		value = url.getParameter(path.parameter);
		return true;
	}

	@Override
	public void publishParameters(WebFlowURL url)
	{
		// A null value is later dropped when the URL is turned into a string.
		url.setParameter(path.parameter, value);
	}
}

/**
 * Presenters are stored, looked up and removed by class here, so each page gets its own subclass;
 * two pages sharing one class would share one slot.
 */
class ShopPresenter extends PagePresenter { ShopPresenter(Application app, Page page) { super(app, page); } }
class CatalogPresenter extends PagePresenter { CatalogPresenter(Application app, Page page) { super(app, page); } }
class ItemPresenter extends PagePresenter { ItemPresenter(Application app, Page page) { super(app, page); } }
class CartPresenter extends PagePresenter { CartPresenter(Application app, Page page) { super(app, page); } }

class Session extends BaseApplicationSessionImpl implements BrowserView
{
	public void alert(int messageCode, Object... args) { System.out.println("  alert " + messageCode + " " + Arrays.toString(args)); }
	public void setURLFragment(String urlFragment) { System.out.println("  url #" + urlFragment); }
	/**
	 * newURL collects the parameters of the last path's chain, and the resulting string is printed
	 * as the fragment.
	 */
	public void updateUrl() { setURLFragment(getLastPath().newURL(this).toString()); }
	public BrowserView getBrowser() { return this; }
	public void setContent(View view) { }
	public void sendNavigationConfirmation() { }
	public void updateBreadCrumbs() { }
	public boolean isModalState() { return false; }
	public String getIdentifier() { return "example"; }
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
	 * Runs the task at once on the calling thread.
	 */
	public void sync(Runnable runnable) { runnable.run(); }
	public void waitForRestart() { }
	public void showConfirmNavigationDialog() { }
	public void forcePecGo(String table) { }
	public void showPecNotification(String message, String table, Integer id) { }
}
