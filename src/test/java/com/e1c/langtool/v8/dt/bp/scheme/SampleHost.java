package com.e1c.langtool.v8.dt.bp.scheme;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.metadata.mdclass.BusinessProcess;
import com.e1c.langtool.host.TranslationHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One host for all tests, started on a copy of the example's sample project.
 */
final class SampleHost {
	/**
	 * All test classes share this one host. If start fails, the class cannot be initialised.
	 */
	static final TranslationHost HOST = start();

	private SampleHost() {
	}

	private static TranslationHost start() {
		try {
			// The sample is copied into a temporary folder, so whatever the tests write never
			// touches example/project.
			return new TranslationHost(TranslationHost.copy(Path.of("example/project"),
					Files.createTempDirectory("sample").resolve("Sample")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the plug-in's log printed while the action ran: without a log service the log prints. */
	static String logged(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on so that every print reaches the buffer.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			// The real stream is restored even when the action throws.
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	static BusinessProcess process() {
		// This is the first loaded file's object.
		return (BusinessProcess) HOST.files.values().iterator().next();
	}

	static GraphicalSchemeItem item(GraphicalScheme scheme, String name) {
		// get throws when no item has that name.
		return scheme.getItems().stream().filter(item -> name.equals(item.getName())).findFirst().get();
	}
}
