// Stands in for the IDE's BM object: an EMF object the BM keeps.
package com._1c.g5.v8.bm.core;

import org.eclipse.emf.ecore.EObject;

public interface IBmObject extends EObject {
}
