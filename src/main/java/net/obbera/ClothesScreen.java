/*
 * Runs the avatar's outfit editor and owned-item list as two tabs over one scroll list. The tab
 * strip calls onSelected, which rebuilds the list for the chosen tab. The clothes tab needs the
 * worn-item vector, so when it is missing the screen asks the network to enter the home, and the
 * type 275 reply stores the vector and rebuilds the tab. Picking a row changes the avatar and the
 * shared selected-item vector right away. Leaving from a home scene asks whether to save that
 * vector or re-apply the snapshot taken at construction.
 */
package net.obbera;

import app.Network;
import app.ui.Avatar;
import app.ui.BaseScreen2;
import app.ui.EventListener;
import app.ui.Event;
import app.ui.EventListener;
import app.ui.Formatter;
import app.ui.FrameFactory;
import javax.microedition.lcdui.Graphics;
import app.ui.HomeScene;
import app.ui.ItemImages;
import app.ui.ItemInfo;
import app.ui.Layout;
import app.ui.Lifecycle;
import app.ui.ListMessage;
import app.ui.Command2;
import app.ui.MenuItem2;
import app.ui.MenuList2;
import app.ui.Player2;
import app.ui.ScrollList;
import app.ui.SelectionListener;
import app.ui.ShopItem;
import app.ui.ShopScreen;
import app.ui.Tab;
import app.ui.TabStrip;
import app.ui.TaggedData;
import app.ui.TextItem;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// This screen lets the user change the avatar's clothes and lists the
// items the user owns.
public final class ClothesScreen extends BaseScreen2 implements Lifecycle, EventListener, SelectionListener {
   /**
    * Created in the constructor with this screen as its selection listener, so tab changes arrive
    * in onSelected.
    */
   private TabStrip tabBar = null;
   private ScrollList contentList;
   /**
    * items holds the ShopItem objects shown on the items tab; wornItems holds ItemInfo objects and
    * stays null until a type 275 message delivers it.
    */
   private Vector items, wornItems;
   /**
    * The constructor replaces this vector with the avatar's own item vector, and a reset replaces
    * it again, so the new Vector here is never used for edits.
    */
   private Vector selectedItems = new Vector();
   /**
    * Holds the ids worn when the screen opened; the no_change answer re-applies them.
    */
   private Vector originalItems = new Vector();
   /**
    * Last tab id passed to onSelected; tab ids 0 and 1 are the same values as MODE_CHANGE_CLOTHES
    * and MODE_ITEMS.
    */
   private int mode = 0;
   private Player2 avatar;

   public ClothesScreen(Vector items) {
      // Wraps the session's avatar for drawing.
      avatar = new Player2(0, 10, 10, Session.instance.getAvatar(), false);
      selectedItems = new Vector();
      originalItems = new Vector();
      // After this assignment, selectedItems is the avatar's item vector itself, so removing or
      // adding ids here edits the avatar's list directly.
      selectedItems = avatar.avatar.items;
      for (int i = 0; i < selectedItems.size(); i++) {
         // The snapshot copies element references one by one, so later changes to selectedItems do
         // not change originalItems.
         originalItems.addElement(selectedItems.elementAt(i));
      }
      
      this.items = items;
      // Tab ids double as mode values: id 0 is the clothes tab and id 1 the items tab.
      Tab[] tabs = new Tab[2];
      tabs[0] = new Tab(0, "Quần áo");
      tabs[1] = new Tab(1, "Vật phẩm");


      // Leave room for the avatar at the top
      int cursorY = Layout.top + 2;
      // Layout stacks downward: with Layout.top 20 and an avatar height of 60, cursorY becomes 22
      // + 64 = 86, and the tab strip starts there.
      cursorY += (avatar.height + 4);

      // Create tab bar from list of tabs
      tabBar = new TabStrip(cursorY, tabs, this);
      // The list starts below the tab strip plus one layout gap.
      cursorY += tabBar.getHeight() + Layout.gap.size;

      // Create content menu
      contentList = new ScrollList(cursorY, Config.screenHeight - cursorY - Layout.bottomGap, this);
      MenuList2 menu = new MenuList2();
      menu.addItem(new MenuItem2(CMD_CHANGE_PASS, "Đổi mật khẩu"));
      
         // This change-password-only menu stays until onSelected swaps in the tab's own menu.
         setLeftMenu(menu);
      

      setRightCommand(new Command2(CMD_BACK, "Quay lại"));
      // Registers this screen for its own command and menu events, which arrive in onEvent.
      super.addListener(this);

      // Sets the screen's subtitle shown by the base screen.
      this.setSubtitle("Bản thân");

      // Show the data
      tabBar.notifySelection();
   }

