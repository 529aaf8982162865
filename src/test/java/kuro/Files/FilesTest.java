/*
 * Exercises the Text line-file helpers and the Serializable object-file helpers on files in a
 * JUnit temporary folder, which is made fresh for each test and removed afterwards. Each test runs
 * a series of writes and edits and then compares the whole file with readAll. The expected lists
 * fix how indexes, appends, inserts past the end, failed writes and unreadable files behave.
 */
package kuro.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.NotSerializableException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void textLinesAreWrittenEditedAndFound() throws Exception {
		String path = dir.newFile("lines.txt").getPath();
		Text.writeLine("one", true, true, path);
		Text.writeLine("two", true, true, path);
		Text.writeLine("  three ", true, true, path);
		// Lines are zero-based. Inserting at 1 puts the new line between one and two, so rewriting
		// index 2 then hits the shifted two.
		Text.insertLine("inserted", 1, path);
		Text.rewriteLine(2, "TWO", path);
		Text.deleteLine("one", path);
		assertEquals(Arrays.asList("inserted", "TWO", "  three "), Text.readAll(path));
		assertEquals(1, Text.getLinePosition("TWO", path));
		// With true the leading spaces count, so "three" is found only when false lets the match
		// skip them, at index 2.
		assertEquals(Collections.emptyList(), Text.getAllPositionsStartsWith("three", path, true));
		assertEquals(Arrays.asList(2), Text.getAllPositionsStartsWith("three", path, false));
		assertNull(Text.readLine(3, path));
		// A file that does not exist gives -1 lines instead of an exception.
		assertEquals(-1, Text.getLines(dir.getRoot() + "/missing.txt"));
		// Index 5 lies past the three lines, so indexes 3 and 4 are filled with empty lines before
		// the new one.
		Text.insertLine("last", 5, path);
		assertEquals(Arrays.asList("inserted", "TWO", "  three ", "", "", "last"), Text.readAll(path));
	}

	@Test
	public void writeLineCreatesAMissingNestedFile() {
		String path = dir.getRoot() + "/sub/deeper/new.txt";
		// With the extra true argument, writeLine makes the missing directories sub and deeper as
		// well as the file.
		Text.writeLine("x", true, true, path, true);
		assertEquals(Arrays.asList("x"), Text.readAll(path));
	}

	@Test
	public void objectsAreAppendedEditedAndReadBackInOrder() throws Exception {
		String path = dir.getRoot() + "/objects/list.bin";
		// Only the first write passes true, which creates the objects directory and file. The
		// later calls append after it, as readAll shows.
		Serializable.writeObject("one", path, true);
		Serializable.writeObject(new ArrayList<>(Arrays.asList(1, 2)), path);
		Serializable.writeObject("three", path);
		assertTrue(Serializable.isValid(path));
		assertEquals(Arrays.asList("one", Arrays.asList(1, 2), "three"), Serializable.readAll(path));

		// After these two edits the "three" entry reads back as 3L and the entry at index 0 is
		// gone.
		Serializable.reWriteObject("three", 3L, path);
		Serializable.deleteObject(0, path);
		assertEquals(Arrays.asList(Arrays.asList(1, 2), 3L), Serializable.readAll(path));
		// -1 means no entry equals the object.
		assertEquals(-1, Serializable.getObjectPosition("one", path));
	}

	@Test
	public void anObjectThatCantBeSerializedLeavesTheFileAsItWas() throws Exception {
		String path = dir.getRoot() + "/kept.bin";
		Serializable.writeObject("one", path, true);
		Serializable.writeObject("two", path);
		try {
			// Object is not Serializable, so the rewrite must throw NotSerializableException and
			// leave one and two in place.
			Serializable.reWriteObject(new Object(), 0, path);
			fail();
		} catch(NotSerializableException expected) {}
		// Appending a plain Object throws nothing here, yet it adds no entry, and the next append
		// still lands right after two.
		Serializable.writeObject(new Object(), path);
		Serializable.writeObject("three", path);
		assertEquals(Arrays.asList("one", "two", "three"), Serializable.readAll(path));
	}

	@Test
	public void garbageIsNoValidObjectFile() throws Exception {
		String path = dir.newFile("garbage.bin").getPath();
		// Bytes that are not an object stream make isValid false instead of throwing.
		Files.write(Paths.get(path), "not objects".getBytes());
		assertFalse(Serializable.isValid(path));
	}
}
