/*
 * Guice module for the plugin's own classes. It binds the V8 and XML graphical scheme exporter
 * extensions so the injector creates them itself.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme;

import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.extension.GraphicalSchemeV8ExporterExtension;
import com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.xml.extension.GraphicalSchemeXmlExporterExtension;
import com.google.inject.Singleton;

import org.eclipse.core.runtime.Plugin;

public class InternalServicesModule
extends AbstractServiceAwareModule
{
    public InternalServicesModule(Plugin plugin)
    {
        super(plugin);
    }

    @Override
    protected void doConfigure()
    {
        // Singleton scope makes every injection point share one instance of each exporter
        // extension.
        bind(GraphicalSchemeV8ExporterExtension.class).in(Singleton.class);
        bind(GraphicalSchemeXmlExporterExtension.class).in(Singleton.class);
    }
}
