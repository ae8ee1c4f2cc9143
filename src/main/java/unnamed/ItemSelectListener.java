/*
 * Called with a selected setting item, its value and coordinates.
 */
package unnamed;

public interface ItemSelectListener {
	public void onItemSelected(SettingItem item, String value, int x, int y);
}
