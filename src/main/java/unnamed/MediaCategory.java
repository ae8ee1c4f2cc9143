/*
 * Public-field record of a titled item with numeric id, codes and counters.
 */
package unnamed;

public class MediaCategory {
    public String title;
    public long id;
    public short category;
    public short rank;
    public long duration;
    public int count;
    public int index;
}
