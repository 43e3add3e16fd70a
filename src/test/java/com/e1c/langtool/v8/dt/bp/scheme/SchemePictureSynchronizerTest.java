/*
 * Tests the picture synchronizer, which copies an item's picture file into the translated project
 * under the translated process, template and item names. It leaves other files and pictures of
 * unknown items alone. It does not end a transaction the caller already has open, and leaves none
 * open of its own.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import static com.e1c.langtool.v8.dt.bp.scheme.SampleHost.HOST;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com._1c.g5.v8.bm.core.IBmTransaction;
import com.e1c.langtool.host.TranslationHost;
import com.e1c.langtool.v8.dt.sync.BmSyncSession;
import com.e1c.langtool.v8.dt.sync.ReplacebleExternalPropertySynchronizer;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemePictureSynchronizerTest {
	/**
	 * Picture of the Approve item in the Order process.
	 */
	private static final String PICTURE = "src/BusinessProcesses/Order/Items/Approve/Picture.png";

	@Rule
	public TemporaryFolder target = new TemporaryFolder();

	/** The files that the registered synchronizer reports, relative to the translated project. */
	private List<String> synchronize(String file) {
		IProjectTranslationProvider translations = HOST.translationProvider(target.getRoot().toPath(),
				TranslationHost.settings(HOST.project));
		return HOST.extensions(ReplacebleExternalPropertySynchronizer.class).get(0)
				.synchronize(HOST.project.getFile(file), TranslationHost.translatingProject(HOST.project),
						translations.getProject(), new BmSyncSession(translations), new NullProgressMonitor())
				.stream().map(copied -> copied.getProjectRelativePath().toString()).collect(Collectors.toList());
	}

	@Test
	public void copiesItemPicturesUnderTheTranslatedObjectAndItemNames() throws Exception {
		// Process, template and item names are all replaced by their translations, and the copied
		// bytes match the source picture.
		assertEquals(List.of("src/BusinessProcesses/Заказ/Items/Утвердить/Picture.png"), synchronize(PICTURE));
		assertEquals(List.of("src/BusinessProcesses/Заказ/Templates/Схема/Items/Проверить/Picture.png"),
				synchronize("src/BusinessProcesses/Order/Templates/Scheme/Items/Check/Picture.png"));
		assertArrayEquals(Files.readAllBytes(HOST.project.getFile(PICTURE).getLocation().toFile().toPath()),
				Files.readAllBytes(target.getRoot().toPath().resolve("src/BusinessProcesses/Заказ/Items/Утвердить/Picture.png")));
		assertNull(HOST.model.getEngine().getCurrentTransaction());
	}

	@Test
	public void otherFilesAndMissingItemsGiveNothingAndTheCallersTransactionStaysOpen() {
		// A read-only transaction is opened first to check that the synchronizer runs inside it
		// and leaves it current.
		IBmTransaction open = HOST.model.getEngine().beginReadOnlyTransaction(false);
		try {
			assertEquals(List.of(), synchronize("src/BusinessProcesses/Order/Order.xmi"));
			assertEquals(List.of(), synchronize("src/BusinessProcesses/Order/Items/Missing/Picture.png"));
			assertEquals(1, synchronize(PICTURE).size());
			assertSame(open, HOST.model.getEngine().getCurrentTransaction());
		} finally {
			// Rolled back in finally so the shared engine has no open transaction for later tests.
			open.rollback();
		}
	}
}
