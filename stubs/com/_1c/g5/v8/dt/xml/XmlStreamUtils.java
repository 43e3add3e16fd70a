// Stands in for the IDE's XML stream helper that rewrites the version in a document's head.
package com._1c.g5.v8.dt.xml;

import com._1c.g5.v8.dt.platform.version.Version;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLStreamException;

public final class XmlStreamUtils {
	private XmlStreamUtils() {
	}

	/** Reads up to and including the start tag that begins with the given bytes, its version set. */
	public static byte[] readHeadIncludeVersion(InputStream in, byte[] tag, Version version)
			throws IOException, XMLStreamException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int matched = 0;
		int b = 0;
		while (matched < tag.length || b != '>') {
			b = in.read();
			if (b == -1)
				throw new XMLStreamException("No complete start tag " + new String(tag, StandardCharsets.UTF_8));
			head.write(b);
			if (matched < tag.length)
				matched = b == tag[matched] ? matched + 1 : b == tag[0] ? 1 : 0;
		}
		String text = head.toString(StandardCharsets.UTF_8);
		int start = text.lastIndexOf('<') + tag.length;
		String attributes = text.substring(start).replaceFirst("\\sversion=\"[^\"]*\"", "");
		return (text.substring(0, start) + " version=\"" + version + "\"" + attributes)
				.getBytes(StandardCharsets.UTF_8);
	}
}
