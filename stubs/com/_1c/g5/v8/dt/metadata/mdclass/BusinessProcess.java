// Stands in for the IDE's business process (an EMF dynamic object).
package com._1c.g5.v8.dt.metadata.mdclass;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;

public interface BusinessProcess extends MdObject {
	default GraphicalScheme getFlowchart() {
		return (GraphicalScheme) eGet(eClass().getEStructuralFeature("flowchart"));
	}
}
