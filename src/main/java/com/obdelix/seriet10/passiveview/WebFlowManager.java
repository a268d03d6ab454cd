/*
 * Singleton registry and navigator for the tree of WebFlowPath nodes. Every path registers itself
 * by absolute path string from its constructor, and a path with no parent becomes the root.
 * Navigation turns a URI into a WebFlowURL, may ask the current path whether it can be left, then
 * runs internalGo: notify leaving paths, attach each path from the root down to the target, and
 * detach old paths whose presenters are not shared with the new chain. On failure it attaches the
 * root URL instead, then detaches and rethrows.
 */
package com.obdelix.seriet10.passiveview;

import com.obdelix.seriet10.passiveview.action.YesNoAction;
import com.obdelix.seriet10.passiveview.util.QueryStringParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebFlowManager
{
    private static final Logger logger = Logger.getLogger(WebFlowManager.class.getName());
    
    /**
     * Eagerly created single instance; every WebFlowPath constructor registers into it, so all
     * paths share this one tree.
     */
    private static WebFlowManager instance = new WebFlowManager();
    
    public static WebFlowManager getInstance()
    {
        return instance;
    }
    
    /**
     * Keyed by absolute path string such as "root/a"; a second path with the same string replaces
     * the first.
     */
    private final Map<String, WebFlowPath> paths = new HashMap<String, WebFlowPath>();
    
    private WebFlowPath root;
    
    /**
     * Called from the WebFlowPath constructor before registerChildren, so a parent is registered
     * before any children it creates there; whichever parentless path registers last becomes the
     * root.
     */
    public void register(WebFlowPath path)
    {
        paths.put(path.getAbsolutePathString(), path);          
        
        if (path.getParent() == null)
            root = path;
    }

    public WebFlowPath getRoot()
    {
        return root;
    }
    
    /**
     * Returns null for an unregistered string; WebFlowPath.readResolve depends on this lookup.
     */
    public WebFlowPath getPath(String absolutePathString)
    {
        return paths.get(absolutePathString);
    }
    
    /**
     * Parses a raw URI into a WebFlowURL and navigates to it; a null or empty URI, or a path
     * string that is not registered, falls back to the root and drops any query.
     */
    public void go(Application application, String uri) throws Exception
    {
        assert root != null : "WebFlowManager was not properly initialize";
        
        WebFlowPath path;
        
        String query = null;
        
        if (uri == null || uri.isEmpty())
        {
            path = root;
        }
        else
        {
            // For "root/a?x=1" the path key is "root/a" and the query "x=1"; with several '?' only
            // the text between the first two becomes the query.
            final String[] parts = uri.split("\\?");
            
            path = paths.get(parts[0]);
            
            if (path != null)
            {
                query = parts.length > 1 ? parts[1] : null;
            }
            else
            {
                path = root;
            }
        }
        
        WebFlowURL url = new WebFlowURL(path);
        
        // A malformed query never reaches navigation: it is logged and shown as an
        // INVALID_URI_PARAMETERS alert carrying the URI and the exception.
        if (query != null && !query.isEmpty())
        {
            try
            {
                QueryStringParser.parse(url, query, "UTF-8");
            }
            catch (Exception exn)
            {
                logger.log(Level.WARNING, "Rejected query string from URI " + uri, exn);
                
                application.getBrowser().alert(MessageCodes.INVALID_URI_PARAMETERS, uri, exn);
                
                return; //only return, dont throw the exception
            }
        }
        
        go(application, url);
    }
    
    /**
     * Answer passed to HasCanLeave.canLeave: yes performs the pending move, no only asks the
     * application to restore its URL. As an inner class it uses the enclosing manager's
     * internalGo.
     */
    class YesNoActionImpl implements YesNoAction
    {

        private static final long serialVersionUID = 1L;
        private final ApplicationSession app;
        private final WebFlowURL toURL;
        private final WebFlowPath fromPath;
        /**
         * Failure from yes, read by go right after canLeave returns; an answer given later is only
         * stored here.
         */
        private Exception exn = null;
        
        public YesNoActionImpl(ApplicationSession app, WebFlowPath fromPath, WebFlowURL toURL)
        {
            this.app = app;
            this.toURL = toURL;
            this.fromPath = fromPath;
        }
        
        @Override
        public void yes()
        {
            try
            {
                internalGo(app, fromPath, toURL);
                // The confirmation is sent only after internalGo returns without throwing.
                app.sendNavigationConfirmation();
            }
            catch (NotAuthorizedException e)
            {
                exn = e;
                System.out.println(e.fullMessage());
                logger.log(Level.WARNING, e.fullMessage(), e);
                e.printStackTrace();
                no();
            }
            catch (Exception e)
            {
                // Other failures are stored and logged but, unlike the authorization case, do not
                // call no.
                exn = e;
                logger.log(Level.WARNING, "erro ao caminhar após validação de alterações nas telas", e);
                e.printStackTrace();
            }
        }
        
        @Override
        public void no()
        {
            app.updateUrl();
        }
     
        public Exception getExn()
        {
            return exn;
        }
    }
    
    public void go(Application application, WebFlowURL toURL) throws Exception
    {
        go(application, toURL, false);
    }
    
    /**
     * Asks a HasCanLeave last path before moving; the question is skipped when ignoreCanLeave is
     * set, when the last path is null or lacks HasCanLeave, or when the target path is the last
     * path itself.
     */
    public void go(Application application, WebFlowURL toURL, boolean ignoreCanLeave) throws Exception
    {
        assert root != null : "WebFlowManager was not properly initialized";
        
        // Covers runs without assertions enabled: with no root registered, navigation silently
        // does nothing.
        if (root == null)
            return;
        
        ApplicationSession app = (ApplicationSession) application;
        
        // With no previous path the move is treated as starting from the root.
        WebFlowPath fromPath = app.getLastPath();
        
        if (fromPath == null)
        {
            fromPath = root;
        }
        if (ignoreCanLeave || !(app.getLastPath() instanceof HasCanLeave) || app.getLastPath() == toURL.getPath())
        {
            internalGo(app, fromPath, toURL);
        }
        else
        {
            YesNoActionImpl yesNoAction = new YesNoActionImpl(app, fromPath, toURL);
            
            if (app.getLastPath() instanceof HasCanLeave)
                ((HasCanLeave)app.getLastPath()).canLeave(app, fromPath, toURL, yesNoAction);
            
            // Rethrows a failure that yes recorded before canLeave returned; go returns normally
            // when canLeave answered without failure or has not answered yet.
            if (yesNoAction.getExn() != null)
                throw yesNoAction.getExn();
        }
    }
    
    /**
     * Performs the move: notifies leaving paths, attaches the target chain, refreshes history and
     * breadcrumbs, and in every case detaches old paths no longer in use.
     */
    private void internalGo(ApplicationSession app, WebFlowPath fromPath, WebFlowURL toURL) throws Exception
    {
        final Map<String, WebFlowPath> lazyUnbind = new HashMap<String, WebFlowPath>();
        
        try
        {
            // Walks from the root down to fromPath; leaving is called only on paths for which
            // toURL.hasPath is false, but every one becomes a detach candidate.
            for (WebFlowPath path : fromPath.getAbsolutePath())
            {
                if (!toURL.hasPath(path))
                {
                    if (path instanceof HasLeaving)
                    {
                        ((HasLeaving) path).leaving(app);
                    }
                }
                
                lazyUnbind.put(path.getAbsolutePathString(), path);
            }
            
            // Attaching also adds each attached path to lazyUnbind, so the candidates span both
            // the old and the new chain; detach later drops the ones still in use.
            attach(app, lazyUnbind, toURL);
                
            app.updateHistory();
            app.updateBreadCrumbs();
        }
        catch (NotAuthorizedException exn)
        {
            // Authorization failures also alert with the exception message before falling back to
            // the root.
            app.getBrowser().alert(MessageCodes.NOT_AUTORIZED_ERROR, exn.getMessage());
            returnToRoot(app, fromPath, lazyUnbind);
            throw exn;
        }
        catch (Exception exn)
        {
            // If returnToRoot itself throws, its exception replaces exn, but finally still runs
            // detach.
            returnToRoot(app, fromPath, lazyUnbind);
            throw exn;
        }
        finally
        {
            detach(app, lazyUnbind);
        }
    }

    private void returnToRoot(ApplicationSession app, WebFlowPath fromPath, Map<String, WebFlowPath> lazyUnbind) throws Exception
    {
        if (fromPath != null)
        {
            // The root URL gets its parameters from the application through newURL; attaching it
            // moves the last path to the root, so detach measures from the root chain.
            WebFlowURL rootURL = getRoot().newURL(app);
            attach(app, lazyUnbind, rootURL);
        }
    }

    /**
     * Attaches from the root down and stops at the target or at the first path whose attach
     * returns false. Example: for root/a/b, if root/a returns false, the last path stays root/a
     * and root/a/b is not attached.
     */
    private void attach(ApplicationSession app, Map<String, WebFlowPath> lazyUnbind, WebFlowURL targetURL) throws Exception {
        List<WebFlowPath> absolutePath = targetURL.getAbsolutePath();
        
        for (WebFlowPath toPath : absolutePath)
        {
            // Set before attach, so if attach throws or refuses, the last path already names that
            // path and detach measures from it.
            app.setLastPath(toPath);
            lazyUnbind.put(toPath.getAbsolutePathString(), toPath);
            boolean accept = toPath.attach(app, targetURL);
            
            if (!accept || toPath == targetURL.getPath())
               break;
        }
    }

    /**
     * Detaches every candidate whose presenter is not the presenter of the last path or of one of
     * its ancestors, deepest level first.
     */
    private void detach(ApplicationSession app, Map<String, WebFlowPath> lazyUnbind)
    {
    	// Candidates are removed from the copy while lazyUnbind is reset to it each round, so the
    	// caller's map ends up holding exactly the paths about to be detached.
    	Map<String,WebFlowPath> finalLazyUnbind = new HashMap<String,WebFlowPath>();
    	finalLazyUnbind.putAll(lazyUnbind);
    	
        if (!lazyUnbind.isEmpty())
        {
        	WebFlowPath path = app.getLastPath();
        	while (path != null)
        	{
	        	for (WebFlowPath lazyUnbindPath : lazyUnbind.values())
	        	{
	        		// Presenters are compared by identity, so paths sharing one presenter
	        		// instance, or both returning null, count as in use and stay attached.
	        		if (lazyUnbindPath.getPresenter(app) == path.getPresenter(app))
	        		{
	        			finalLazyUnbind.remove(lazyUnbindPath.getAbsolutePathString());
	        		}
	        	}
	        	
	        	path = path.parent;
	        	
	        	lazyUnbind.clear();
	        	lazyUnbind.putAll(finalLazyUnbind);
        	} 
        	
        	// Nothing to detach when every candidate shares a presenter with the current chain.
        	if (finalLazyUnbind.isEmpty())
        	    return;
        	
            int maxLevel = -1;

            // Groups candidates by level (root is 0) so the loop below detaches children before
            // parents; for levels 2, 1 and 0 the order is 2, then 1, then 0.
            final Map<Integer, List<WebFlowPath>> levels = new HashMap<Integer, List<WebFlowPath>>();

            for (WebFlowPath unbindPath : finalLazyUnbind.values())
            {
                final Integer key = unbindPath.getLevel();
                
                List<WebFlowPath> levelPaths = levels.get(key);
                
                if (levelPaths == null)
                {
                    levels.put(key, levelPaths = new ArrayList<WebFlowPath>());
                }
                
                maxLevel = Math.max(maxLevel, unbindPath.getLevel());
                
                levelPaths.add(unbindPath);
            }

            for (int level = maxLevel; level >= 0; level--)
            {
                final List<WebFlowPath> levelPaths = levels.get(level);
                
                if (levelPaths != null)
                {
                    for (WebFlowPath unbindPath : levelPaths)
                    {
                        // A failing detach is logged and skipped so the remaining paths are still
                        // detached.
                        try
                        {
                            unbindPath.detach(app);
                        }
                        catch (Exception exn)
                        {
                            logger.log(Level.WARNING, "Unexpected exception releasing resources", exn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tears down the current chain from the last path up to the root, detaching each and moving
     * the last path up, so it ends as null; failures are logged and the walk goes on.
     */
    public void release(Application application)
    {
        ApplicationSession app = (ApplicationSession) application;
        
        WebFlowPath path = app.getLastPath();
        
        while (path != null)
        {
            try
            {
                path.detach(app);
            }            
            catch (Exception exn)
            {
                logger.log(Level.WARNING, "Unexpected exception releasing resources", exn);                
            }
            
            app.setLastPath(path = path.parent);            
        }
    }
}
