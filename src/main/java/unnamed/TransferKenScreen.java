/*
 * Form for sending KEN: shows the balance, a recipient field prefilled from
 * GameState.tradeRecipient and an amount field counted in thousands, then pushes a confirmation
 * screen. The prefill is used once, since the constructor clears tradeRecipient after reading it.
 * After setParentScreen, the menu key hands control back to that parent with event 17 instead of
 * popping.
 */
package unnamed;

public class TransferKenScreen extends ScreenStack implements MenuItemListener {


  private TextField amountField;
  private TextField recipientField;
  private BaseScreen parentScreen;
  public TransferKenScreen() {
          

          int h1 = 10;

          int w = com.mg.ola.UiFactory.contentWidth - h1*2;
          int buttonWidth = com.mg.ola.UiFactory.buttonWidth;
          int maxLabelWidth = Config2.scale(100);
          
          ScreenTitleBar title = com.mg.ola.UiFactory.createTitleBar("Chuyển KEN",null,null);
          Container container = new Container();
          container.setWidth(Config2.screenWidth);
          container.setHeight(Config2.screenHeight - ScreenTitleBar.titleHeight);
          container.setPosition(0,ScreenTitleBar.titleHeight);
          LabelValueItem itemAmount = new LabelValueItem("Hiện có: ",com.mg.ola.TextFormat.formatMoney(com.mg.ola.GameState.kenBalance));
          
          recipientField = com.mg.ola.UiFactory.createTextField("Người nhận", (com.mg.ola.GameState.tradeRecipient == null)?"":com.mg.ola.GameState.tradeRecipient, w, 2,0);
          recipientField.autoCapitalize = false;

          // The field is only maxLabelWidth wide so a fixed ",000 KEN" suffix fits to its right;
          // the typed number counts thousands.
          amountField = com.mg.ola.UiFactory.createTextField("Số KEN chuyển: ", "", maxLabelWidth, 4,0);

          Widget button = com.mg.ola.UiFactory.createButton(11, "Chuyển KEN",1, this);
          button.setWidth(buttonWidth);
          container.getContent().addChild(itemAmount);
          container.getContent().addChild(recipientField);
          container.getContent().addChild(amountField);
          container.getContent().addChild(button);

          LinearLayout rootLayout = new LinearLayout(1,true);
          rootLayout.setPadding(h1, h1, h1, h1);
          rootLayout.setSpacing(h1);

          // Layout runs first because the button and suffix are then placed by hand from
          // coordinates it assigns.
          rootLayout.layout(container.getContent());
          // Subtraction binds tighter than the shift, so this is (screenWidth - width) / 2,
          // centring the button.
          button.setPosition(Config2.screenWidth - button.getWidth() >> 1, button.getY());
          Widget lbl = new TextLabel(",000 KEN");
          
          // Suffix sits 5 pixels past the field's right edge, its bottom 5 pixels above the
          // field's bottom.
          lbl.setPosition(amountField.getX() + maxLabelWidth + 5, amountField.getY() + (amountField.getHeight() - lbl.getHeight()- 5));
          
          container.getContent().addChild(lbl);

          Widget widget = new Widget(Config2.screenWidth, Config2.screenHeight);
          widget.addChild(title);
          widget.addChild(container);
          this.rootWidget.addChild(widget);
          this.rootWidget.setBackgroundPainter(com.mg.ola.UiFactory.getBottomBar());
          this.setCommands(null, null, com.mg.ola.UiFactory.createBackCommand());
          // Clears the one-shot recipient once the field has been prefilled.
          com.mg.ola.GameState.tradeRecipient = null;
     
    }

      /**
       * Stores the screen that the menu key reports back to, then fires event 18 on this screen.
       */
      public void setParentScreen(BaseScreen p){
           this.parentScreen = p;
           handleEvent(18);
      }

       public void returnToParent(){
            // Requires setParentScreen to have run first.
            parentScreen.handleEvent(17);
       }
  
       protected boolean onMenuKey() {
        
        boolean result = super.onMenuKey();
        if (!result) {        
             if (parentScreen != null) {
                  returnToParent();
             } else {
                 pop(true);
             }
             result = true;
        }
        return result;
    }

    public void onCommand(MenuItem c) {
       int cmdId = c.getId();
       if(cmdId == 1) {
       
         // Both fields must be non-empty; the first empty one gets the missing-info alert and
         // nothing is pushed.
         String recipient = recipientField.getText();
         if(StringUtil.isEmpty(recipient))
         {
           com.mg.ola.MainCanvas.showMissingInfoAlert(recipientField);
           return;
         }

         String amountString = amountField.getText();
         if(StringUtil.isEmpty(amountString))
         {
              com.mg.ola.MainCanvas.showMissingInfoAlert(amountField);
              return;
         }
        
         // Converts thousands to units before confirming: typing 25 sends 25000. Long.parseLong
         // throws NumberFormatException on text that is not a number.
         long amount = Long.parseLong(amountString) * 1000;
         TransferKenScreen.this.push(new VipTransferConfirmScreen(amount,recipient), true);

       }

    }

}
