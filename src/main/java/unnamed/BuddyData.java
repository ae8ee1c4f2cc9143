/*
 * Mutable bean holding one contact entry's display strings and short numeric codes. The
 * constructors set only the title, so every other field stays null or zero until its setter runs.
 * Category reads the type code to order its items.
 */
package unnamed;

public class BuddyData
{

	private String  title;
	private String alias;
	private String  statusText;	
	private String  genre;	
	private long duration;
	private short kind;
	private short presence;
	/**
	 * Category.sortItems moves entries whose type is 2 to the front. The setters here accept any
	 * short value without a check.
	 */
	private short type;
	private short flags;
	private short state = 0;

	
	public BuddyData()
	{
		// Delegates with a null title, so getTitle returns null until setTitle is called.
		this(null);
	}
	
	
	public BuddyData(String title)
	{
		this.title = title;
	}

	
	public String getTitle()
	{
		return title;
	}

	
	public void setTitle(String title)
	{
		this.title = title;
	}

	
	public String getAlias()
	{
		return alias;
	}

	
	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	
	public short getKind()
	{
		return kind;
	}

	
	public void setKind(short kind)
	{
		this.kind = kind;
	}

	
	public short getPresence()
	{
		return presence;
	}

	
	public void setPresence(short presence)
	{
		this.presence = presence;
	}

	
	public short getType()
	{
		return type;
	}

	
	public void setType(short type)
	{
		this.type = type;
	}

	
	public String getStatusText()
	{
		return statusText;
	}

	
	public void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public short getFlags() { return flags;}
	public void setFlags(short flags) { this.flags = flags;}
	
	public String getGenre() { return genre;}
	public void setGenre(String genre) { this.genre = genre;}
	
	public short getState() { return state;}
	public void setState(short state) 
	{
		this.state = state;
	}

}
