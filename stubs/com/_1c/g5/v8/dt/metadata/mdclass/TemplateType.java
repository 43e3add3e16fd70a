// Stands in for the IDE's template types.
package com._1c.g5.v8.dt.metadata.mdclass;

public enum TemplateType {
	GRAPHICAL_SCHEMA, SPREADSHEET_DOCUMENT
}
