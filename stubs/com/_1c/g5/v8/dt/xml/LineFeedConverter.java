// Stands in for the IDE's stream copier that writes a BOM and converts line feeds.
package com._1c.g5.v8.dt.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class LineFeedConverter {
	public enum ConvertOption {
		WRITE_BOM, CRLF
	}

	private LineFeedConverter() {
	}

	public static void convert(InputStream in, OutputStream out, ConvertOption... options) throws IOException {
		List<ConvertOption> asked = List.of(options);
		if (asked.contains(ConvertOption.WRITE_BOM))
			out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		int previous = -1;
		for (int b = in.read(); b != -1; previous = b, b = in.read()) {
			if (b == '\n' && previous != '\r' && asked.contains(ConvertOption.CRLF))
				out.write('\r');
			out.write(b);
		}
	}
}