   public void onShow() {
      // Network messages reach onMessage only while the screen is shown.
      Session.instance.network.addListener(this);
   }

   public void onHide() {
      Session.instance.network.removeListener(this);
   }

   public void drawContent(Graphics g) {
      // The panel runs from x 60 to 3 pixels short of the right edge; on a 240-pixel-wide screen
      // it is 240 - 63 = 177 wide.
      int panelWidth = Config.screenWidth - 50 - 10 - 3;

      // Avatar frame
      int nameY = 50 - Config.getFont().lineHeight();
      g.setColor(0x444645);
      // A 45x45 outline at (3, 28) with a black fill one pixel inside it.
      g.drawRect(3, 28, 45, 45);
      g.setColor(0x000000);
      g.fillRect(4, 29, 43, 43);
      g.setColor(0x990000);
      // Name and coin panel
      Config.drawFrame(g, 60, nameY - 2, panelWidth, 20);
      // Player name background
      g.setColor(0x330001);
      // The name background sits one pixel inside the frame drawn at nameY - 2, and is 2 pixels
      // narrower than it.
      g.fillRoundRect(61, nameY - 1, panelWidth-2, 18, 2, 2);
      // Draw the player name
      Config.getFont().drawString(g, Session.instance.username, 65, nameY);
      // Draw the coin amount
      Config.boldFont().drawString(g, Formatter.format(Session.instance.coins, true), 60, nameY + 20 + 1);

      avatar.draw(g, -17, -60);

      // Draw tab bar
      tabBar.paint(g);

      // Draw the menu (and its scrollbar, if applicable)
      contentList.paint(g);
   }

   /**
    * The tab strip gets every key the base screen leaves, but only the list's answer decides
    * whether the key counts as handled.
    */
   public boolean onKeyPressed(int key) {
      // First, let the base screen handle the key
      if (super.onKeyPressed(key)) {
         return true;
      }
      
      // Pass keys to tab bar
      tabBar.handleKey(key);

      // ...and to the menu
      if (contentList.onKey(key)) {
         return true;
      }
      
      return false;
   }
   
   /**
    * Clothes can only be changed while the parent screen is a HomeScene. Row index -1 is the
    * remove-makeup row: it clears the beard and glasses and drops items of type "rau" and "kinh".
    */
   public void onAction(String action, Object[] data) {
      // List rows are acted on only in clothes mode; on the items tab a selected row does nothing
      // here.
      if (action.equals("list_select")) {
         // An action from the menu. The mode tells us who sent it.
         if (mode == MODE_CHANGE_CLOTHES) {
                      // The parent screen must be a HomeScene, whatever the row.
                      if (parent instanceof HomeScene) {
                        TextItem ti = (TextItem)data[0];
                        // The -1 row clears the beard and glasses on the head, then drops ids of
                        // those two types from the selected vector.
                        if (ti.getIndex() == -1) {
                           avatar.avatar.head.beard = null;
                           avatar.avatar.head.glasses = null;

							for (int i = 0; i < selectedItems.size(); i++) {
								// Elements are parsed through toString, so the vector holds ids
								// that FrameFactory can look up.
								ItemInfo item = FrameFactory.getInstance().getItem(Integer.parseInt(selectedItems.elementAt(i).toString()));
								if (item.getType().equals("rau"))
									selectedItems.removeElementAt(i);
							}

							for (int i = 0; i < selectedItems.size(); i++) {
								ItemInfo item = FrameFactory.getInstance().getItem(Integer.parseInt(selectedItems.elementAt(i).toString()));
								if (item.getType().equals("kinh"))
									selectedItems.removeElementAt(i);
							}

                           // Returning here skips applyItem, since -1 is not an item id.
                           return;
                        }
                        // The figure changes at once; saving or reverting happens later, when the
                        // user leaves the screen.
                        avatar.avatar.applyItem(ti.getIndex());
                        // Replace a selected item of the same type, or add the new one
                  		ItemInfo newItem = FrameFactory.getInstance().getItem(ti.getIndex());
						int newId = ti.getIndex();

						// Keeps one id per item type: with selected ids [5 (ao), 9 (toc)] and a
						// new id 7 of type ao, 5 is removed and 7 is appended, giving [9, 7].
						boolean addNew = true;

						for (int j = 0; j < selectedItems.size(); j++) {
							ItemInfo selectedItem = FrameFactory.getInstance().getItem(Integer.parseInt(selectedItems.elementAt(j).toString()));
							if (selectedItem.getType().equals(newItem.getType())) {
								selectedItems.removeElementAt(j);
								selectedItems.addElement(new Integer(newId));
								addNew = false;
								break;
							}
							else
								addNew = true;
						}

						// Also covers an empty vector, where the loop never runs and the id is
						// simply appended.
						if (addNew)
							selectedItems.addElement(new Integer(newId));
                        return;
                      }
               else 
               	showError("Bạn phải vào nhà riêng để thay đồ.");
                      // Outside a home the row is refused with an error and nothing changes.
                      return;
            
         }
      } else
      if (action.equals("ok_change")) {
         // Save outfit to database
         Session.instance.network.saveOutfit(selectedItems);

         // return to the previous
         AppController.navigator.show(super.parent);
      } else
      if (action.equals("no_change")) {
         // Re-applies each snapshot id to the avatar before going back to the parent; nothing is
         // sent to the network.
         for (int i = 0; i < originalItems.size(); i++) {
            avatar.avatar.applyItem(Integer.parseInt(originalItems.elementAt(i).toString()));
         }
         AppController.navigator.show(super.parent);
      } else {
         // Any other action goes to the base screen.
         super.onAction(action, data);
      }
   }

