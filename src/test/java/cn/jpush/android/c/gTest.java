/*
 * Pins g.a's answers for a fixed 32-character hex string and for no expected value, using files in
 * a TemporaryFolder that JUnit removes after each test.
 */
package cn.jpush.android.c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class gTest {
	private static final String DIGEST = "0123456789abcdef0123456789abcdef";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anotherDigestAndAnEmptyOrMissingFileDoNotMatch() throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), "cartooning".getBytes("UTF-8"));
		// A file with written content, an empty file and a path that was never created all give
		// false.
		assertFalse(g.a(DIGEST, file));
		assertFalse(g.a(DIGEST, folder.newFile()));
		assertFalse(g.a(DIGEST, new File(folder.getRoot(), "missing")));
	}

	@Test
	public void noExpectedDigestPasses() throws Exception {
		// A null or empty expected value gives true, even for a missing file.
		assertTrue(g.a(null, new File(folder.getRoot(), "missing")));
		assertTrue(g.a("", folder.newFile()));
	}
}
