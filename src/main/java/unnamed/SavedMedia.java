/*
 * In-memory record that is written to and read from a data stream, holding a title, timing, a grid
 * position, two counts and an int array. load fills it from a MediaFile and sets state to 1, while
 * setTitle resets state to 0. write and read use the same field order, so both must change
 * together; row is not persisted and comes back as its default.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SavedMedia {
    long startTime;
    long updateTime;

    int primaryCount;
    int secondaryCount;
    int column;
    int row;
    int kind;
    int state = 0;
    
    String title;
    
    int[] values;
    
    public SavedMedia() {
        // startTime stays 0 until load is called.
        updateTime = System.currentTimeMillis();
    }

    public void setTitle(String title) {
        this.state = 0;
        this.title = title;
    }

    public void load(MediaFile info, int[] values) {
        this.state = 1;
        this.startTime = System.currentTimeMillis();
        this.updateTime = this.startTime;

        this.title = info.getUrl();
        // primaryCount takes the MediaFile's kind and secondaryCount its status, and getErrorCode
        // maps primaryCount to a code.
        this.primaryCount = info.kind;
        this.secondaryCount = info.status;
        this.values = values;
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void write(DataOutputStream dos) throws IOException {
    	// write kind
    	dos.writeInt(this.kind);
    	
    	// write state
        dos.writeInt(state);
        dos.writeLong(startTime);
        dos.writeLong(updateTime);
        dos.writeInt(column);

        // writeUTF throws a NullPointerException on a null title, so title must be set before
        // writing.
        dos.writeUTF(title);

        dos.writeInt(primaryCount);
        dos.writeInt(secondaryCount);

        if (values != null) {
	        dos.writeInt(values.length);
	        
	        for (int i = 0; i < values.length; i++) {
	            dos.writeInt(values[i]);
	        }
        } else {
        	// A null array is written as length 0, which read treats like an empty one.
        	dos.writeInt(0);
        }
    }

    public void read(DataInputStream dis) throws IOException {
    	// read kind
    	kind = dis.readInt();
    	
    	// read state
        state = dis.readInt();
        startTime = dis.readLong();

        updateTime = dis.readLong();
        column = dis.readInt();

        title = dis.readUTF();

        primaryCount = dis.readInt();
        secondaryCount = dis.readInt();

        int valuesLength = dis.readInt();
        
        // For a length of 0, values keeps whatever it held before read, rather than being reset.
        if (valuesLength > 0) {
	        values = new int[valuesLength];
	        
	        for (int i = 0; i < valuesLength; i++) {
	            values[i] = dis.readInt();
	        }
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public int getColumn() {
        return column;
    }

    public String getTitle() {
        return title;
    }

    public int getPrimaryCount() {
        return primaryCount;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public int getKind() {
		return kind;
	}

    public void setKind(int kind) {
		this.kind = kind;
	}

    public int[] getValues() {
        return values;
    }

    public int getRow() {
        return row;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        // Maps primaryCount 1, 2 and 3 to -14, -15 and -16; any other value gives -17.
        int errorCode = -17;

        if (primaryCount == 1) {
            errorCode = -14;
        } else if (primaryCount == 3) {
            errorCode = -16;
        } else if (primaryCount == 2) {
            errorCode = -15;
        }

        return errorCode;
    }
}
