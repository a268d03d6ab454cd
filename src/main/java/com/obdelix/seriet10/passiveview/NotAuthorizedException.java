/*
 * Checked exception carrying the denied path and a class name; the message gets the path appended
 * in brackets, so message "denied" with path "root/a" reads "denied [root/a]".
 */
package com.obdelix.seriet10.passiveview;

public class NotAuthorizedException extends Exception
{
    private final String className;
    private final String path;
    private static final long serialVersionUID = 1L;

    public NotAuthorizedException(String path, String className, String message)
    {
        super(message + " [" + path + "]");
        
        this.path = path;
        
        this.className = className;
    }
    
    public String getClassName()
    {
        return className;
    }
    
    public String getPath()
    {
        return path;
    }

    /**
     * Prefixes the class name, e.g. "Shop -> denied [root/a]".
     */
    public String fullMessage()
    {
        return className + " -> " + this.getMessage();
    }
}
