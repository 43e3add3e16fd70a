// Stands in for the IDE's serializer of a scheme into the platform XML format.
package com._1c.g5.v8.dt.bp.scheme.xml.serialization.export;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeConnection;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com._1c.g5.v8.dt.export.xml.IExportContext;

import java.io.OutputStream;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.emf.common.util.EMap;

/**
 * Unlike the IDE's serializer, this stub writes only each item's kind, id, name, connection ends
 * and titles, and ignores the export context.
 */
public final class BpSchemeExportUtil {
	private BpSchemeExportUtil() {
	}

	@SuppressWarnings("unchecked")
	public static void export(GraphicalScheme scheme, OutputStream out, IExportContext context)
			throws XMLStreamException {
		XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
		writer.writeStartDocument("UTF-8", "1.0");
		writer.writeCharacters("\n");
		writer.writeStartElement("GraphicalSchema");
		writer.writeAttribute("version", "2.0");
		for (GraphicalSchemeItem item : scheme.getItems()) {
			writer.writeCharacters("\n\t");
			writer.writeStartElement(item.eClass().getName().substring("GraphicalScheme".length()));
			writer.writeAttribute("id", Integer.toString(item.getId()));
			writer.writeAttribute("name", String.valueOf(item.getName()));
			if (item instanceof GraphicalSchemeConnection) {
				writer.writeAttribute("source",
						String.valueOf(item.eGet(ModelPackage.Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME)));
				writer.writeAttribute("target",
						String.valueOf(item.eGet(ModelPackage.Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME)));
			}
			for (Map.Entry<String, String> title : (EMap<String, String>) item
					.eGet(ModelPackage.Literals.GRAPHICAL_SCHEME_ITEM__TITLE)) {
				writer.writeStartElement("title");
				writer.writeAttribute("lang", title.getKey());
				writer.writeCharacters(title.getValue());
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
		writer.writeCharacters("\n");
		writer.writeEndElement();
		writer.writeCharacters("\n");
		writer.writeEndDocument();
		writer.close();
	}
}
