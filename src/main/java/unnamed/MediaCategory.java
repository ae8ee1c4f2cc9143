package unnamed;

public class MediaCategory {
    public String title;
    public long timestamp;
    public short category;
    public short rank;
    public long duration;
    public int count;
    public int index;
}
