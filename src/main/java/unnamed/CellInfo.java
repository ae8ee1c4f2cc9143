/*
 * Reads the phone's cell id, location area code, mobile country code and mobile network code from
 * system properties. Each value has its own static method, which tries a fixed list of property
 * keys in order. A value counts as missing when it is null, empty or the literal text "null", and
 * then the next key is tried. Each method returns the first usable string, or null when every key
 * is missing or an exception is thrown while reading.
 */
package unnamed;

public class CellInfo {
    
    /**
     * Get cell id of the phone. 
     * @return cellId
     */
    public static String getCellId() {
        String cellId;
        try {            
            // If Cell-ID yields "null" and CellID then yields a real value, that second value is
            // the result.
            cellId = System.getProperty("Cell-ID");
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("CellID");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("com.nokia.mid.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("com.sonyericsson.net.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("phone.cid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("com.samsung.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("com.siemens.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")){
                cellId = System.getProperty("cid");
            }
            // The last key was also missing, so the caller gets null rather than an empty string
            // or the text "null".
            if(cellId == null || cellId.equals("null") || cellId.equals("")){
                return null;
            } 
        } catch (Exception e) {
            return null;
        }
        
        return cellId;
    }
    /**
     * @return location area code 
     */
    public static String getLac(){
       String lac;
        try {            
            // Uses the same fallback rule as getCellId, over four keys that begin with phone.lac.
            lac = System.getProperty("phone.lac");
            if (lac == null || lac.equals("null") || lac.equals("")){
                lac = System.getProperty("com.nokia.mid.lac");
            }
            if (lac == null || lac.equals("null") || lac.equals("")){
                lac = System.getProperty("com.sonyericsson.net.lac");
            }
            if (lac == null || lac.equals("null") || lac.equals("")){
                lac = System.getProperty("LocAreaCode");
            }
            // The caller sees null, never an empty string or the text "null".
            if(lac == null || lac.equals("null") || lac.equals("")){
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        
        return lac;  
        
    }
    
    /**
     * @return mobile country code 
     */
    public static String getMcc(){
        String mcc = null;
        try {
            // mcc starts as null, so this first test always passes and phone.mcc is always read.
            if (mcc == null || mcc.equals("null") || mcc.equals("")){
                mcc = System.getProperty("phone.mcc");
            }
            if (mcc == null || mcc.equals("null") || mcc.equals("")){
                mcc = System.getProperty("com.nokia.mid.mcc");
            }
            if (mcc == null || mcc.equals("null") || mcc.equals("")){
                mcc = System.getProperty("com.sonyericsson.net.mcc");
            }
            if (mcc == null || mcc.equals("null") || mcc.equals("")){
                mcc = System.getProperty("mcc");
            }
            if(mcc == null || mcc.equals("null") || mcc.equals("")){
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return mcc;
    }
    
    /**
     * @return mobile network code 
     */
    public static String getMnc(){
        String mnc = null;
        try {
            // mnc starts as null, so phone.mnc is always read first.
            if (mnc == null || mnc.equals("null") || mnc.equals("")){
                mnc = System.getProperty("phone.mnc");
            }
            if (mnc == null || mnc.equals("null") || mnc.equals("")){
                mnc = System.getProperty("com.nokia.mid.mnc");
            }
            if (mnc == null || mnc.equals("null") || mnc.equals("")){
                mnc = System.getProperty("com.sonyericsson.net.mnc");
            }
            if (mnc == null || mnc.equals("null") || mnc.equals("")){
                mnc = System.getProperty("mnc");
            }
            if(mnc == null || mnc.equals("null") || mnc.equals("")){
                return null;
            }
        } catch (Exception e) {
            return null;
        }
            return mnc;
    }
}
