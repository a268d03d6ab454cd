/*
 * Declares the services a presenter reaches through its application: cookies, init parameters,
 * attribute stores, a presenter registry keyed by class, navigation, the browser view, view
 * creation and the current user. WebFlowManager casts every Application it receives in go and
 * release to ApplicationSession, so an implementation passed there must also implement that
 * subinterface.
 */
package com.obdelix.seriet10.passiveview;

import java.security.Principal;
import java.util.concurrent.TimeUnit;

public interface Application extends Presenter
{
    String getIdentifier();
    
    String getInitParameter(String name);
    
    String getCookie(String name);
    
    void setCookie(String name, String value);
    
    void setCookie(String name, String value, long maxAgeValue, TimeUnit timeUnit);

    Object setAttribute(String name, Object value);
    
    Object getAttribute(String name);
    
    Object removeAttribute(String name);
    
    void putEnvAttribute(String name, Object value);

    Object getEnvAttribute(String name);
    
    <P extends Presenter> P putPresenter(P presenter);
    
    <P extends Presenter> P getPresenter(Class<P> clazz);
    
    <P extends Presenter> P removePresenter(Class<P> clazz);
    
    void go(WebFlowURL url) throws Exception;
    
    void go(WebFlowURL url, boolean force) throws Exception;
    
    void updateHistory();
    
    /**
     * WebFlowManager shows rejected query strings and authorization failures through this view's
     * alert.
     */
    BrowserView getBrowser();
    
    void updateUrl();
    
    <T extends View> T createView(Class<T> intfClass, Presenter parent) throws Exception;
    
    void markParentPresentersInvalid();    
    
    Principal getPrincipal();

    Object getSubject();
    
    /**
     * WebFlowManager treats a null result as starting navigation from the root path.
     */
    WebFlowPath getLastPath();

    void sync(Runnable runnable);
    
    void waitForRestart();
    
    void showConfirmNavigationDialog();
    
    void sendNavigationConfirmation();
    
    void forcePecGo(String table);
    
    void showPecNotification(String message, String table, Integer id);
}
