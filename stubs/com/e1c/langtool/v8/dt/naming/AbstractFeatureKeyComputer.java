// Stands in for the translation tool's base of the key computers.
package com.e1c.langtool.v8.dt.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AbstractFeatureKeyComputer {
	public abstract boolean isSupported(EObject object);

	public abstract FeatureKey computeFqn(EObject object);

	protected FeatureKey toFeatureKey(String segment) {
		return new SegmentFeatureKey(List.of(segment));
	}

	/** The parent's key, then the containing feature and, in a list, the index. */
	protected FeatureKey computeListOrParent(EObject object) {
		EObject parent = object.eContainer();
		FeatureKey result = parent == null ? null : computeFqn(parent);
		if (result == null)
			return null;
		EStructuralFeature feature = object.eContainingFeature();
		result = result.append(toFeatureKey(feature.getName()));
		if (feature.isMany())
			result = result.append(toFeatureKey(Integer.toString(((List<?>) parent.eGet(feature)).indexOf(object))));
		return result;
	}
}
