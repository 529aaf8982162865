/*
 * Reads and edits YAML files through yamlbeans, addressing values by dotted paths such as "a.b.c"
 * that are resolved one segment per recursive call against the nested maps getMap returns. Edits
 * load the whole document into a map, change it and rewrite the file. Since the rewrite holds only
 * the map, addNode, setNodeValue and removeNode first save comment lines with getFileComments and
 * put them back through reSerializeMap. The comment, header and footer methods work on raw lines
 * by index through Text, finding a node's line by its last path segment and treating the comment
 * lines right above it as its comments.
 */
package kuro;

import com.esotericsoftware.yamlbeans.YamlConfig;
import com.esotericsoftware.yamlbeans.YamlReader;
import com.esotericsoftware.yamlbeans.YamlWriter;
import com.sun.istack.internal.NotNull;

import java.awt.Point;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import kuro.Files.Text;

public class Yaml {
    /**
     * Built lazily by setupConfig and shared by every reader and writer here; each method that
     * opens one calls setupConfig first so the config exists.
     */
    private static YamlConfig config = null;
    /**
     * Indent modes for addComment: AUTOINDENT copies the node line's indentation unless the
     * comment already starts with a space, INDENTED always copies it, and NOTINDENTED, like any
     * other value, inserts the comment as given.
     */
    public static final int AUTOINDENT = 1;
    public static final int INDENTED = 2;
    public static final int NOTINDENTED = 3;

    private static void setupConfig() {
        // Only the first call builds the config; later calls return at once.
        if (config != null) {
            return;
        }
        config = new YamlConfig();
        // Non-ASCII text is written as is and class-name tags are never written, so files hold
        // plain maps and scalars that getMap and getNode can cast back to Map.
        config.writeConfig.setEscapeUnicode(false);
        config.writeConfig.setWriteClassname(YamlConfig.WriteClassName.NEVER);
    }

    /**
     * True only when the value resolves to non-null, so a key present with a null value gives
     * false here but true from nodeExists.
     */
    public static boolean nodeHasValue(@NotNull String node, @NotNull String path) {
        setupConfig();
        return getNode(node, path) != null;
    }

    public static boolean nodeExists(@NotNull String node, @NotNull String path) {
        setupConfig();
        Map m = getMap(path);
        if (m == null) return false;
        else {
            // For "a.b.c" the first segment "a" is read from the root, getLastMap walks "b.c" down
            // to the map under a.b, and the last segment "c" is checked in it. A missing map on
            // the way yields an empty map and so false.
            if (node.contains(".")) {
                String lastNode = node.substring(0, node.indexOf('.'));
                node = node.substring(node.indexOf('.') + 1);
                return getLastMap(node, (Map) m.get(lastNode)).containsKey(node.substring(node.lastIndexOf('.') + 1));
            } else return m.containsKey(node);
        }
    }

    /**
     * Returns the map that holds the final segment. For "b.c" it descends into "b" and returns
     * that map. A missing key on the way gives an empty map.
     */
    private static Map getLastMap(String node, Map map) {
        if (map == null) return new HashMap();
        if (node.contains(".")) {
            String lastNode = node.substring(0, node.indexOf('.'));
            node = node.substring(node.indexOf('.') + 1);
            return getLastMap(node, (Map) map.get(lastNode));
        } else {
            return map;
        }
    }

    public static Object getNode(@NotNull String node, @NotNull String path) {
        setupConfig();
        Object object = null;
        // The whole file is parsed on each call. A missing or unreadable file prints the stack
        // trace and leaves object null, so the result is null.
        try (YamlReader reader = new YamlReader(Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8), config)) {
            object = reader.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (object != null) {
            // The document's root is cast to a map; dotted nodes go through getSubNode, plain ones
            // are a single lookup.
            Map map = (Map) object;
            if (node.contains(".")) {
                return getSubNode(node, map);
            } else
                return map.get(node);
        } else
            return object;
    }

