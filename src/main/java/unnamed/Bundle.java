/*
 * Public-field record of a count, title, summary, tags and keywords.
 */
package unnamed;

public class Bundle
{

	public int count;
	public String title;
	public String summary;
	public String [] tags;
	public String [] keywords;
	

}
