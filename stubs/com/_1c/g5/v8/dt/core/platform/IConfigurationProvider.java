// Stands in for the IDE's configuration provider (only bound here).
package com._1c.g5.v8.dt.core.platform;

public interface IConfigurationProvider {
}
