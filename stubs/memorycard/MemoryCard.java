/*
 * Stand-in for the phone's memory card: microemu-jsr-75's file connection (org.microemu.cldc.file.FileSystem)
 * registered with its root at a folder of this repository, stubs/sdcard (or the folder named by the system
 * property "memorycard"), whose sub-folders are the card's roots ("file:///E/", "file:///C/").
 * Run MicroEmulator with "--impl memorycard.MemoryCard". The images in stubs/sdcard are blank placeholders.
 */
package memorycard;

import java.util.HashMap;
import java.util.Map;

import org.microemu.cldc.file.FileSystem;
import org.microemu.microedition.ImplementationInitialization;

public class MemoryCard implements ImplementationInitialization {
    private final FileSystem fileSystem = new FileSystem();

    public void registerImplementation(Map parameters) {
        Map<Object, Object> p = new HashMap<Object, Object>(parameters);
        p.put(FileSystem.fsRootConfigProperty, System.getProperty("memorycard", "stubs/sdcard"));
        fileSystem.registerImplementation(p);
    }

    public void notifyMIDletStart() {
        fileSystem.notifyMIDletStart();
    }

    public void notifyMIDletDestroyed() {
        fileSystem.notifyMIDletDestroyed();
    }
}
