/*
 * Orders BuddyData items by title, highest title first, so the result is the reverse of String
 * order; a null title compares as less than any non-null title, and two null titles compare equal.
 */
package unnamed;

public class BuddyTitleComparator implements ObjectComparator {

	public int compare(Object item1, Object item2) {
		BuddyData buddy1 = (BuddyData) item1;
        BuddyData buddy2 = (BuddyData) item2;

        String title1 = buddy1.getTitle();
        String title2 = buddy2.getTitle();

        if (title1 == null) {
            return (title2 == null) ? 0 : -1;
        }

        if (title2 == null) {
            return 1;
        }

        return title2.compareTo(title1);
	}

}
