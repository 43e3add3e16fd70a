// Stands in for the IDE's exporter.
package com._1c.g5.v8.dt.export.xml;

public interface IExporter {
}
