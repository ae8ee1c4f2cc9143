/*
 * Persists two lists in a record store. One is a ChannelRef history kept in a caller-chosen record
 * slot. The other is a set of chat tabs kept in record 5, whose titles restoreNames pushes back
 * into conversations. Each list is written with DataOutputStream as a count followed by
 * fixed-order fields, so every reader must consume them in the same order. upsertEntry is a
 * load-modify-save cycle over loadHistory and saveHistory. I/O errors are printed and swallowed,
 * so callers get partial or empty results instead of exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.mg.ola.ServerMessageHandler;

public class HistoryStore extends RecordStoreBase {
	public HistoryStore(String rmsName) {
		super(rmsName, 512, 2048, 0, 0, Integer.MAX_VALUE, 5, true);
	}

	/**
	 * Returns an empty list when the slot has no record. On a read error it returns the entries
	 * parsed so far. Fields are read as title, channelId, timestamp, unread, matching saveHistory.
	 */
	public ObjectList loadHistory(int rmsSlot) {
		int idx, size;
		ObjectList list = new ObjectList();
		byte[] data;
		ByteArrayInputStream bais;
		DataInputStream dis;

		try {
			list = new ObjectList();
			data = readRecord(rmsSlot);
			if (data != null) {
				String constId, title;
				long ts;
				boolean unread;
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				size = dis.readInt();

				for (idx = 0; idx < size; idx++) {
					title = dis.readUTF();
					constId = dis.readUTF();
					ts = dis.readLong();
					unread = dis.readBoolean();
					list.add(new ChannelRef(title, constId, ts, unread));
				}

				bais.close();
				dis.close();
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Matching is by channelId, and the break removes only the first match. Example: [A, B, C]
	 * upserted with a new B becomes [B', A, C], and the whole list is rewritten.
	 */
	public void upsertEntry(ChannelRef ref, int rmsSlot) {
		ObjectList list = loadHistory(rmsSlot);
		int i, len = list.size();

		// drop the older entry of the same channel, then put the new one first
		for (i = 0; i < len; ++i) {
			if (StringUtil.equals(
					((ChannelRef) list.get(i)).channelId, ref.channelId)) {
				list.removeAt(i);
				break;
			}
		}
		list.insert(ref, 0);
		saveHistory(list, rmsSlot);
	}

	/**
	 * Null title or channelId is stored as an empty string, because writeUTF rejects null. They
	 * therefore reload as "" rather than null.
	 */
	public void saveHistory(ObjectList list, int rmsSlot) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(list.size());
			int len = list.size();

			for (int i = 0; i < len; ++i) {
				ChannelRef ref = (ChannelRef) list.get(i);
				dos.writeUTF(ref.title == null ? "" : ref.title);
				dos.writeUTF(ref.channelId == null ? "" : ref.channelId);
				dos.writeLong(ref.timestamp);
				dos.writeBoolean(ref.unread);
			}
			dos.flush();
			dos.close();
			byte[] data = baos.toByteArray();
			baos.close();
			writeRecord(rmsSlot, data);
			commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveEntries(ObjectList list) {
		if (list == null) {
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			int len = list.size();
			// The tabs are counted in a first pass because the count must be written before any
			// entry.
			int count = 0;
			for (int i = 0; i < len; ++i) {
				if (((ChatTab) list.get(i)).flag == 0) {
					count++;
				}
			}
			dos.writeInt(count);
			ChatTab tab;

			// only tabs with flag 0 are stored
			for (int i = 0; i < len; ++i) {
				tab = (ChatTab) list.get(i);
				if (tab.flag == 0) {
					dos.writeUTF(tab.number);
					dos.writeUTF(tab.title);
					dos.writeInt(tab.type);
				}
			}
			dos.flush();
			dos.close();
			byte[] data = baos.toByteArray();
			baos.close();
			writeRecord(5, data);
			commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each stored tab, it fetches or creates the conversation by type and number and
	 * overwrites its title. It reads number, title, type in the order saveEntries wrote them.
	 */
	public void restoreNames() {
		try {
			int i, size;
			byte[] data = readRecord(5);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				size = dis.readInt();
				String number, title;
				for (i = 0; i < size; ++i) {
					number = dis.readUTF();
					title = dis.readUTF();
					int type = dis.readInt();
					ServerMessageHandler.getInstance()
							.getOrCreateConversation(type, number).title = title;
				}
				bais.close();
				dis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes record 5, the record written by saveEntries and read by restoreNames.
	 */
	public void clearHistory() {
		deleteRecord(5);
		commit();
	}
}
