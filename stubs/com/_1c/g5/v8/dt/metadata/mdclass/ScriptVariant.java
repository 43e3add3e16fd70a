// Stands in for the IDE's script variants.
package com._1c.g5.v8.dt.metadata.mdclass;

public enum ScriptVariant {
	ENGLISH, RUSSIAN
}
