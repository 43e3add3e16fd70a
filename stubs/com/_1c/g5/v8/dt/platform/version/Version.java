// Stands in for the IDE's platform version; its text is the XML format version.
package com._1c.g5.v8.dt.platform.version;

public record Version(String text) {
	@Override
	public String toString() {
		return text;
	}
}
