/*
 * Holder tying a view interface, its implementation class and a presenter class together in final
 * fields; the type bounds require the implementation class to be a subtype of the interface.
 */
package com.obdelix.seriet10.passiveview;

public class BindViewPresenter<T extends View, I extends T, P extends Presenter>
{
	private final Class<T> viewIntfClass;
    private final Class<I> viewImplClass;
    private final Class<P> presenterClass;
    
    public BindViewPresenter(Class<T> viewIntfClass, Class<I> viewImplClass, Class<P> presenterClass)
    {
        this.viewIntfClass = viewIntfClass;
        this.viewImplClass = viewImplClass;
        this.presenterClass = presenterClass;
    }
    
    public Class<T> getViewIntfClass()
    {
        return viewIntfClass;
    }
    
    public Class<I> getViewImplClass()
    {
        return viewImplClass;
    }
    
    public Class<P> getPresenterClass()
    {
        return presenterClass;
    }
}
