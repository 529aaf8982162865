/*
 * Stores several serialized objects in one file and addresses them by zero-based index. File
 * writes go through AppendableObjectOutputStream, so the file holds one stream header followed by
 * objects separated by reset marks, which lets a single ObjectInputStream read them all in order.
 * Reads reopen the file and skip forward to the wanted index. Rewrites and deletes read the stored
 * objects into memory, empty the file with resetFile and write them back one by one through
 * writeObject.
 */
package kuro.Files;

import com.sun.istack.internal.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Serializable {
	
	/**
	 * Two objects count as equal when their class names match and their serialized bytes, turned
	 * into strings, match; equals methods are never consulted.
	 */
	public static boolean isEquals(@NotNull Object object1, @NotNull Object object2) {
		if(object1.getClass().getName().equals(object2.getClass().getName()) == false) return false;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object1);
			oos.flush();
			String btr1 = Arrays.toString(bos.toByteArray()).replace(", ", "").replace("[", "").replace("]", "");

			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(object2);
			oos.flush();
			String btr2 = Arrays.toString(bos.toByteArray()).replace(", ", "").replace("[", "").replace("]", "");

			return btr1.equals(btr2);
		}
		catch(IOException e) {
			// For a NotSerializableException the message is the name of the class that failed,
			// which is why it fills the class slot here.
			System.err.println("/ *** The class "+e.getMessage()+ " could not be serialized. The java.io.Serializable interface was probably not implemented *** \\");
			System.err.println("/ *** Remembering that all objects belonging to the object in question must be serializable *** \\");
			// not serializable
			return false;
		}
	}
	
	public static void writeObject(Object object, String path) {
		// Unlike the overload below, a missing file is never created here and the call does
		// nothing.
		if(Files.exists(Paths.get(path)) == false) return;
		
		try {
			FileOutputStream output;
			ObjectOutputStream objectOutput;
			boolean append = false;
			
			// Only an empty file gets a stream header; a non-empty one already has it, so the
			// stream skips the header and writes a reset mark instead.
			if(Files.readAllBytes(Paths.get(path)).length > 0)
				append = true;
			
			// The object is serialized in memory first, so one that fails leaves the file as it was.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			objectOutput = new AppendableObjectOutputStream(bytes, append);
			
			objectOutput.writeObject(object);
			objectOutput.close();
			// Append mode puts the bytes after the objects already stored.
			output = new FileOutputStream(path, true);
			output.write(bytes.toByteArray());
			output.close();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void writeObject(Object object, String path, boolean autoCreate) {
		try {
			FileOutputStream output;
			ObjectOutputStream objectOutput;
			boolean append = false;
			
			// With autoCreate, Text.recreate makes the file and any missing parent directories;
			// without it a missing file makes readAllBytes throw, which is only printed.
			if((Files.exists(Paths.get(path)) == false) && autoCreate) Text.recreate(path);
			if(Files.readAllBytes(Paths.get(path)).length > 0) append = true;
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			objectOutput = new AppendableObjectOutputStream(bytes, append);
			
			objectOutput.writeObject(object);
			objectOutput.close();
			output = new FileOutputStream(path, true);
			output.write(bytes.toByteArray());
			output.close();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void reWriteObject(Object newObject, int position, String path) throws IOException, ClassNotFoundException {
		Vector<Object> v = new Vector<Object>();

		int sizeOf = sizeOf(path);

		for(int i = 0; i < sizeOf; ++i)
			v.add(readObject(i, path));

		// A new object that can't be serialized throws here, before the file is emptied. Emptying
		// the file means the first write-back sees a zero-length file and writes a fresh header.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(newObject);
		Serializable.resetFile(path);

		// Each stored object is written back in file order, with the one at position swapped for
		// newObject.
		for(int i = 0; i < sizeOf; ++i)
			if(i == position) 
				writeObject(newObject, path);
			else 
				writeObject(v.get(i), path);
	}

	public static void reWriteObject(Object oldObject, Object newObject, String path) throws IOException, ClassNotFoundException {
		int position = getObjectPosition(oldObject, path);

		// Only the first stored object matching oldObject by isEquals is replaced; nothing happens
		// when none matches.
		if(position > -1) reWriteObject(newObject, position, path);
	}

	public static void deleteObject(Object object, String path) throws IOException, ClassNotFoundException {
		Vector<Object> v = new Vector<Object>();

		int sizeOf = sizeOf(path);

		for(int i = 0; i < sizeOf; ++i)
			v.add(readObject(i, path));

		// The position has to be found before resetFile empties the file; with no match it is -1
		// and every object is written back unchanged.
		int index = getObjectPosition(object, path);

		Serializable.resetFile(path);

		for(int i = 0; i < sizeOf; ++i)
			if(i != index) writeObject(v.get(i), path);
	}

	public static void deleteObject(int position, String path) throws IOException, ClassNotFoundException {
		Vector<Object> v = new Vector<Object>();

		int sizeOf = sizeOf(path);

		for(int i = 0; i < sizeOf; ++i)
			v.add(readObject(i, path));

		Serializable.resetFile(path);

		for(int i = 0; i < sizeOf; ++i)
			if(i != position) writeObject(v.get(i), path);
	}

	public static void resetFile(String path) {
		try {
			Files.deleteIfExists(Paths.get(path));
			Files.createFile(Paths.get(path));
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first stored object whose serialized form matches, reading the file
	 * again for each index tried.
	 */
	public static int getObjectPosition(Object object, String path) throws IOException, ClassNotFoundException {
		int sizeOf = sizeOf(path);

		for(int i = 0; i < sizeOf; ++i)
			if(isEquals(object, readObject(i, path))) return i;

		return -1;
	}
	
	public static int sizeOf(String path) {
		if(Files.exists(Paths.get(path)) == false) return 0;
		
		int sizeOf = 0;
		
		try {
			if(Files.readAllBytes(Paths.get(path)).length <= 0) return 0;
			
			// Objects are read until the file stream reports no bytes available; the count rises
			// before each read, and a failed read prints the exception and returns the count
			// reached so far.
			try(FileInputStream input = new FileInputStream(path); ObjectInputStream objectInput = new ObjectInputStream(input)) {
				while(input.available() > 0) {
					++sizeOf;
					objectInput.readObject();
				}
			}
		}
		catch(IOException | ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		
		return sizeOf;
	}

	public static boolean isValid(String path) {
		// A missing or empty file counts as valid; otherwise the whole file must read back without
		// an IOException or ClassNotFoundException.
		if(Files.exists(Paths.get(path)) == false) return true;

		try {
			if(Files.readAllBytes(Paths.get(path)).length <= 0) return true;

			try(FileInputStream input = new FileInputStream(path); ObjectInputStream objectInput = new ObjectInputStream(input)) {
				while(input.available() > 0) objectInput.readObject();
			}
		}
		catch(IOException | ClassNotFoundException ex) {
			return false;
		}

		return true;
	}
	
	public static Object readObject(int position, String path) throws IOException, ClassNotFoundException {
		if(Files.exists(Paths.get(path)) == false) return null;
		
		try(FileInputStream input = new FileInputStream(path); ObjectInputStream objectInput = new ObjectInputStream(input)) {
			// Earlier objects are skipped by deserializing them; a position past the last object
			// makes readObject throw an IOException.
			for(int i = 0; i < position; ++i) objectInput.readObject();
			return objectInput.readObject();
		}
	}
	
	public static List<Object> readAll(String path) throws IOException, ClassNotFoundException {
		List<Object> objects = new Vector<>();

		// sizeOf runs on every pass and each readObject reopens and rereads the file from the
		// start.
		for(int i = 0; i < sizeOf(path); ++i)
			objects.add(readObject(i, path));

		return objects;
	}
}
