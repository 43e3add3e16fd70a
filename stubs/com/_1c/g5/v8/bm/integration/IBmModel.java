// Stands in for the IDE's BM model of a project.
package com._1c.g5.v8.bm.integration;

import com._1c.g5.v8.bm.core.IBmTransaction;

public interface IBmModel {
	Engine getEngine();

	interface Engine {
		IBmTransaction getCurrentTransaction();

		IBmTransaction beginReadOnlyTransaction(boolean exclusive);
	}
}
