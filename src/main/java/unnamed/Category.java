/*
 * Named group of BuddyData items that puts entries of type 2 first whenever items are set.
 */
package unnamed;

public class Category
{       
	public boolean enabled = true;
	private String name;
	private short type;
	private BuddyData items[];

	
	public Category(String name)
	{
		super();
		this.name = name;
	}

	
	public short getType()
	{
		return type;
	}

	
	public void setType(short type)
	{
		this.type = type;
	}

	
	public String getName()
	{
		return name;
	}

	
	public BuddyData[] getItems()
	{
		return items;
	}

	
	public void setItems(BuddyData items[])
	{
		// Keeps the caller's own array and sorts it in place, so the caller also sees the new
		// order.
		this.items = items;
		sortItems();
	}


	// moves items of type 2 ahead of all other items
	public void sortItems()
	{
		if (items == null) { return;}
		// Every element must be non-null, because getType is called on each one.
		for (int i=0;i<items.length;i++) {
			if (items[i].getType() == 2) {continue;}
			boolean swaped = false;
			// Each type-2 item found scanning back from the end is swapped into slot i. The order
			// is not kept: types [1,2,3,2] become [2,2,3,1].
			for (int j=items.length-1;j>i;j--) {
				if (items[j].getType() != 2) {continue;}
				swaped = true;
				BuddyData tmp = items[i];
				items[i] = items[j];
				items[j] = tmp;
			}
			// If no type-2 item lies past i, every type-2 item is already in front, so the loop
			// stops.
			if (!swaped) { break;}
			
		}

		
	}
}
