// Stands in for the IDE's lifecycle phases.
package com._1c.g5.v8.dt.lifecycle;

public enum LifecyclePhase {
	LINKING
}
