// Stands in for the IDE's export failure.
package com._1c.g5.v8.dt.export;

public class ExportException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExportException(Throwable cause) {
		super(cause);
	}
}
