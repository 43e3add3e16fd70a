// Stands in for the IDE's BM URI helper.
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.common.util.URI;

public final class BmUriUtil {
	private BmUriUtil() {
	}

	public static URI createTopBmObjectUri(String projectName, String fqn) {
		return URI.createHierarchicalURI("bm", projectName, null, new String[] { fqn }, null, null);
	}
}