   public void tick(int elapsed) {
      super.tick(elapsed);
      // Advances the list's scrolling each frame.
      contentList.update(elapsed);
   }

   public void onEvent(Event event) {
      super.onEvent(event);
      if (event.getSource() instanceof Command2) {
         switch (((Command2)event.getSource()).getCode()) {
         case CMD_BACK:
            // The avatar name is shown again on the way out.
            avatar.avatar.showName = true;
            if (super.parent instanceof HomeScene){
                     // The answers come back through onAction as ok_change (save, then return) or
                     // no_change (revert, then return).
                     showMessage("Bạn quyết định thay đổi quần áo ?", "Có", "ok_change", "Không", "no_change");
            } else
                     AppController.navigator.show(super.parent);
                     break;
      
         }
      } else if (event.getSource() instanceof MenuItem2) {
         MenuItem2 item = (MenuItem2)event.getSource();
         switch (item.getId()) {
         case CMD_CHANGE_PASS:
            // The password form gets this screen to return to.
            AppController.navigator.show(new ChangePasswordForm(this));
            break;
              
         case CMD_CHANGE_SAVE:
                  // Saves only from a home, and the screen stays open afterwards.
                  if (super.parent instanceof HomeScene)
                     Session.instance.network.saveOutfit(selectedItems);
                  else{
                     showError("Bạn phải vào nhà riêng để thay đổi đồ");
                     return;
                  }
                  break;
              
         // Reset replaces the avatar figure with a fresh default one, registers it as the session's
         // avatar, and makes its empty item list the selected list.
         case CMD_CHANGE_RESET:
                  if (super.parent instanceof HomeScene){
                     // The old item list is no longer referenced by the avatar, but originalItems
                     // still holds the opening ids for a later no_change.
                     avatar.avatar = new Avatar(Session.instance.username, Session.instance.gender);
                     avatar.avatar.items = new Vector();
                     Session.instance.setAvatar(avatar.avatar);
                     selectedItems = avatar.avatar.items;
                  } else{
                     showError("Bạn phải vào nhà riêng để thay đổi đồ");
                     return;
                  }
              break;
              
         }
      }
   }

