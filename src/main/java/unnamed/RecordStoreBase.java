/*
 * The constructor copies every non-empty record, with ids from 1 to the store's next id minus 1,
 * into the records table keyed by slot. writeRecord and its typed wrappers change only that table
 * and add the slot to dirty, which serves as a set. commit() must be called for changes to reach
 * storage: it opens the store, writes each dirty slot, then calls onStoreSaved or onStoreFull.
 * Empty data means no record: it is removed from the cache and written as a zero-length record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * One named record store addressed by slot (slot n = record id n).
 * Reads are served from a cache loaded at open; writes stay in the cache until commit().
 */
public abstract class RecordStoreBase extends RecordStoreUtil {

    /**
     * Zero-length record, used as padding and for deleted slots.
     */
    private static final byte[] EMPTY = new byte[0];

    private String name;
    private Hashtable records = new Hashtable();
    private Hashtable dirty = new Hashtable();

    public RecordStoreBase(String name, int initialSize, int growSize, int authMode, int flags, int maxSize,
            int maxSlot, boolean create) {
        this.name = name;
        RecordStore rs = openStore(name, create);
        if (rs != null) {
            try {
                int next = rs.getNextRecordID();
                for (int id = 1; id < next; id++) {
                    byte[] data = readRecord(rs, id);
                    // Missing or empty records are left out, so hasRecord is false for them.
                    if (data != null && data.length > 0) {
                        records.put(new Integer(id), data);
                    }
                }
            } catch (Throwable e) {
                // A failure ends the load early; slots read so far stay cached, and the store is
                // still closed.
                e.printStackTrace();
            }
            closeStore(rs);
        }
    }

    /** Returns the bytes of a slot, null if the slot is missing or empty. */
    public byte[] readRecord(int slot) {
        return (byte[]) records.get(new Integer(slot));
    }

    public void writeRecord(int slot, byte[] data) {
        Integer key = new Integer(slot);
        // Null or empty data removes the slot, so readRecord then gives null and hasRecord gives
        // false; the slot is still marked dirty.
        if (data == null || data.length == 0) {
            records.remove(key);
        } else {
            records.put(key, data);
        }
        // Writing a slot twice before commit writes it only once.
        dirty.put(key, key);
    }

    public void deleteRecord(int slot) {
        writeRecord(slot, null);
    }

    public boolean hasRecord(int slot) {
        return records.containsKey(new Integer(slot));
    }

    public String readString(int slot) {
        byte[] data = readRecord(slot);
        if (data == null) {
            return null;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeString(int slot, String value) {
        if (value == null) {
            deleteRecord(slot);
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(value);
            dos.close();
            writeRecord(slot, baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int readInt(int slot) {
        byte[] data = readRecord(slot);
        // Fewer than 4 bytes, including a missing slot, read as 0.
        if (data == null || data.length < 4) {
            return 0;
        }
        return ByteCodec.decodeInt(data, 0);
    }

    public void writeInt(int slot, int value) {
        writeRecord(slot, ByteCodec.encodeInt(value));
    }

    /** Writes the changed slots to the record store. */
    public void commit() {
        if (dirty.isEmpty()) {
            return;
        }
        RecordStore rs = openStore(name, true);
        if (rs == null) {
            return;
        }
        boolean full = false;
        try {
            // Keys are copied first because entries are removed from dirty inside the loop.
            Integer[] keys = new Integer[dirty.size()];
            Enumeration e = dirty.keys();
            for (int i = 0; i < keys.length; i++) {
                keys[i] = (Integer) e.nextElement();
            }
            for (int i = 0; i < keys.length && !full; i++) {
                Integer key = keys[i];
                int slot = key.intValue();
                // Record ids are handed out in sequence, so empty records are added until the
                // slot's id exists. For example, with next id 3 and slot 5, records 3, 4 and 5 are
                // added. An addRecord result of -2 counts as full.
                while (!full && rs.getNextRecordID() <= slot) {
                    full = addRecord(rs, EMPTY) == -2;
                }
                byte[] data = readRecord(slot);
                // A result of 0 counts as written and clears the slot's dirty mark; any other
                // result stops the loop, leaving the remaining slots dirty for the next commit.
                if (!full && writeRecord(rs, slot, data == null ? EMPTY : data) == 0) {
                    dirty.remove(key);
                } else {
                    full = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        closeStore(rs);
        if (full) {
            onStoreFull();
        } else {
            onStoreSaved();
        }
    }

    /** Called when commit() wrote everything. */
    protected void onStoreSaved() {
    }

    /** Called when commit() could not write everything. */
    protected void onStoreFull() {
    }

    /** Bytes held by all slots. */
    public int getTotalBytes() {
        int total = 0;
        Enumeration e = records.elements();
        while (e.hasMoreElements()) {
            // Counts cached bytes, so uncommitted writes are included and removed slots are not.
            total += ((byte[]) e.nextElement()).length;
        }
        return total;
    }

    public void flush() {
        commit();
    }

}
