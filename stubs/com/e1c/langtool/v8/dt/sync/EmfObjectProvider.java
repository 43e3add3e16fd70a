// Stands in for the translation tool's EMF object provider (only bound here).
package com.e1c.langtool.v8.dt.sync;

public interface EmfObjectProvider {
}
