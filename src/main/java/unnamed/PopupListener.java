/*
 * Callbacks that PopupDialog makes for a confirmed entry with non-empty text, and for cancel.
 */
package unnamed;

public interface PopupListener
{
    void onConfirm( PopupDialog dialog, String value );
    void onCancel( PopupDialog dialog );
}
