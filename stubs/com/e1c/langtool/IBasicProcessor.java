// Stands in for the translation tool's processor.
package com.e1c.langtool;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IBasicProcessor {
	boolean isCanceled();

	boolean isProcessChildObjects();

	void setProcessChildObjects(boolean process);

	void process(IProgressMonitor monitor);
}
