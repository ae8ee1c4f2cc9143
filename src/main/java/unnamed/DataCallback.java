/*
 * Receives loaded items with the total page count, or a cancel.
 */
package unnamed;

public interface DataCallback {
	void onDataLoaded(ObjectList items, int totalPages);

	void onCancel();
}
