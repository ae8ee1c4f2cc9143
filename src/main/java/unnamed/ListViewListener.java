/*
 * Empty interface; ListView only stores the listener passed to setListener.
 */
package unnamed;

public interface ListViewListener {
}
