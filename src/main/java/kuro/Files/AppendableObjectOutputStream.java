package kuro.Files;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

class AppendableObjectOutputStream extends ObjectOutputStream {
	private boolean initialized;
	private boolean append;
	private DataOutputStream dout;
	
	protected AppendableObjectOutputStream(boolean append) throws IOException, SecurityException {
		this.append = append;
		initialized = true;
	}
	
	public AppendableObjectOutputStream(OutputStream out, boolean append) throws IOException {
		super(out);
		this.append = append;
		initialized = true;
		dout = new DataOutputStream(out);
		writeStreamHeader();
		if(append) reset();
	}
	
	// the header is only written to a fresh stream; appended objects reuse the existing one, after
	// a reset mark that makes the reader drop the handles of the objects before
	protected @Override void writeStreamHeader() throws IOException {
		// The superclass constructor calls this before initialized is set, so that call writes
		// nothing. The explicit call at the end of our constructor writes the header once.
		if(!initialized || append) return;
		
		if(dout != null) {
			dout.writeShort(STREAM_MAGIC);
			dout.writeShort(STREAM_VERSION);
		}
	}
}
