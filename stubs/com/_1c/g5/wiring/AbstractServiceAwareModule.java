// Stands in for the IDE's wiring: a Guice module that can bind a type to an OSGi service.
package com._1c.g5.wiring;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;

import java.lang.annotation.Annotation;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public abstract class AbstractServiceAwareModule implements Module {
	private final Plugin plugin;
	private Binder binder;

	protected AbstractServiceAwareModule(Plugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void configure(Binder binder) {
		this.binder = binder;
		doConfigure();
	}

	protected abstract void doConfigure();

	protected <T> Binding<T> bind(Class<T> type) {
		return new Binding<>(type);
	}

	protected class Binding<T> {
		private final Class<T> type;

		Binding(Class<T> type) {
			this.type = type;
		}

		/** The service is looked up in the registry, through the plug-in's bundle, when it is injected. */
		public void toService() {
			binder.bind(type).toProvider((Provider<T>) () -> {
				BundleContext context = plugin.getBundle().getBundleContext();
				return context.getService(context.getServiceReference(type));
			});
		}

		public void in(Class<? extends Annotation> scope) {
			binder.bind(type).in(scope);
		}
	}
}
