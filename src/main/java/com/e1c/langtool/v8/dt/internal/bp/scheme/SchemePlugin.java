/*
 * Bundle activator that keeps the running instance in a static field and, on start, builds a Guice
 * injector from the external-dependencies and internal-services modules; stop clears both. The
 * static log helpers go through that instance, so they need the bundle started.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator: creates the plugin's Guice injector when the bundle starts.
 */
public class SchemePlugin
    extends Plugin
{
    /**
     * Plug-in id carried by every status this class creates.
     */
    public static final String PLUGIN_ID = "com.e1c.langtool.v8.dt.bp.scheme"; //$NON-NLS-1$

    private static SchemePlugin plugin;

    private Injector injector;

    public static SchemePlugin getDefault()
    {
        return plugin;
    }

    public static void log(IStatus status)
    {
        plugin.getLog().log(status);
    }

    public static void logError(Throwable throwable)
    {
        // The status message is the throwable's own message, which can be null.
        log(new Status(IStatus.ERROR, PLUGIN_ID, throwable.getMessage(), throwable));
    }

    public static IStatus createWarningStatus(String message)
    {
        // Only builds the status; logging it is left to the caller.
        return new Status(IStatus.WARNING, PLUGIN_ID, message);
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        plugin = this;
        // The instance is published before the injector is built.
        injector = Guice.createInjector(new ExternalDependenciesModule(this), new InternalServicesModule(this));
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // getInjector returns null from here on.
        injector = null;
        plugin = null;
        super.stop(context);
    }

    public Injector getInjector()
    {
        return injector;
    }
}
