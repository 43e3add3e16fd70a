// Stands in for the translation tool's BM synchronization session: it hands on the translation provider.
package com.e1c.langtool.v8.dt.sync;

import com.e1c.langtool.sync.SyncSession;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

public class BmSyncSession implements SyncSession {
	private final IProjectTranslationProvider translationProvider;

	public BmSyncSession(IProjectTranslationProvider translationProvider) {
		this.translationProvider = translationProvider;
	}

	public IProjectTranslationProvider getTranslationProvider() {
		return translationProvider;
	}
}
