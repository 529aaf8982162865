/*
 * Tests for the static Yaml helpers: each test writes YAML text to a fresh temporary file, runs
 * the helpers on its path, and checks the result through the helpers' own getters or by reading
 * the file back line by line. No test shares a file with another, and the TemporaryFolder rule
 * deletes the files after each test.
 */
package kuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YamlTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 into a new uniquely named file and returns the path string that
     * every Yaml call takes.
     */
    private String file(String text) throws Exception {
        String path = dir.newFile().getPath();
        Files.write(Paths.get(path), text.getBytes("UTF-8"));
        return path;
    }

    /**
     * The trailing newline yields no empty last element, so expected lists match the lines as
     * written.
     */
    private static List<String> lines(String path) throws Exception {
        return Files.readAllLines(Paths.get(path));
    }

    @Test
    public void nodesAreReadAddedChangedAndRemoved() throws Exception {
        // Keys are dotted paths through nested maps, so "a.b" reaches the 1 indented under a.
        String path = file("# settings\na:\n  b: 1\n  c: x\nd: 2\n");
        assertEquals("1", Yaml.getNode("a.b", path));
        assertTrue(Yaml.nodeExists("a.c", path));
        assertFalse(Yaml.nodeExists("a.z", path));
        assertTrue(Yaml.nodeHasValue("d", path));
        // When a path's first part is missing, getNode returns null and both existence checks
        // return false instead of failing.
        assertNull(Yaml.getNode("x.y", path));
        assertFalse(Yaml.nodeHasValue("x.y", path));
        assertFalse(Yaml.nodeExists("x.y", path));

        Yaml.addNode("e.f", "new", path);
        Yaml.setNodeValue("d", "3", path);
        Yaml.removeNode("a.c", path);
        assertEquals("new", Yaml.getNode("e.f", path));
        assertEquals("3", Yaml.getNode("d", path));
        assertFalse(Yaml.nodeExists("a.c", path));
        // The leading comment must survive the three rewrites above.
        assertEquals("# settings", lines(path).get(0));
        // Adding under e also creates the missing intermediate map g.
        Yaml.addNode("e.g.h", "deep", path);
        assertTrue(Yaml.nodeExists("e.g.h", path));

        String empty = file("");
        Yaml.addNode("k", "v", empty);
        assertEquals("v", Yaml.getNode("k", empty));
    }

    @Test
    public void aFileThatFailsToParseIsNotWrittenOver() throws Exception {
        // The flow list is never closed, so parsing fails; addNode must throw and leave the file
        // exactly as written.
        String path = file("a: [1, 2\n");
        try {
            Yaml.addNode("k", "v", path);
            fail();
        } catch (UncheckedIOException expected) {}
        assertEquals(Arrays.asList("a: [1, 2"), lines(path));
    }

    @Test
    public void commentsGoBackOnTheirLinesAfterARewrite() throws Exception {
        StringBuilder text = new StringBuilder();
        // Builds k0 to k19 with a comment line before k3 and k16, so k3's comment sits at index 3
        // and k16's at index 17, one line lower because of the earlier comment.
        for (int i = 0; i < 20; i++) text.append(i == 3 || i == 16 ? "# about k" + i + "\n" : "").append("k" + i + ": v\n");
        String path = file(text.toString());
        Yaml.setNodeValue("k5", "x", path);
        assertEquals("# about k3", lines(path).get(3));
        assertEquals("# about k16", lines(path).get(17));
    }

    @Test
    public void commentsOfAKeyWhoseNameIsOnSeveralLines() throws Exception {
        // The key d appears both under x and at top level; the top-level one is meant, so its
        // comment lands just above "d: 2", after the blank line.
        String path = file("x:\n  d: 1\n\nd: 2\n");
        assertEquals("", Yaml.getComment("d", path, false));
        Yaml.addComment("d", "about d", path, Yaml.AUTOINDENT);
        assertEquals(Arrays.asList("x:", "  d: 1", "", "#about d", "d: 2"), lines(path));
        Yaml.setComment("d", "more", path);
        assertEquals("more", Yaml.getComment("d", path, false));
        Yaml.removeComment("d", path);
        assertEquals(Arrays.asList("x:", "  d: 1", "", "d: 2"), lines(path));
    }

    @Test
    public void footerOfAFileThatEndsInContent() throws Exception {
        String path = file("a: 1\nb: 2\n");
        // A file ending in content has no footer, so getFooter returns null and removeFooter
        // changes nothing.
        assertNull(Yaml.getFooter(path, false, true));
        Yaml.removeFooter(path);
        assertEquals(Arrays.asList("a: 1", "b: 2"), lines(path));
        // Each footer line is written with a leading # and no space, and a second setFooter
        // replaces the first.
        Yaml.setFooter(Arrays.asList("f1", "f2"), path);
        assertEquals(Arrays.asList("a: 1", "b: 2", "#f1", "#f2"), lines(path));
        Yaml.setFooter(Arrays.asList("g"), path);
        assertEquals(Arrays.asList("a: 1", "b: 2", "#g"), lines(path));
    }

    @Test
    public void commentsHeaderAndFooter() throws Exception {
        String path = file("a:\n  b: 1\nd: 2\n");
        Yaml.addComment("d", "about d", path, Yaml.AUTOINDENT);
        assertEquals("about d", Yaml.getComment("d", path, false));
        Yaml.setComment("d", "more about d", path);
        assertEquals(Arrays.asList("more about d"), Yaml.getAllComments("d", path, false));
        Yaml.removeComment("d", path);
        assertEquals(Arrays.asList(), Yaml.getAllComments("d", path, false));

        Yaml.setHeader(Arrays.asList("h1", "h2"), path);
        assertEquals(Arrays.asList("h1", "h2"), Yaml.getHeader(path, false, true));
        Yaml.removeHeader(path);
        assertNull(Yaml.getHeader(path, false, true));

        Yaml.addCommentFooter("end", path);
        assertEquals(Arrays.asList("end"), Yaml.getFooter(path, false, true));
        Yaml.removeFooter(path);
        // Only the original three lines remain, so each removal left nothing behind.
        assertEquals(Arrays.asList("a:", "  b: 1", "d: 2"), lines(path));
    }
}
