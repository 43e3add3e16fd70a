// Stands in for the IDE's BM transaction.
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.common.util.URI;

public interface IBmTransaction {
	IBmObject getObjectByUri(URI uri);

	void rollback();
}
