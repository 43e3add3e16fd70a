// Stands in for the translation tool's settings of a feature, with the flags its builder was given.
package com.e1c.langtool.v8.dt.settings;

import com.e1c.langtool.emf.settings.EFeatureSettings;

import org.eclipse.emf.ecore.EStructuralFeature;

public final class V8FeatureSettings implements EFeatureSettings {
	private EStructuralFeature feature;
	private boolean interfaceString, model, id, camelCase, unique, preferContext;

	@Override
	public EStructuralFeature getEFeature() {
		return feature;
	}

	@Override
	public boolean isInterface() {
		return interfaceString;
	}

	@Override
	public String toString() {
		return feature.getEContainingClass().getName() + "." + feature.getName() + (interfaceString ? " interface" : "")
				+ (model ? " model" : "") + (id ? " id" : "") + (camelCase ? " camelCase" : "")
				+ (unique ? " unique" : "") + (preferContext ? " preferContext" : "");
	}

	public static class Builder {
		private final V8FeatureSettings settings = new V8FeatureSettings();

		public Builder setFeature(EStructuralFeature feature) {
			settings.feature = feature;
			return this;
		}

		public Builder setInterface() {
			settings.interfaceString = true;
			return this;
		}

		public Builder setModel() {
			settings.model = true;
			return this;
		}

		public Builder setId() {
			settings.id = true;
			return this;
		}

		public Builder setCamelCase() {
			settings.camelCase = true;
			return this;
		}

		public Builder setUnique() {
			settings.unique = true;
			return this;
		}

		public Builder setPreferContext() {
			settings.preferContext = true;
			return this;
		}

		public EFeatureSettings build() {
			return settings;
		}
	}
}