    /**
     * Walks one segment per call: "a.b" yields map.get("a").get("b"). A missing key on the way
     * gives null.
     */
    private static Object getSubNode(String node, Map map) {
        if (map == null) return null;
        if (node.contains(".")) {
            String lastNode = node.substring(0, node.indexOf('.'));
            node = node.substring(node.indexOf('.') + 1);
            return getSubNode(node, (Map) map.get(lastNode));
        } else {
            return map.get(node);
        }
    }

    /**
     * Maps each position returned by Text.getAllPositionsStartsWith for "#" to the text
     * Text.readLine gives there. The edit methods capture this before rewriting the file and hand
     * it to reSerializeMap, which inserts the lines back at the same indices.
     */
    public static HashMap<Integer, String> getFileComments(@NotNull String path) {
        List<Integer> allCommentsPosition = Text.getAllPositionsStartsWith("#", path, false);
        HashMap<Integer, String> allComments = new HashMap<>();
        for (Integer e : allCommentsPosition) {
            allComments.put(e, Text.readLine(e, path));
        }
        return allComments;
    }

    /**
     * Returns null for a missing file, an empty document, or a document that is a single space.
     * A file that can't be read or parsed throws UncheckedIOException, so that no caller takes it
     * for an empty one and writes over it.
     */
    public static Map getMap(@NotNull String path) {
        setupConfig();
        Object object = null;

        // A missing file gives null without being opened.
        if (Files.exists(Paths.get(path))) {
            try (YamlReader reader = new YamlReader(Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8), config)) {
                object = reader.read();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }

            // && binds tighter than ||, so the string test only matters when object is non-null.
            if (object == null || object.getClass().getName().equalsIgnoreCase("java.lang.String") && ((String) object).length() == 1 && ((String) object).equals(" "))
                return null;
            else return (Map) object;
        } else return null;
    }

    /**
     * Replaces the whole file with a one-entry map; the node is used as a literal key, so "a.b"
     * becomes a single key containing a dot, not nested maps.
     */
    public static void writeNode(@NotNull String node, @NotNull Object value, @NotNull String path) {
        setupConfig();
        try {
            YamlWriter writer = new YamlWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8), config);
            HashMap<String, Object> mapper = new HashMap<>();
            mapper.put(node, value);
            writer.write(mapper);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given object as the file's entire content, replacing what was there.
     */
    public static void writeNode(@NotNull Object object, @NotNull String path) {
        setupConfig();
        try {
            YamlWriter writer = new YamlWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8), config);
            writer.write(object);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the file from the map alone; comment lines in the file are not kept.
     */
    public static void reSerializeMap(@NotNull Map newMap, @NotNull String path) {
        setupConfig();
        try {
            YamlWriter writer = new YamlWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8), config);
            writer.write(newMap);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The writer replaces the whole file, so the comments must be captured beforehand. They are
     * inserted at their saved positions, from the first line down, only after the write is closed.
     */
    public static void reSerializeMap(@NotNull Map newMap, @NotNull HashMap<Integer, String> comments, @NotNull String path) {
        setupConfig();
        try {
            YamlWriter writer = new YamlWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8), config);
            writer.write(newMap);
            writer.close();
            // Sorted ascending because each insert pushes later lines down by one. With saved
            // comments at 0 and 3, inserting at 0 first means index 3 again counts the earlier
            // comment, as it did when it was read.
            for (Integer e : new TreeSet<>(comments.keySet())) {
                Text.insertLine(comments.get(e), e, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Comments are read before anything is written, since every write below replaces the file with
     * the map alone.
     */
    public static void addNode(@NotNull String node, @NotNull Object value, @NotNull String path) {
        setupConfig();
        HashMap<Integer, String> comments = getFileComments(path);

        Map mapper = getMap(path);
        if (mapper != null) {
            if (node.contains(".")) {
                // addToSubMap creates each missing map on the dotted path and returns the same
                // root map.
                mapper = addToSubMap(node, value, mapper);
            } else
                mapper.put(node, value);
            try {
                YamlWriter writer = new YamlWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8), config);
                // This write is followed by reSerializeMap, which writes the same map again and
                // then restores the comments.
                writer.write(mapper);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Missing or empty file: writeNode stores the node as one literal key, and the file is
            // read back so reSerializeMap has a map to write.
            writeNode(node, value, path);
            mapper = getMap(path);
        }
        reSerializeMap(mapper, comments, path);
    }

    /**
     * Returns the map with value placed at the dotted path, building maps where the path is
     * missing. For "a.b" on an empty map, the call for "b" gets null, makes {b=value}, and the
     * caller stores it under "a", giving {a={b=value}}. A non-map value on the path fails the
     * cast.
     */
    private static Map addToSubMap(String node, Object value, Map map) {
        if (node.contains(".")) {
            String lastNode = node.substring(0, node.indexOf('.'));
            node = node.substring(node.indexOf('.') + 1);
            // A null map here must be created before the get and put below.
            if (map == null) map = new HashMap();
            Map subMap = addToSubMap(node, value, (Map) map.get(lastNode));
            map.put(lastNode, subMap);
            return map;
        } else {
            if (map != null) {
                map.put(node, value);
            } else {
                map = new HashMap();
                map.put(node, value);
            }
            return map;
        }
    }

    @Deprecated
    public static void addNode(Object object, String path) {
        System.err.println("This method isn't working yet.");
    }

    /**
     * A top-level key is replaced only if present; a dotted node is set through addToSubMap,
     * creating missing maps. An absent undotted key, or a missing or empty file, leaves the file
     * untouched.
     */
    public static void setNodeValue(@NotNull String node, @NotNull Object newValue, @NotNull String path) {
        setupConfig();
        HashMap<Integer, String> comments = getFileComments(path);

        Map mapper = getMap(path);
        if (mapper != null) {
            // The literal key is tried first, so a top-level key containing dots, as writeNode can
            // create, wins over the nested path.
            if (mapper.containsKey(node)) {
                mapper.put(node, newValue);
                reSerializeMap(mapper, comments, path);
            } else if (node.contains(".")) {
                mapper = addToSubMap(node, newValue, mapper);
                reSerializeMap(mapper, comments, path);
            }
        }
    }

    /**
     * Same lookup order as setNodeValue; when a dotted path is missing, removeFromSubMap leaves
     * the map unchanged but the file is still rewritten with its comments.
     */
    public static void removeNode(@NotNull String node, @NotNull String path) {
        setupConfig();
        HashMap<Integer, String> comments = getFileComments(path);

        Map mapper = getMap(path);
        if (mapper != null) {
            if (mapper.containsKey(node)) {
                mapper.remove(node);
                reSerializeMap(mapper, comments, path);
            } else if (node.contains(".")) {
                mapper = removeFromSubMap(node, mapper);
                reSerializeMap(mapper, comments, path);
            }
        }
    }

    /**
     * For "a.b.c" it descends through "a" and "b", removes "c" from the innermost map, and puts
     * each returned map back under its key on the way out.
     */
    private static Map removeFromSubMap(String node, Map map) {
        if (node.contains(".")) {
            String lastNode = node.substring(0, node.indexOf('.'));
            node = node.substring(node.indexOf('.') + 1);
            // A missing key on the way leaves the map as it is.
            if (map == null || !map.containsKey(lastNode)) return map;
            Map subMap = removeFromSubMap(node, (Map) map.get(lastNode));
            map.put(lastNode, subMap);
            return map;
        } else {
            if (map != null) {
                map.remove(node);
                return map;
            } else return null;
        }
    }

    /**
     * The "#" is added only when the comment, with or without its leading spaces, doesn't already
     * begin with one.
     */
    public static void addComment(@NotNull String node, @NotNull String comment, @NotNull String path, int indent) {
        if (!comment.startsWith("#") && !Others.removeInitialSpaces(comment).startsWith("#")) comment = "#" + comment;

        String lookup;
        // Only the last segment is searched in the text, so "server.port" is looked up by "port".
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1, node.length());
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);

        if (positions.size() > 0) {
            if (positions.size() == 1) {
                int pos = positions.get(0);
                String line = Text.readLine(pos, path);
                // Read as (AUTOINDENT and no leading space) or INDENTED. For the node line "
                // port: 80", the comment gets two leading spaces so it lines up with the key.
                if (indent == AUTOINDENT && !comment.startsWith(" ") || indent == Yaml.INDENTED) {
                    comment = Others.repeatText(" ", Others.countInitialSpaces(line)) + comment;
                }
                // Inserting at the node's index puts the comment directly above it and moves the
                // node down a line.
                Text.insertLine(comment, pos, path);
            } else {
                // When several lines match, the match is chosen by the number of dots in the node,
                // as the next comment shows; this branch adds no indentation.
                List<String> lines = Text.getSpecificLines(positions, path);
                // With three matching lines and node "a.b", the second match, index 3 - 1 - 1 = 1.
                Text.insertLine(comment, positions.get(lines.size() - 1 - Others.countMatches(node, '.')), path);
            }
        } else {
            // An unknown node only prints a stack trace; nothing is thrown to the caller and the
            // file is unchanged.
            try {
                throw new IOException("Node not found");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works on the line just above the node: a comment there is swapped for the new one, as given
     * and without indentation; otherwise addComment runs with AUTOINDENT and repeats the lookup.
     */
    public static void setComment(@NotNull String node, @NotNull String comment, @NotNull String path) {
        if (!comment.startsWith("#") && !Others.removeInitialSpaces(comment).startsWith("#")) comment = "#" + comment;

        String lookup;
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1);
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);
        if (positions.size() > 0) {
            int pos;
            if (positions.size() == 1) {
                pos = positions.get(0);
            } else {
                List<String> lines = Text.getSpecificLines(positions, path);
                // Same match choice as addComment, so both methods pick the same line for a given
                // node.
                pos = positions.get(lines.size() - 1 - Others.countMatches(node, '.'));
            }

            String line = Text.readLine(pos - 1, path);

            if (line != null && Others.removeInitialSpaces(line).startsWith("#")) {
                Text.deleteLine(pos - 1, path);
                Text.insertLine(comment, pos - 1, path);
            } else {
                addComment(node, comment, path, Yaml.AUTOINDENT);
            }
        } else {
            try {
                throw new IOException("Node not found");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only the single line right above the node, and only when it is a comment.
     */
    public static void removeComment(@NotNull String node, @NotNull String path) {
        String lookup;
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1);
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);
        if (positions.size() > 0) {
            int pos;
            if (positions.size() == 1) {
                pos = positions.get(0);
            } else {
                List<String> lines = Text.getSpecificLines(positions, path);
                pos = positions.get(lines.size() - 1 - Others.countMatches(node, '.'));
            }
            String line = Text.readLine(pos - 1, path);
            if (line != null && Others.removeInitialSpaces(line).startsWith("#")) Text.deleteLine(pos - 1, path);
        } else {
            try {
                throw new IOException("Node not found");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the whole run of comment lines above the node. With the node at 5 and comments at 3
     * and 4: 4 is deleted, 3 is read and deleted, then 2 is read and, not being a comment, ends
     * the loop. Deleting a line leaves the lines above it in place, so pos counts down without
     * adjustment. An unknown node does nothing and prints nothing.
     */
    public static void removeAllComments(@NotNull String node, @NotNull String path) {
        String lookup;
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1);
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);
        if (positions.size() > 0) {
            int pos = 0;
            if (positions.size() == 1) {
                pos = positions.get(0);
            } else {
                List<String> lines = Text.getSpecificLines(positions, path);
                pos = positions.get(lines.size() - 1 - Others.countMatches(node, '.'));
            }

            String line = Text.readLine(--pos, path);
            while (line != null && Others.removeInitialSpaces(line).startsWith("#")) {
                Text.deleteLine(pos, path);
                line = Text.readLine(--pos, path);
            }
        }
    }

    /**
     * Returns the line just above the node, or null for an unknown node; the line is not checked
     * for "#". Unless raw, leading spaces and the first character are cut, so "  # port" gives "
     * port".
     */
    public static String getComment(@NotNull String node, @NotNull String path, boolean raw) {
        String lookup;
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1);
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);
        if (positions.size() > 0) {
            int pos;
            if (positions.size() == 1) {
                pos = positions.get(0);
            } else {
                List<String> lines = Text.getSpecificLines(positions, path);
                pos = positions.get(lines.size() - 1 - Others.countMatches(node, '.'));
            }

            String comment = Text.readLine(pos - 1, path);
            if (comment != null && !raw && Others.removeInitialSpaces(comment).length() > 0)
                comment = Others.removeInitialSpaces(comment).substring(1);
            return comment;
        } else {
            return null;
        }
    }

    public static List<String> getAllComments(@NotNull String node, @NotNull String path, boolean raw) {
        String lookup;
        if (node.contains(".")) {
            lookup = node.substring(node.lastIndexOf('.') + 1);
        } else
            lookup = node;

        List<Integer> positions = Text.getAllPositionsStartsWith(lookup, path, false);
        if (positions.size() > 0) {
            int pos;
            if (positions.size() == 1) {
                pos = positions.get(0);
            } else {
                List<String> lines = Text.getSpecificLines(positions, path);
                pos = positions.get(lines.size() - 1 - Others.countMatches(node, '.'));
            }

            pos--;
            String line = Text.readLine(pos, path);
            List<String> comments = new Vector<>();
            while (line != null && Others.removeInitialSpaces(line).startsWith("#")) {
                if (!raw)
                    line = Others.removeInitialSpaces(line).substring(1);

                comments.add(line);
                line = Text.readLine(--pos, path);
            }
            return comments;
        } else {
            return null;
        }
    }

    /**
     * Header: the leading run of lines that are "", " ", or start with "#" after leading spaces. x
     * is always 0 and y the last such line, so lines "#a", "", "key:" give y = 1, and a file whose
     * first line is content gives y = -1. The loop ends at the first other line or when readLine
     * returns null.
     */
    public static Point getHeaderBounds(@NotNull String path) {
        int pos = 0;
        String line = Text.readLine(pos, path);
        while (line != null && (line.equals("") || line.equals(" ") || Others.removeInitialSpaces(line).startsWith("#"))) {
            line = Text.readLine(++pos, path);
        }
        return new Point(0, pos - 1);
    }

    public static void addCommentHeader(@NotNull String comment, @NotNull String path) {
        if (!comment.startsWith("#")) comment = "#" + comment;
        Text.insertLine(comment, getHeaderBounds(path).y + 1, path);
    }


    /**
     * An empty list leaves the file as it is. The old header, blank lines included, is removed,
     * then each entry is inserted at 0, 1, 2 and so on, with "#" added when the entry doesn't
     * start with it; leading spaces are not looked past here.
     */
    public static void setHeader(@NotNull List<String> header, @NotNull String path) {
        if (header.size() < 1) return;
        removeHeader(path);
        int pos = -1;
        for (String e : header) {
            pos++;
            if (!e.startsWith("#")) e = "#" + e;
            Text.insertLine(e, pos, path);
        }
    }

    public static void removeHeader(@NotNull String path) {
        Point bounds = getHeaderBounds(path);
        // y = -1 means there is no header to remove.
        if (bounds.y == -1) return;
        for (int i = 0; i <= bounds.y; i++) {
            Text.deleteLine(0, path);
        }
    }

    /**
     * Returns null when there is no header. Strict mode drops lines that are null, empty or not
     * comments; otherwise blank lines are kept, and unless raw, a line with content after its
     * leading spaces loses those spaces and its first character.
     */
    public static List<String> getHeader(@NotNull String path, boolean raw, boolean strict) {
        Point bounds = getHeaderBounds(path);
        if (bounds.y == -1) return null;
        List<String> header = new Vector<>();
        for (int i = 0; i <= bounds.y; i++) {
            String line = Text.readLine(i, path);
            if (strict) {
                if (line != null && line.length() > 0 && Others.removeInitialSpaces(line).startsWith("#")) {
                    if (!raw) line = Others.removeInitialSpaces(line).substring(1);
                } else
                    continue;
            } else if (line != null && !raw && Others.removeInitialSpaces(line).length() > 0) {
                line = Others.removeInitialSpaces(line).substring(1);
            }
            header.add(line);
        }
        return header;
    }

    /**
     * y is the last line index. Walking up over blank and comment lines, pos stops at the last
     * content line, and x = pos + 1 is the footer start: with ten lines and comments at 8 and 9,
     * pos ends at 7, giving x = 8, y = 9.
     */
    public static Point getFooterBounds(@NotNull String path) {
        Point point = new Point();
        point.y = Text.getLines(path) - 1;
        int pos = point.y;
        String line = Text.readLine(pos, path);
        while (line != null && (line.equals("") || line.equals(" ") || Others.removeInitialSpaces(line).startsWith("#"))) {
            line = Text.readLine(--pos, path);
        }
        // If the last line is content, pos never moved; setting it to -2 makes x = -1, the
        // no-footer marker that removeFooter, setFooter and getFooter test.
        if (point.y == pos) pos = -2;
        point.x = pos + 1;
        return point;
    }

    public static void addCommentFooter(@NotNull String comment, @NotNull String path) {
        if (!comment.startsWith("#")) comment = "#" + comment;
        // y + 1 is after the file's last line, so the comment is appended whether or not a footer
        // exists.
        Text.insertLine(comment, getFooterBounds(path).y + 1, path);
    }

    public static void removeFooter(@NotNull String path) {
        Point bounds = getFooterBounds(path);
        if (bounds.x == -1) return;
        for (int i = bounds.x; i <= bounds.y; i++) {
            // Each delete at x moves the next footer line to x, so y - x + 1 deletes clear lines x
            // to y.
            Text.deleteLine(bounds.x, path);
        }
    }

    /**
     * Bounds are taken before removal, so x is the old footer start. pos is incremented first, so
     * for x = 8 the lines go in at 8, 9 and onward; with no footer, they go after the last line.
     */
    public static void setFooter(@NotNull List<String> footer, @NotNull String path) {
        Point bounds = getFooterBounds(path);
        // An empty list leaves the file as it is, old footer included.
        if (footer.size() < 1) return;
        removeFooter(path);
        int pos = bounds.x == -1 ? bounds.y : bounds.x - 1;
        for (String e : footer) {
            pos++;
            if (!e.startsWith("#")) e = "#" + e;
            Text.insertLine(e, pos, path);
        }
    }

    public static List<String> getFooter(@NotNull String path, boolean raw, boolean strict) {
        Point bounds = getFooterBounds(path);
        if (bounds.x == -1) return null;
        List<String> footer = new Vector<>();
        // Reads x through y with the same strict and raw rules as getHeader; null is returned
        // above when x = -1.
        for (int i = bounds.x; i <= bounds.y; i++) {
            String line = Text.readLine(i, path);
            if (strict) {
                if (line != null && line.length() > 0 && Others.removeInitialSpaces(line).startsWith("#")) {
                    if (!raw) line = Others.removeInitialSpaces(line).substring(1);
                } else
                    continue;
            } else if (line != null && !raw && Others.removeInitialSpaces(line).length() > 0) {
                line = Others.removeInitialSpaces(line).substring(1);
            }
            footer.add(line);
        }
        return footer;
    }
}
