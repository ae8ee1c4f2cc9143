/*
 * Callback for eight TextField events: attach, detach, show, hide, focus, blur, enter and leave.
 */
package unnamed;

public interface FieldListener {
   void onAttach(TextField field);

   void onDetach(TextField field);

   void onShow(TextField field);

   void onHide(TextField field);

   void onFocus(TextField field);

   void onBlur(TextField field);

   void onEnter(TextField field);

   void onLeave(TextField field);
}
