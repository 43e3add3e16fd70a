// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

public interface GraphicalSchemeConnection extends GraphicalSchemeItem {
}
