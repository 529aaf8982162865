package kuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    private String file(String text) throws Exception {
        String path = dir.newFile().getPath();
        Files.write(Paths.get(path), text.getBytes("UTF-8"));
        return path;
    }

    private static List<String> lines(String path) throws Exception {
        return Files.readAllLines(Paths.get(path));
    }

    @Test
    public void nodesAreReadAddedChangedAndRemoved() throws Exception {
        String path = file("# settings\na:\n  b: 1\n  c: x\nd: 2\n");
        assertEquals("1", Yaml.getNode("a.b", path));
        assertTrue(Yaml.nodeExists("a.c", path));
        assertFalse(Yaml.nodeExists("a.z", path));
        assertTrue(Yaml.nodeHasValue("d", path));

        Yaml.addNode("e.f", "new", path);
        Yaml.setNodeValue("d", "3", path);
        Yaml.removeNode("a.c", path);
        assertEquals("new", Yaml.getNode("e.f", path));
        assertEquals("3", Yaml.getNode("d", path));
        assertFalse(Yaml.nodeExists("a.c", path));
        assertEquals("# settings", lines(path).get(0));

        String empty = file("");
        Yaml.addNode("k", "v", empty);
        assertEquals("v", Yaml.getNode("k", empty));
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
        assertEquals(Arrays.asList("a:", "  b: 1", "d: 2"), lines(path));
    }
}
