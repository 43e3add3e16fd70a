// Stands in for the IDE's hook into the platform XML export.
package com._1c.g5.v8.dt.md.export.xml;

import com._1c.g5.v8.dt.export.ExportException;
import com._1c.g5.v8.dt.export.IExportArtifactBuilder;
import com._1c.g5.v8.dt.export.xml.IExportContext;
import com._1c.g5.v8.dt.export.xml.IExporter;
import com._1c.g5.v8.dt.xml.LineFeedConverter.ConvertOption;

import java.nio.file.Path;

import org.eclipse.emf.ecore.EObject;

public interface IXmlExporterExtension {
	boolean overridesTemplateCopying(EObject source, IExportContext exportContext);

	void copyTemplateWithLineFeedConversion(IExporter exporter, EObject source, IExportContext exportContext,
			IExportArtifactBuilder artifactBuilder, Path srcCopySafe, Path targetCopySafe,
			ConvertOption... convertOptions) throws ExportException;
}
