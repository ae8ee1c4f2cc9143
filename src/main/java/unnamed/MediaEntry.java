/*
 * Mutable record of a name, a description, two long values and an int size. Alias getters return
 * these same fields under other names, so they change whenever the matching setter runs.
 */
package unnamed;

public class MediaEntry
{
	private String name;
	private String description;
	private long createdAt;
	private long modifiedAt;
	private int size;
	
	public MediaEntry()
	{
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public String getDescription()
	{
		return description;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}


	public long getCreatedAt()
	{
		return createdAt;
	}


	public void setCreatedAt(long createdAt)
	{
		this.createdAt = createdAt;
	}


	public long getModifiedAt()
	{
		return modifiedAt;
	}


	public void setModifiedAt(long modifiedAt)
	{
		this.modifiedAt = modifiedAt;
	}


	public int getSize()
	{
		return size;
	}


	public void setSize(int size)
	{
		this.size = size;
	}
	

	// the callers' names: a game tab is keyed by createdAt, a game by modifiedAt
	public long getId()
	{
		// The id is the createdAt value, so two entries with equal createdAt report the same id.
		return getCreatedAt();
	}


	/**
	 * Changes whenever setModifiedAt is called.
	 */
	public long getSlotId()
	{
		return getModifiedAt();
	}


	public int getTotal()
	{
		return getSize();
	}


	public String getTitle()
	{
		// Title and label both return the name, so they always match.
		return getName();
	}


	public String getLabel()
	{
		return getName();
	}
}
