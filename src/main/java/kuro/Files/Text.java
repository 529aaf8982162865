/*
 * Reads and edits plain text files line by line, addressing lines by zero-based index. getLines
 * counts lines and returns -1 for a missing file, and readLine scans forward from the start on
 * every call. Rewrites, inserts and deletes read every line into a list, empty the file with
 * resetFile and write the lines back through writeLine, which puts a separator only between lines,
 * so a rebuilt file ends without a line break.
 */
package kuro.Files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import kuro.Others;

public class Text {

	public static int getLines(String path) {
		Path _path = Paths.get(path);

		if(Files.exists(_path)) {
			try {
				// Files.readAllLines reads as UTF-8 and splits on line terminators, so "a\nb" and
				// "a\nb\n" both count as 2 lines.
				return Files.readAllLines(_path).size();
			}
			catch(IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		return -1;
	}
	
	public static void writeLine(String line, boolean newLine, boolean autoFix, String path) {
		if(Files.exists(Paths.get(path)) == false) return;
		
		long lines = getLines(path);
		
		try(BufferedWriter br = new BufferedWriter(new FileWriter(path, true))) {
			// The separator goes before the new text and only when the file already has lines;
			// writing "b" to a file holding "a" sees getLines 1 and gives "a", separator, "b",
			// while the first write to an empty file adds none.
			if(newLine && (lines>0) && autoFix) br.newLine();
			
			br.append(line);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void writeLine(String line, boolean newLine, boolean autoFix, String path, boolean autoCreate) {
		if(Files.exists(Paths.get(path)) == false) {
			// With autoCreate a missing file is made, with its parent directories, by recreate;
			// without it the call does nothing.
			if(autoCreate) recreate(path);
			else return;
		}
		
		long lines = getLines(path);

		try(BufferedWriter br = new BufferedWriter(new FileWriter(path, true))) {
			if(newLine && (lines>0) && autoFix) br.newLine();

			br.append(line);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String readLine(int line, String path) {
		if(Files.exists(Paths.get(path))) {
			long lines = getLines(path);
			
			try(BufferedReader br = new BufferedReader(new FileReader(path))) {
				// Only as many lines as getLines counted are scanned, so a negative or too large
				// index returns null, as does a missing file.
				for(int i = 0; i < lines; ++i) {
					String str = br.readLine();

					if(i == line) {
						br.close();
						return str;
					}
				}

				br.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	public static List<String> readAll(String path) {
		if(Files.exists(Paths.get(path))) {
			try {
				return Files.readAllLines(Paths.get(path));
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}

		// Null, not an empty list, signals a missing or unreadable file.
		return null;
	}
	
	public static void rewriteLine(int line, String newLine, String path) {
		if(Files.exists(Paths.get(path)) == false) return;
		
		List<String>v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			v.add(readLine(i, path));
		
		resetFile(path);

		// Lines are written back with the one at index line swapped; an index outside the file
		// leaves the contents as they were.
		for(int i = 0; i < v.size(); ++i)
			if(line == i) writeLine(newLine, true, true, path);
			else writeLine(v.get(i), true, true, path);
	}
	
	/**
	 * A position within range puts the new line before the existing one. Past the end, empty lines
	 * pad the file so that the line lands at index position.
	 */
	public static void insertLine(String line, int position, String path) {
		if(Files.exists(Paths.get(path)) == false) return;
		
		List<String>v = new Vector<>();
		int lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			v.add(readLine(i, path));
		
		resetFile(path);
		
		// An index inside the file writes the new line just before the old line at that index.
		for(int i = 0; i < v.size();++i)
			if(position == i) {
				writeLine(line, true, true, path);
				writeLine(v.get(i), true, true, path);
			}
			else writeLine(v.get(i), true, true, path);

		// Example: a file of 2 lines with position 4 gives difference 2, so empty lines go at
		// indexes 2 and 3 and the new line at 4; position equal to lines appends with no padding.
		if(position >= lines) {
			int difference = position - lines;

			for(int i = 0; i < difference; ++i) writeLine("", true, true, path);

			writeLine(line, true, true, path);
		}
	}

	public static void writeAll(List<String> allLines, String path, boolean append) {
		// Without append the file is emptied first; writeLine's autoCreate then creates it if
		// still missing, and each element becomes one line.
		if(append == false) resetFile(path);
		for(String e:allLines) writeLine(e, true, true, path, true);
	}

	public static void resetFile(String path) {
		try {
			Files.deleteIfExists(Paths.get(path));
			// Unlike recreate, no parent directories are made, so a missing directory makes
			// createFile throw and the error is only printed.
			Files.createFile(Paths.get(path));
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	public static void rewriteLine(String oldLine, String newLine, String path) {
		if(Files.exists(Paths.get(path)) == false) return;

		List<String>v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			v.add(readLine(i, path));

		resetFile(path);

		// Every line equal to oldLine is replaced, not only the first.
		for(int i = 0; i < lines; ++i)
			if(v.get(i).equals(oldLine)) writeLine(newLine, true, true, path);
			else writeLine(v.get(i), true, true, path);
	}
	
	public static void deleteLine(int line, String path) {
		if(Files.exists(Paths.get(path)) == false) return;
		
		List<String>v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			v.add(readLine(i, path));
		
		resetFile(path);

		for(int i = 0; i < lines; ++i)
			if(line != i) writeLine(v.get(i), true, true, path);
	}

	public static void deleteLine(String line, String path) {
		if(Files.exists(Paths.get(path)) == false) return;

		List<String>v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			v.add(readLine(i, path));

		resetFile(path);

		// Every line equal to the given text is dropped, duplicates included.
		for(int i = 0; i < lines; ++i)
			if(v.get(i).equals(line) == false) writeLine(v.get(i), true, true, path);
	}

	public static int getLinePosition(String line, String path) {
		long lines = getLines(path);

		// A missing file gives getLines -1, so the loop never runs and the result is -1.
		for(int i = 0; i < lines; ++i)
			if(line.equals(readLine(i, path))) return i;

		return -1;
	}

	public static int getLinePositionStartsWith(String line, String path) {
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			if(Objects.requireNonNull(readLine(i, path)).startsWith(line)) return i;

		return -1;
	}

	public static int getLinePositionEndsWith(String line, String path) {
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			if(Objects.requireNonNull(readLine(i, path)).endsWith(line)) return i;

		return -1;
	}

	public static List<Integer> getAllLinePosition(String line, String path) {
		List<Integer> v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i)
			if(line.equals(readLine(i, path))) v.add(i);

		return v;
	}

	public static List<Integer> getAllPositionsStartsWith(String value, String path, boolean strict) {
		List<Integer> v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i) {
			String line = readLine(i, path);

			// When strict is false each line goes through Others.removeInitialSpaces and
			// Others.removeEndSpaces before the prefix test; the index added still refers to the
			// line in the file.
			if ((strict == false) && (line != null)) {
				line = Others.removeInitialSpaces(line);
				line = Others.removeEndSpaces(line);
			}

			if((line != null) && line.startsWith(value)) v.add(i);
		}

		return v;
	}
	
	public static List<Integer> getAllPositionsStartsWith(String value, String path) {
		List<Integer> v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i) {
			String line = readLine(i, path);
			// The raw line is tested as read, as in strict mode of the overload above.
			if((line != null) && line.startsWith(value)) v.add(i);
		}

		return v;
	}

	public static List<Integer> getAllPositionsEndsWith(String value, String path) {
		List<Integer> v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i) {
			String line = readLine(i, path);
			if((line != null) && line.endsWith(value)) v.add(i);
		}

		return v;
	}

	public static List<Integer> getAllPositionsEndsWith(String value, String path, boolean strict) {
		List<Integer> v = new Vector<>();
		long lines = getLines(path);

		for(int i = 0; i < lines; ++i) {
			String line = readLine(i, path);

			if ((strict == false) && (line != null)) {
				line = Others.removeInitialSpaces(line);
				line = Others.removeEndSpaces(line);
			}

			if((line != null) && line.endsWith(value)) v.add(i);
		}

		return v;
	}

	public static List<String> getSpecificLines(List<Integer> positions, String path) {
		List<String> lines = new Vector<>();
		// Each position is read separately; one outside the file adds null at that place in the
		// result.
		for(Integer e:positions) lines.add(readLine(e, path));
		return lines;
	}

	/**
	 * The parent directory is the path's parent. It is created along with any missing ancestors.
	 */
	public static void recreate(String path) {
		try {
			Files.deleteIfExists(Paths.get(path));
			// toAbsolutePath gives a bare file name such as "data.txt" a non-null parent, so
			// createDirectories has a directory to make.
			Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
			Files.createFile(Paths.get(path));
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	public static void create(String path) {
		try {
			Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
			// createFile fails with FileAlreadyExistsException when the file is already there; the
			// error is printed and the file is left untouched.
			Files.createFile(Paths.get(path));
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
}
