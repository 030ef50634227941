/*
 * Shows a logo and a scrolling label while a background connect thread connects and logs in. The
 * thread registers this screen as a network listener, and three messages each set a flag: login
 * success, the item and shop lists, and the min and max versions. Each tick advances a timer; once
 * all three flags are set and the timer is past 3000 ms it opens the AuthScreen, and past 30000 ms
 * it shows a connection error a single time. Hiding the screen drops the logo and removes the
 * listener.
 */
package net.obbera;

import app.Network;
import app.ui.AppInfo;
import app.ui.FrameFactory;
import javax.microedition.lcdui.Graphics;
import app.ui.Lifecycle;
import app.ui.LoginResponse;
import app.ui.BaseScreen2;
import app.ui.ItemInfo;
import app.ui.ItemRecord;
import app.ui.ItemsResponse;
import app.ui.PriceInfo;
import app.ui.PriceRecord;
import app.ui.ScrollLabel;
import app.ui.ShopItem;
import app.ui.ShopRecord;
import app.ui.TaggedData;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// This screen shows a logo and a loading label while the program connects
// and logs in. Once the login, the item lists and the info have arrived it
// moves on to the AuthScreen; otherwise it shows a connection error.
public final class SplashScreen extends BaseScreen2 implements Lifecycle {
   private ScrollLabel loadingBar;
   /**
    * Vertical centre of the logo, 10 pixels above the screen's middle.
    */
   private int logoY = 0;
   /**
    * Starts at -1 and grows by each tick's elapsed milliseconds.
    */
   private long timer = -1;
   /**
    * loggedIn, listsLoaded and infoLoaded are set by onMessage and together gate the move to the
    * AuthScreen; errorShown limits the timeout error to one showing.
    */
   private boolean loggedIn = false, listsLoaded = false, infoLoaded = false, errorShown = false, firstFrame = true;
   private Image logo = null;

   public SplashScreen() {
      // Connect to the server and show the login screen (or show an error if could not connect)
      logoY = Config.screenHeight / 2 - 10;
      try {
         // Loaded from the application resources; a failure is only printed.
         logo = Image.createImage("/logo.png");
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }

      // Create a loading bar below the logo
      int barY = logoY + logo.getHeight() / 2 + 10;
      // The label is placed 10 pixels below the logo's bottom half.
      loadingBar = new ScrollLabel(Config.screenWidth, barY, "Đang tải ...");

      (new ConnectThread(this)).start();
   }

   public void paint(Graphics g, boolean fg) {
      super.paint(g, fg);
      
      if (firstFrame) {
         
         firstFrame = false;
      }
   }

   public void drawContent(Graphics g) {
      // Fill the background
      g.setColor(0x3A0000);
      // Covers the whole screen before anything else is drawn.
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

      // Draw logo
      if (logo != null) {
         // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the logo is centred 8 pixels right
         // of the middle at logoY.
         g.drawImage(logo, Config.screenWidth / 2 + 8, logoY, 3);
      }

      // Draw loading bar
      loadingBar.paint(g);

      // Draw the copyright
      Config.getFont().drawStringAligned(g, "(c) 2012 Sample Studio", Config.screenWidth / 2, Config.screenHeight - 20, 17);
   }

   public void tick(int elapsed) {
      timer += elapsed;
      // Animate loading bar
      loadingBar.scroll();

      // Example: if all three messages arrive within one second, the screen keeps showing until
      // the timer passes 3000 ms, then opens the AuthScreen.
      if (infoLoaded && listsLoaded && loggedIn && timer > 3000L) {
         AuthScreen auth = new AuthScreen();
         AppController.navigator.show(auth);
      }

      // Show a connection error once after 30 seconds
      if (timer > 30000L && !errorShown) {
         // The timeout check does not look at the three flags.
         errorShown = true;
         showMessage("Không kết nội được đến máy chủ. Xin hãy kiểm tra lại kết nối mạng.", "Đóng", "err_conn", "", "");
      }
   }

   public void onShow() {
   }

   public void onHide() {
      // Drops the image reference and stops this screen from receiving network messages.
      logo = null;
      Session.instance.network.removeListener(this);
   }

   public boolean onMessage(TaggedData data) {
      // Every path returns false, including the types handled here.
      switch (data.getType()) {
         case 25: {
            LoginResponse response;
            // On a login error the message is shown and loggedIn stays false, so the screen never
            // moves on by itself.
            if ((response = (LoginResponse)data.getTag()).isError()) {
               
               showMessage(response.getMessage(), "Đóng", "err_conn", "", "");
               break;
            }
            // Get the returned card values from the record 
            PriceRecord coinRecord = response.getCoinRecord();
            // Each price record's value is stored as a string; the send price also keeps its extra
            // field.
            AppInfo.coinPrice = new PriceInfo(coinRecord.getName(), coinRecord.getValue() + "");
            PriceRecord giftRecord = response.getGiftRecord();
            AppInfo.giftPrice = new PriceInfo(giftRecord.getName(), giftRecord.getValue() + "");
            PriceRecord sendRecord = response.getSendRecord();
            AppInfo.sendPrice = new PriceInfo(sendRecord.getName(), sendRecord.getValue() + "", sendRecord.getExtra());
            loggedIn = true;
                 
            break;
         }
         case 211: {
            // Converts item and shop records into ItemInfo and ShopItem lists for FrameFactory,
            // where later screens look items up by id.
            ItemsResponse itemsResponse = (ItemsResponse)data.getTag();
            Vector itemRecords = itemsResponse.getItems();
            Vector shopRecords = itemsResponse.getShopItems();
            Vector itemList = new Vector();
            for (int i = 0; i < itemRecords.size(); i++) {
               ItemRecord record = (ItemRecord)itemRecords.elementAt(i);
               itemList.addElement(new ItemInfo(record.getId(), record.getImageId(), record.getType(), record.getName(), record.getPrice(), record.getLevel(), record.getPartId()));
            }
                 
            FrameFactory.getInstance().setItems(itemList);
            Vector shopList = new Vector();
            for (int i = 0; i < shopRecords.size(); i++) {
               ShopRecord shopRecord = (ShopRecord)shopRecords.elementAt(i);
               shopList.addElement(new ShopItem(shopRecord.getId(), shopRecord.getType(), shopRecord.getPrice(), shopRecord.getLevel(), shopRecord.getCount(), shopRecord.getName()));
            }
                 
            FrameFactory.getInstance().setShopItems(shopList);
            listsLoaded = true;
                 
            break;
         }
         case Network.LINK_ERROR: {
            showError(null);
            return false;
         }
         case 313: {
            Vector versions;
            // The first data vector holds the minimum version at element 0 and the maximum at
            // element 1, each parsed as an int.
            AppInfo.minVersion = Integer.parseInt((versions = (Vector)data.getData()[0]).elementAt(0).toString());
            AppInfo.maxVersion = Integer.parseInt(versions.elementAt(1).toString());
            infoLoaded = true; 
         }
      }
      return false;
   }

   // Lets the connect thread show a confirm dialog on this screen
   static void showConfirmOn(SplashScreen screen, String message, String okLabel, String okAction, String cancelLabel, String cancelAction) {
      // Used by ConnectThread to report a failed connection on this screen.
      screen.showMessage(message, okLabel, okAction, cancelLabel, cancelAction);
   }
}
