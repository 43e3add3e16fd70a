// Stands in for the translation tool's object id provider (only bound here).
package com.e1c.langtool.v8.dt.translator;

public interface V8ObjectIdProvider {
}
