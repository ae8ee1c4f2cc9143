/*
 * Orders Category items by type first, then by name: type 2 ranks lowest, type 1 highest and every
 * other type in between. Within the same rank, names go in reverse String order, with null names
 * lowest.
 */
package unnamed;

public class TypeThenNameComparator implements ObjectComparator {

	public int compare(Object item1, Object item2) {
        Category cat1 = (Category) item1;
        Category cat2 = (Category) item2;

        if (cat1.getType() == 1 && cat2.getType() != 1) {
            return 1;
        }

        if (cat2.getType() == 1 && cat1.getType() != 1) {
            return -1;
        }

        if (cat1.getType() == 2 && cat2.getType() != 2) {
            return -1;
        }

        if (cat2.getType() == 2 && cat1.getType() != 2) {
            return 1;
        }

        String name1 = cat1.getName();
        String name2 = cat2.getName();

        if (name1 == null) {
            return (name2 == null) ? 0 : -1;
        }

        if (name2 == null) {
            return 1;
        }

        return name2.compareTo(name1);
    }

}
