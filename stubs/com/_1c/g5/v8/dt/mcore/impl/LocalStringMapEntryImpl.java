// Stands in for the IDE's entry of a local-string map (language code to text).
package com._1c.g5.v8.dt.mcore.impl;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Unlike a generated entry class with its own fields, this one keeps key and value as features of
 * a dynamic object.
 */
public class LocalStringMapEntryImpl extends DynamicEObjectImpl implements BasicEMap.Entry<String, String> {
	private int hash = -1;

	@Override
	public String getKey() {
		return (String) eGet(eClass().getEStructuralFeature("key"));
	}

	@Override
	public void setKey(String key) {
		eSet(eClass().getEStructuralFeature("key"), key);
	}

	@Override
	public int getHash() {
		if (hash == -1)
			hash = getKey() == null ? 0 : getKey().hashCode();
		return hash;
	}

	@Override
	public void setHash(int hash) {
		this.hash = hash;
	}

	@Override
	public String getValue() {
		return (String) eGet(eClass().getEStructuralFeature("value"));
	}

	@Override
	public String setValue(String value) {
		String old = getValue();
		eSet(eClass().getEStructuralFeature("value"), value);
		return old;
	}
}
