// Stands in for the translation tool's synchronization session.
package com.e1c.langtool.sync;

public interface SyncSession {
}
