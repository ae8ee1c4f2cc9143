/*
 * Runs server-supplied commands as device actions. execute() runs a lone command at once. With two
 * or more it shows a select menu of their labels, and when the menu reports a choice through
 * onOptionSelected it runs the command at that position. onCommand does the same by index for
 * other callers. runCommand is static, so it also works without a dispatcher, and passes the
 * command's parameters to the MainCanvas singleton.
 */
package unnamed;

import com.mg.ola.UiFactory;

/**
 * Runs the server-sent commands (ServerCommand). The action is chosen by
 * ServerCommand.type: 1 open a URL, 2 send an SMS, 3 call a number,
 * 4 open a link (or rss://), 5 open a chat with a buddy, 6 open the ME page.
 */
public class ActionDispatcher implements SelectMenuListener, CommandIdListener {
   private ServerCommand[] commands;

   public ActionDispatcher(ServerCommand[] commands) {
      this.commands = commands;
   }

   public void execute() {
      // A null or empty array does nothing, so a menu with zero entries is never shown.
      if (this.commands != null && this.commands.length != 0) {
         if (this.commands.length == 1) {
            runCommand(this.commands[0]);
         } else {
            // Labels keep the order of the commands, so the option id the menu reports back is the
            // index of the command to run.
            String[] labels = new String[this.commands.length];
            for(int i = 0; i < labels.length; ++i) {
               labels[i] = this.commands[i].getLabel();
            }

            UiFactory.createSelectMenu(this, null, null, labels).popUp();
         }
      }
   }

   public void onOptionSelected(int id, String text) {
      if (id >= 0 && id < this.commands.length) {
         runCommand(this.commands[id]);
      }
   }

   public void onCommand(int index) {
      if (this.commands != null && index >= 0 && index < this.commands.length) {
         runCommand(this.commands[index]);
      }
   }

   public static void runCommand(ServerCommand command) {
      if (command != null) {
         String[] params = command.params;
         // Missing or empty params give null here, and that null is passed on unchanged to the
         // canvas method.
         String first = params != null && params.length > 0 ? params[0] : null;
         MainCanvas canvas = MainCanvas.getInstance();
         switch(command.type) {
         case 1:
            canvas.openPlatformUrl(first);
            break;
         case 2:
            // Without a second parameter, the SMS body is the empty string.
            canvas.sendSms(first, params != null && params.length > 1 ? params[1] : "", (short)0);
            break;
         case 3:
            canvas.callNumber(first);
            break;
         case 4:
            canvas.openLink(null, first);
            break;
         case 5:
            canvas.openContact(first, 0);
            break;
         case 6:
            canvas.openMeSection();
         }
      }
   }
}
