/*
 * Confirmation step for a KEN transfer: shows the recipient and formatted amount passed in, asks
 * for input in a field hinted by Strings.passwordHint, and offers accept and reject buttons.
 * Accept with non-empty input shows a progress dialog and starts the transfer through AppState;
 * reject and the menu key pop this screen. The amount arrives already in units and is shown and
 * sent unchanged.
 */
package unnamed;

public class VipTransferConfirmScreen extends BaseScreen implements MenuItemListener {

      private long amount;
      private TextField noteField;
      private String recipient;

      public VipTransferConfirmScreen(long amount,String recipient) {
        
          this.amount = amount;
          this.recipient = recipient;

          int h1 = 10;
          int v1 = 10;
          int bs = 8;

          int w = Config2.screenWidth - h1*2;
          
          ScreenTitleBar title = com.mg.ola.UiFactory.createTitleBar("Giao dịch VIP",null,null);
         
          TextLabel textArea = new TextLabel("Bạn đã chắc chắn thực hiện chuyển: ");

          LabelValueItem itemRecv = new LabelValueItem("Người nhận: ",recipient);
          LabelValueItem itemAmount = new LabelValueItem("Số KEN chuyển: ",com.mg.ola.TextFormat.formatMoney(amount));

         

          noteField = com.mg.ola.UiFactory.createTextField(Strings.passwordHint, "", w, 2,1);
          noteField.autoCapitalize = false;

          Widget button = new Widget();
          Widget btnYes = com.mg.ola.UiFactory.createButton(11, "Chấp nhận",1, this);
          btnYes.setWidth(com.mg.ola.UiFactory.buttonWidth);
          Widget btnNo = com.mg.ola.UiFactory.createButton(11, "Từ chối",2, this);
          btnNo.setWidth(com.mg.ola.UiFactory.buttonWidth);
          LinearLayout buttonLayout = new LinearLayout(2,true);
          // Spacing fills the width left after two buttons and both margins, putting accept at the
          // left and reject at the right; screen width 240 and 80-pixel buttons give 60.
          buttonLayout.setSpacing(Config2.screenWidth - com.mg.ola.UiFactory.buttonWidth*2 - h1*2);
          button.addChild(btnYes);
          button.addChild(btnNo);
          buttonLayout.layout(button);
          
          Container container = new Container();
          
          container.setWidth(Config2.screenWidth);

          container.setHeight(Config2.screenHeight - ScreenTitleBar.titleHeight);
          container.setPosition(0,ScreenTitleBar.titleHeight);

          container.getContent().addChild(textArea);
          container.getContent().addChild(itemRecv);
          container.getContent().addChild(itemAmount);
          container.getContent().addChild(noteField);
          container.getContent().addChild(button);

          LinearLayout rootLayout = new LinearLayout(1,true);
          rootLayout.setPadding(v1, h1, v1, h1);
          rootLayout.setSpacing(bs);
          rootLayout.layout(container.getContent());


          this.rootWidget.addChild(title);
          this.rootWidget.addChild(container);
          
    }


    protected boolean onMenuKey() {
        pop(true);
        return true;
    }

    public void onCommand(MenuItem c) {
         int cmdId = c.getId();
         if(cmdId == 1){
              // The field text is passed to transferKen as its second argument; empty text only
              // raises the missing-info alert.
              String note = noteField.getText();
              if(StringUtil.isEmpty(note)){
                   com.mg.ola.MainCanvas.showMissingInfoAlert(noteField);
                   return;
              }
              // Shown before the request starts; nothing on this screen dismisses it.
              com.mg.ola.UiFactory.createProgressDialog().show();
              AppState.getInstance().transferKen(recipient, note, amount);
         }else if(cmdId == 2){
              pop(true);
         }

    }

}
