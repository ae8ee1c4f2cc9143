/*
 * Keeps a list of SavedMedia entries in record 1 and each entry's payload in its own record, whose
 * id is stored as the entry's kind. assignSlot must run before saveBlob so the entry points at an
 * unused record; loadBlob and deleteBlob reach the same record through getKind. onStoreFull and
 * onStoreSaved forward to the listener when one is set. Read failures return null, and write
 * failures are printed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MediaStore extends RecordStoreBase {
	private MediaListener listener;

	public MediaStore(String rmsName) {
		super(rmsName, 1024, 2048, 0, 0, Integer.MAX_VALUE, 5, true);
	}

	/**
	 * Returns null both when record 1 is missing and on a read error, never an empty list for
	 * these cases. Each entry parses itself with SavedMedia.read, which must mirror
	 * SavedMedia.write.
	 */
	public ObjectList loadEntries() {
		byte[] data = readRecord(1);
		if (data == null) {
			return null;
		}

		try {
			int i, size;
			ObjectList list = new ObjectList();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			size = dis.readInt();

			for (i = 0; i < size; i++) {
				SavedMedia state = new SavedMedia();
				state.read(dis);
				list.add(state);
			}
			bais.close();
			dis.close();
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes a count, then lets each entry write itself. The list must be non-null because its
	 * size is read first.
	 */
	public void saveEntries(ObjectList list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(list.size());
			int len = list.size();

			for (int i = 0; i < len; ++i) {
				SavedMedia state = (SavedMedia) list.get(i);
				state.write(dos);
			}
			byte[] data = baos.toByteArray();
			writeRecord(1, data);
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveBlob(SavedMedia state, byte[] payload) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// The length prefix lets loadBlob size its array before reading the bytes.
			dos.writeInt(payload.length);
			dos.write(payload);
			byte[] data = baos.toByteArray();
			writeRecord(state.getKind(), data);
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] loadBlob(SavedMedia state) {
		byte[] data = readRecord(state.getKind());
		if (data == null) {
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int size = dis.readInt();
			byte[] payload = new byte[size];
			dis.read(payload, 0, size);
			bais.close();
			dis.close();
			return payload;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void deleteBlob(SavedMedia state) {
		deleteRecord(state.getKind());
	}

	/**
	 * Example: if records 2 and 3 exist, the entry's kind becomes 4.
	 */
	public void assignSlot(SavedMedia state) {
		state.setKind(findFreeSlot());
	}

	public void setListener(MediaListener listener) {
		this.listener = listener;
	}

	protected void onStoreFull() {
		if (listener != null) {
			listener.showSizeError();
		}
	}

	protected void onStoreSaved() {
		if (listener != null) {
			listener.onMediaClosedAndClear();
		}
	}

	// record 1 holds the entry list, blobs use the first free record from 2 on
	private int findFreeSlot() {
		for (int i = 2; i < 100; i++) {
			if (!hasRecord(i)) {
				return i;
			}
		}
		// Only ids 2 to 99 are tried. When all 98 are taken, this throws instead of returning.
		throw new RuntimeException(" The Empty slot is not exits! ");
	}
}
