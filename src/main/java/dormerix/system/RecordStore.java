package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordEnumeration;

/** A record store used as one blob: read its single record, or write it anew. */
public final class RecordStore {

	private javax.microedition.rms.RecordStore rs;
	private ByteArrayOutputStream bout;
	private DataOutputStream out;

	/** The store to read, or null if it is missing or empty. */
	public static RecordStore openForRead(String name) {
		RecordStore s = new RecordStore();
		try {
			s.rs = javax.microedition.rms.RecordStore.openRecordStore(name, false);
			// A store without records counts as missing; it is closed and null is returned.
			if (s.rs.getNumRecords() > 0) {
				return s;
			}
			s.close();
		} catch (Exception e) {
			// This also covers a store that does not exist, since it is opened without creating
			// it.
			return null;
		}
		return null;
	}

	/** An emptied store to write; the data goes in on close(). Null if it cannot be opened. */
	public static RecordStore openForWrite(String name) {
		// Deleting first leaves the store with only the one record written by close().
		delete(name);
		RecordStore s = new RecordStore();
		try {
			s.rs = javax.microedition.rms.RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			return null;
		}
		s.bout = new ByteArrayOutputStream();
		s.out = new DataOutputStream(s.bout);
		return s;
	}

	public static void delete(String name) {
		try {
			javax.microedition.rms.RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			// not there
		}
	}

	public DataInputStream getInputStream() {
		try {
			RecordEnumeration en = rs.enumerateRecords(null, null, false);
			// Takes the first record the enumeration yields; a store from openForWrite holds just
			// one.
			int id = en.nextRecordId();
			en.destroy();
			return new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
		} catch (Exception e) {
			return null;
		}
	}

	public DataOutputStream getOutputStream() {
		return out;
	}

	/** A writer stores its data; both close the store. */
	public void close() {
		// Nothing is stored until close(); a writer that is never closed loses its data.
		try {
			if (bout != null) {
				out.flush();
				byte[] b = bout.toByteArray();
				rs.addRecord(b, 0, b.length);
				// Cleared so a second close() does not add the record again.
				bout = null;
			}
		} catch (Exception e) {
			// Failures are reported with code 16 and not thrown, so the caller cannot tell a write
			// failed.
			dormerix.core.ErrorReporter.report(16, "record store: " + e);
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
				dormerix.core.ErrorReporter.report(16, "record store: " + e);
			}
		}
	}
}
