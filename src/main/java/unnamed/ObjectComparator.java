/*
 * Compares two objects and returns an int; it has one method.
 */
package unnamed;

public interface ObjectComparator {

    int compare(Object a, Object b);

}