   /**
    * Every call clears the list, fills it for tab i, then resets, lays out and refreshes it; any
    * exception while building is printed and the list keeps whatever was added.
    */
   public void onSelected(int i) {
      mode = i;
      try {
         contentList.clearItems();
         if (i == MODE_ITEMS) {
                  // The left menu is cleared first, then rebuilt for this tab.
                  setLeftMenu((MenuList2)null);
                  MenuList2 menu = new MenuList2();
                  menu.addItem(new MenuItem2(CMD_CHANGE_PASS, "Đổi mật khẩu"));
                  setLeftMenu(menu);
            for (int j = 0; j < items.size(); j++) {
               ShopItem item = (ShopItem)items.elementAt(j);
               // The row index j is the item's position in items.
               TextItem ti = new TextItem("x " + item.getName(), 
                  ShopScreen.getIcon(item.getId()), j, true);
               contentList.addItem(ti);
            }
         } else
         if (i == MODE_CHANGE_CLOTHES) {
            // Without the worn vector the list stays empty and a network request is sent; the type
            // 275 reply calls this method again with the vector set.
            if (wornItems != null) {
               // Replace the menu with the reset and save commands
                  setLeftMenu((MenuList2)null);
                  MenuList2 menu = new MenuList2();
                  menu.addItem(new MenuItem2(CMD_CHANGE_RESET, "Quần áo mặc định"));
                  menu.addItem(new MenuItem2(CMD_CHANGE_SAVE, "Thay đổi quần áo"));
                  setLeftMenu(menu);
               // Fixed first row whose index -1 is the remove-makeup case in onAction.
               TextItem removal = new TextItem("Bỏ trang điểm", ItemImages.EMPTY.image, -1, true);
               contentList.addItem(removal);
               for (int j = 0; j < wornItems.size(); j++) {
                  ItemInfo item = (ItemInfo)wornItems.elementAt(j);
                  // Two lookups: if the worn item's part id is 12 and item 12's part id is 40, the
                  // row uses id 40 and item 40's type and image.
                  ItemInfo partItem = FrameFactory.getInstance().getItem(item.getPartId());
                  int rowId = partItem.getPartId();
                  ItemInfo rowItem = FrameFactory.getInstance().getItem(rowId);
                  // Only GENDER_MALE (1) selects male images; any other value uses the female
                  // ones.
                  int gender = Session.instance.gender;

                  // Pick the item's image by type and gender
                  Image image = null;
                  if (rowItem.getType().equals("ao")){
                        image = (gender==GENDER_MALE ?
                            ItemImages.getMaleShirt(rowItem.getImageId()) :
                            ItemImages.getFemaleShirt(rowItem.getImageId())).image;
                  } else
                     if (rowItem.getType().equals("toc")){
                        image = (gender==GENDER_MALE ?
                            ItemImages.getMaleHair(rowItem.getImageId()) :
                            ItemImages.getFemaleHair(rowItem.getImageId())).image;
                     } else
                        if (rowItem.getType().equals("quan")){
                           // Pants lookups return an array, and the first image stands for the
                           // row.
                           image = (gender==GENDER_MALE ?
                               ItemImages.getMalePants(rowItem.getImageId())[0] :
                               ItemImages.getFemalePants(rowItem.getImageId())[0]).image;
                        } else
                           if (rowItem.getType().equals("kinh")){
                              image = (ItemImages.getGlasses(rowItem.getImageId())).image;
                           } else
                              if (rowItem.getType().equals("rau")){
                                 image = (ItemImages.getBeard(rowItem.getImageId())).image;
                              }
                              else {
                                 // Types without their own image branch get the empty image.
                                 image = (ItemImages.EMPTY).image;
                           }
                           
                  // rowId becomes the row index that onAction passes to applyItem and to the type
                  // lookup.
                  TextItem ti = new TextItem(item.getName() + "", image, rowId, true);
                  contentList.addItem(ti);
               }
            } else {
               // The overlay stays up until onMessage clears it on the next network message.
               setOverlay(true);
               Session.instance.network.enterHome();
            }
         }
         contentList.reset();
         contentList.layout();
         contentList.refresh();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public boolean onMessage(TaggedData data) {
      // Every message, handled here or not, removes the waiting overlay.
      setOverlay(false);
      switch (data.getType()) {
         case 38: {
            // Type 38 shows the first string of its list as an error and is reported as handled.
            showError((String) ((ListMessage) data.getTag()).getStringValues().elementAt(0));
            return true;
         }
         case 275: {
            // Type 275 stores the worn item vector and rebuilds the clothes tab. This happens even
            // if the items tab is currently selected, because onSelected switches the mode to
            // clothes.
            wornItems = (Vector)data.getData()[0];
            // Rebuilds the clothes tab and sets mode to clothes, even if the items tab was
            // showing.
            onSelected(MODE_CHANGE_CLOTHES);
            break;
         }
         case Network.LINK_ERROR: {
            // A link error clears the error display and is not reported as handled.
            showError(null);
            return false;
         }
      }
      return false;
   }

   /**
    * Command and menu ids are shared by onEvent's two switches; MODE values match the tab ids.
    */
   private static final int CMD_BACK = 0;
   private static final int CMD_CHANGE_PASS = 1;
   private static final int CMD_CHANGE_SAVE = 2;
   private static final int CMD_CHANGE_RESET = 3;
   private static final int MODE_CHANGE_CLOTHES = 0;
   private static final int MODE_ITEMS = 1;
   private static final int GENDER_MALE = 1;
}
