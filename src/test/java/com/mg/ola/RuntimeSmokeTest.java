package com.mg.ola;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import static org.junit.Assert.*;
public class RuntimeSmokeTest {
    @Test public void rms() throws Exception {
        assertNotNull(MidpRuntime.start());
        RecordStore rs = RecordStore.openRecordStore("x", true);
        rs.addRecord(new byte[]{1}, 0, 1);
        assertEquals(1, rs.getNumRecords());
        rs.closeRecordStore();
    }
}
