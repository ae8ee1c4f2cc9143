/*
 * Wraps the device record store API so that most calls report failure through their return value
 * instead of throwing. Stores are opened with openStore, used through the read, write, add and
 * count helpers, and closed with closeStore. Writes return 0 and adds return a record id on
 * success; both return -1, -2 or -3 for a closed store, a full store or another record store
 * error.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStoreUtil {

    /**
     * Fills b from offset to its end and returns b.length once full, not the number of bytes read,
     * or -1 if the stream ends first. With a 10-byte array and offset 4, six bytes are read and 10
     * is returned; an offset at or past the end returns the offset without reading.
     */
    public static int readFully(InputStream is, byte[] b, int offset) throws IOException {
        int size = b.length;
        int pointer = offset;
        while (pointer < size) {
            int numRead = is.read(b, pointer, size - pointer);
            if (numRead < 0) {
                return -1;
            }
            pointer += numRead;
        }
        return pointer;
    }

    public static String[] listStoreNames() {
        return RecordStore.listRecordStores();
    }

    public static boolean hasStore(String nameRS) {
        if (StringUtil.isEmpty(nameRS)) return false;

        String[] names = listStoreNames();
        // listRecordStores returns null when the application owns no stores.
        if (names == null || nameRS.length() < 1) {
            return false;
        } else {
            // Names are compared without regard to case.
            nameRS = nameRS.toLowerCase();
            for (int i = 0; i < names.length; i++) {
                String name = names[i].toLowerCase();
                if (name.equals(nameRS)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null on any failure, so callers must check the result before using it.
     */
    public static RecordStore openStore(String name, boolean create) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, create);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static void closeStore(RecordStore rs) {
        try {
            rs.closeRecordStore();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static byte[] readRecord(RecordStore rs, int id) {
        byte[] data = null;
        try {
            data = rs.getRecord(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int writeRecord(RecordStore rs, int id, byte[] data, int offset, int size) {
        // The specific catches must come before RecordStoreException, because the not-open and
        // full exceptions are both subclasses of it.
        int result = -0x02;
        try {
            rs.setRecord(id, data, offset, size);
            result = 0x00;
        } catch (RecordStoreNotOpenException e) {
            result = -0x01;
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            result = -0x02;
            e.printStackTrace();
        } catch (RecordStoreException e) {
            result = -0x03;
            e.printStackTrace();
        }
        return result;
    }

    public static int writeRecord(RecordStore rs, int id, byte[] data) {
        // Writes the whole array; a null array throws here, outside the error handling.
        return writeRecord(rs, id, data, 0x00, data.length);
    }

    public static int addRecord(RecordStore rs, byte[] data, int offset, int size) {
        int result = -0x02;
        try {
            // On success the result is the new record's id, which starts at 1, so any negative
            // value is an error code.
            result = rs.addRecord(data, offset, size);
        } catch (RecordStoreNotOpenException e) {
            result = -0x01;
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            result = -0x02;
            e.printStackTrace();
        } catch (RecordStoreException e) {
            result = -0x03;
            e.printStackTrace();
        }
        return result;
    }

    public static int addRecord(RecordStore rs, byte[] data) {
        return addRecord(rs, data, 0x00, data.length);
    }

    public static int recordCount(RecordStore rs) {
        // Failure returns 0, the same as an empty store.
        int result = 0x00;
        try {
            result = rs.getNumRecords();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void deleteStore(String nameRS) {
        try {
            System.out.println(new StringBuffer("delete nameRS").append(nameRS).toString());
            // Deleting a store that is still open fails with RecordStoreException, which is only
            // printed.
            RecordStore.deleteRecordStore(nameRS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
