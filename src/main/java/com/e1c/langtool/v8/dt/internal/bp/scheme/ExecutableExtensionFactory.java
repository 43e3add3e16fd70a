/*
 * Lets Eclipse extension points create their classes through this plugin's Guice injector, with
 * its bundle as the loading context.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

public class ExecutableExtensionFactory
    extends AbstractGuiceAwareExecutableExtensionFactory
{
    @Override
    protected Bundle getBundle()
    {
        return SchemePlugin.getDefault().getBundle();
    }

    @Override
    protected Injector getInjector()
    {
        return SchemePlugin.getDefault().getInjector();
    }
}
