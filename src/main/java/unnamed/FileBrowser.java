/*
 * A single shared browser whose enter call hands one FileItem to a new thread. Directories are
 * listed into their children and become currentFile; files up to 512 KiB are read whole. Each
 * outcome reaches the one listener as a callback on that thread, and failures are printed and
 * reported rather than thrown. pending, guarded by the instance lock, is the only handoff between
 * caller and thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Memory card browser (JSR-75): lists folders and reads the chosen file in a
 * background thread, then reports to its listener.
 */
public class FileBrowser implements Runnable {
    private static final String ROOT = "file:///";
    private static final int MAX_FILE_SIZE = 512 * 1024;
    private static FileBrowser instance;

    private FileBrowserListener listener;
    private String[] filters;
    private FileItem currentFile = new FileItem(ROOT);
    /**
     * If enter runs twice before a thread takes it, the later item overwrites the first; one
     * thread handles it and the other finds null and returns.
     */
    private FileItem pending;

    public static FileBrowser getInstance() {
        if (instance == null) {
            instance = new FileBrowser();
        }
        return instance;
    }

    // the latest screen replaces the previous one
    public void addListener(FileBrowserListener listener) {
        this.listener = listener;
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
    }

    public FileItem getCurrentFile() {
        return currentFile;
    }

    public void reload() {
        openPath(ROOT);
    }

    public void openPath(String path) {
        enter(new FileItem(path));
    }

    public void enter(FileItem file) {
        synchronized (this) {
            pending = file;
        }
        new Thread(this).start();
    }

    public void run() {
        FileItem file;
        synchronized (this) {
            file = pending;
            // Cleared so that each queued item is handled by one thread only.
            pending = null;
        }
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            list(file);
        } else {
            read(file);
        }
    }

    private void list(FileItem dir) {
        Vector items = new Vector();
        FileConnection fc = null;
        try {
            Enumeration names;
            if (dir.isRoot()) {
                // At the root the mounted roots are listed without opening a connection, so fc
                // stays null and close skips it.
                names = FileSystemRegistry.listRoots();
            } else {
                fc = (FileConnection) Connector.open(dir.getPath(), Connector.READ);
                names = fc.list();
            }
            while (names.hasMoreElements()) {
                // Child paths are the parent path plus the listed name, so a directory path has to
                // end with the separator for the join to work.
                String name = (String) names.nextElement();
                // every file shows, as on the phone; the screen itself refuses what it cannot send
                items.addElement(new FileItem(dir.getPath() + name));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onPathOpenFailed(dir);
            }
            return;
        } finally {
            close(fc);
        }
        // children and currentFile change only after a listing succeeds; a failed listing leaves
        // the previous folder current.
        FileItem[] children = new FileItem[items.size()];
        items.copyInto(children);
        dir.setChildren(children);
        currentFile = dir;
        if (listener != null) {
            listener.onFilesLoaded(dir);
        }
    }

    private void read(FileItem file) {
        if (listener != null) {
            // Sent before the connection opens, so the listener hears of the start even when the
            // file is then too large or fails to read.
            listener.onFileStarted(file);
        }
        FileConnection fc = null;
        byte[] data;
        try {
            fc = (FileConnection) Connector.open(file.getPath(), Connector.READ);
            long size = fc.fileSize();
            // Checked before allocating, so the int cast below never sees more than 524288; an
            // oversized file gets only onFileTooLarge, and finally still closes the connection.
            if (size > MAX_FILE_SIZE) {
                if (listener != null) {
                    listener.onFileTooLarge(file);
                }
                return;
            }
            data = new byte[(int) size];
            DataInputStream in = fc.openDataInputStream();
            try {
                // readFully fills the whole array or throws into the failure callback; the stream
                // is closed either way.
                in.readFully(data);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onFileReadFailed(file);
            }
            return;
        } finally {
            close(fc);
        }
        if (listener != null) {
            listener.onFileRead(file, data);
        }
    }

    /**
     * Close errors are ignored so they cannot replace the result already decided.
     */
    private static void close(FileConnection fc) {
        if (fc != null) {
            try {
                fc.close();
            } catch (Exception ex) {
            }
        }
    }
}
