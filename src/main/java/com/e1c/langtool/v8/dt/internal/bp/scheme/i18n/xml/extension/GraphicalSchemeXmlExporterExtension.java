/*
 * Takes over XML export of graphical schemes, standalone or held in a graphical-schema template,
 * when the project is translating, and writes the scheme from the in-memory model rather than from
 * a source file. overridesTemplateCopying reports for those two forms whether this extension
 * handles the copy. copyTemplateWithLineFeedConversion serializes the scheme into a byte buffer
 * and streams it to the target with line-feed conversion, writing any byte order mark only with
 * the head part. Document save processing stays locked for the whole write, and link registers the
 * instance once, in the LINKING phase.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.xml.extension;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.xml.serialization.export.BpSchemeExportUtil;
import com._1c.g5.v8.dt.export.ExportException;
import com._1c.g5.v8.dt.export.IExportArtifactBuilder;
import com._1c.g5.v8.dt.export.xml.IExportContext;
import com._1c.g5.v8.dt.export.xml.IExporter;
import com._1c.g5.v8.dt.lifecycle.LifecycleParticipant;
import com._1c.g5.v8.dt.lifecycle.LifecyclePhase;
import com._1c.g5.v8.dt.lifecycle.LifecycleService;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.TemplateType;
import com._1c.g5.v8.dt.xml.LineFeedConverter;
import com._1c.g5.v8.dt.xml.LineFeedConverter.ConvertOption;
import com._1c.g5.v8.dt.xml.XmlStreamUtils;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.v8.dt.documentprocessingsettings.IDocumentProcessingSettingsManager;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamException;

import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleService(name = "GraphicalSchemeXmlExporterExtension")
@Singleton
public class GraphicalSchemeXmlExporterExtension implements IXmlExporterExtension
{
	/**
	 * Passed with the context's XML format version to readHeadIncludeVersion, which splits the
	 * buffered output into a head part and the rest.
	 */
	private static final byte[] GRAPHICAL_SCHEMA_TAG = "<GraphicalSchema".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
	private static final Logger LOGGER = LoggerFactory.getLogger(GraphicalSchemeXmlExporterExtension.class);

	private final IDocumentProcessingSettingsManager documentProcessingSettingsManager;
	private final ITranslatingProjectManager translatingProjectManager;
	private final IXmlExporterExtensionManager xmlExporterExtensionManager; 
	private boolean initialized = false; 

	@Inject
	public GraphicalSchemeXmlExporterExtension(IDocumentProcessingSettingsManager documentProcessingSettingsManager,
			ITranslatingProjectManager translatingProjectManager, IXmlExporterExtensionManager xmlExporterExtensionManager) { 
		this.documentProcessingSettingsManager = documentProcessingSettingsManager;
		this.translatingProjectManager = translatingProjectManager;
		this.xmlExporterExtensionManager = xmlExporterExtensionManager;
	}

	/**
	 * True only for a BasicTemplate of type GRAPHICAL_SCHEMA or a GraphicalScheme, and then only
	 * if the export project is translating; every other object gets false.
	 */
	@Override
	public boolean overridesTemplateCopying(EObject source, IExportContext exportContext)
	{
		if (source instanceof BasicTemplate)
		{
			BasicTemplate template = (BasicTemplate) source;
			if (template.getTemplateType() == TemplateType.GRAPHICAL_SCHEMA)
			{
				ITranslatingProject translatingProject = translatingProjectManager.getProject(
						exportContext.getExportProject());
				return translatingProject.isTranslating();
			}
		}
		else if (source instanceof GraphicalScheme)
		{
			ITranslatingProject translatingProject = translatingProjectManager.getProject(
					exportContext.getExportProject());
			return translatingProject.isTranslating();
		}

		return false;
	}

	@Override
	public void copyTemplateWithLineFeedConversion(IExporter exporter, EObject source, IExportContext exportContext,
	        IExportArtifactBuilder artifactBuilder, Path srcCopySafe, Path targetCopySafe,
	        ConvertOption... convertOptions) throws ExportException
	{
		// source must be a GraphicalScheme or a BasicTemplate, the only types
		// overridesTemplateCopying can accept; any other type fails the cast in the else branch.
		GraphicalScheme graphicalScheme = null; 
		if (source instanceof GraphicalScheme) {
			graphicalScheme = (GraphicalScheme)source;
			LOGGER.debug("Exporting Flowchart to Platform XML format.");
		} else {
			graphicalScheme = (GraphicalScheme)((BasicTemplate) source).getTemplate();
			LOGGER.debug("Exporting Graphical Scheme to Platform XML format.");
			LOGGER.debug("Template name: {}", ((MdObject) source).getName());
		}

		// The lock is taken before any export work and released in finally, so it is freed even
		// when serialization throws.
		documentProcessingSettingsManager.lockDocumentSaveProcessing();
		try
		{
			LOGGER.debug("LineFeedConverter.convert(Path, Path)");
			LOGGER.debug("Source: {}", srcCopySafe);
			LOGGER.debug("Target: {}", targetCopySafe);

			// The scheme is serialized from the model into memory; srcCopySafe is only logged and
			// never read.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			try {
				BpSchemeExportUtil.export(graphicalScheme, buffer, exportContext);

				try (InputStream input = new ByteArrayInputStream(buffer.toByteArray());
						BufferedInputStream bis = new BufferedInputStream(input);
						BufferedOutputStream bos =  new BufferedOutputStream(artifactBuilder.newOutputStream(targetCopySafe)); ) { 

					// The head bytes are converted with every requested option, WRITE_BOM included
					// when present, so any BOM lands at the very start of the target.
					byte[] headBytes = XmlStreamUtils.readHeadIncludeVersion(bis, 
							GRAPHICAL_SCHEMA_TAG, exportContext.getXmlFormatVersion()); 
					LineFeedConverter.convert(new ByteArrayInputStream(headBytes), bos, convertOptions);
					// the BOM is only written with the head part
					ConvertOption[] opt = Arrays.stream(convertOptions)
							.filter(Predicate.not(ConvertOption.WRITE_BOM::equals))
							.collect(Collectors.toList())
							.toArray(new ConvertOption[0]);
					// Converts the rest of the same buffered stream, which continues after the
					// bytes the head read consumed.
					LineFeedConverter.convert(bis, bos, opt);
				}
			} catch (IOException | XMLStreamException e) {
				// Errors are logged through the plugin and rethrown wrapped, so the caller sees an
				// ExportException while the finally block still unlocks.
				SchemePlugin.logError(e);
				throw new ExportException(e);
			}
		}
		finally
		{
			documentProcessingSettingsManager.unlockDocumentSaveProcessing();
		}
	}

	@LifecycleParticipant(phase = LifecyclePhase.LINKING)
	public void link()
	{
		// The initialized flag makes repeated LINKING calls register the extension only once.
		if (initialized)
			return;

		initialized = true;
		xmlExporterExtensionManager.registerExtension(this);  
	}
}
