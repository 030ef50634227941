package net.obbera;

import app.Network;
import app.ui.BaseScreen2;
import app.ui.EventListener;
import app.ui.Event;
import app.ui.EventListener;
import javax.microedition.lcdui.Graphics;
import app.ui.Layout;
import app.ui.MatchResult;
import app.ui.Lifecycle;
import app.ui.ListMessage;
import app.ui.Command2;
import app.ui.MenuItem2;
import app.ui.MenuList2;
import app.ui.PlayerInfo;
import app.ui.ProgressRow;
import app.ui.ScrollList;
import app.ui.SelectionListener;
import app.ui.Tab;
import app.ui.TabStrip;
import app.ui.TaggedData;
import app.ui.TextItem;
import app.ui.UserListItem;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

// This class displays basic information about the player, with one tab
// per level record.
public final class PlayerScreen extends BaseScreen2 implements Lifecycle, EventListener, SelectionListener {
   private TabStrip tabBar = null;
   private PlayerInfo playerData = null;
   private UserListItem infoPanel;
   private ScrollList contentList;

   /**
    * One tab is built per entry in player.levels, and the tab id is the index into that vector, so
    * onSelected can look the level record up again by that id.
    */
   public PlayerScreen(PlayerInfo player) {
      this.playerData = player;

      // Create a list of tabs, one for each of the user's levels
      Tab[] tabs = new Tab[player.levels.size()];
      for (int i = 0; i < player.levels.size(); i++) {
         MatchResult level = (MatchResult)player.levels.elementAt(i);
         tabs[i] = new Tab(i, level.getGameTitle());
      }

      // Create the top user info (name, avatar, and coin pile)
      int cursorY = Layout.top + 2;
      infoPanel = new UserListItem(player.look, player.getName(), player.getBalance());
      // The session's coin count is taken from this player's balance, which is the value
      // ClothesScreen later draws under the player name.
      Session.instance.coins = player.getBalance();
      infoPanel.layout();
      infoPanel.setY(cursorY);
      cursorY += infoPanel.getHeight();

      // Create tab bar from list of tabs
      tabBar = new TabStrip(cursorY, tabs, this);
      // The content list starts below the tab strip plus the style gap and fills the screen down
      // to the bottom gap.
      cursorY = cursorY + tabBar.getHeight() + Layout.gap.size;

      // Create content menu
      contentList = new ScrollList(cursorY, Config.screenHeight - cursorY - Layout.bottomGap, this);
      MenuList2 menu = new MenuList2();
      menu.addItem(new MenuItem2(1, "Đổi mật khẩu"));
      
         setLeftMenu(menu);
      

      // The back soft key is removed here, although onEvent still handles CMD_BACK if that command
      // arrives.
      setRightCommand(new Command2(CMD_BACK, "Quay lại"));
      super.addListener(this);

      this.setSubtitle("Bản thân");

      // Show the data
      tabBar.notifySelection();
   }

   public void onShow() {
      Session.instance.network.addListener(this);
   }

   public void onHide() {
      Session.instance.network.removeListener(this);
   }

   public void drawContent(Graphics g) {
      infoPanel.paint(g, false);
      // Draw tabs
      tabBar.paint(g);

      // Draw the menu (and its scrollbar, if applicable)
      contentList.paint(g);
   }

   /**
    * Returns true when the base screen or the content list consumes the key. The tab bar always
    * sees the key, but its result is not used to decide the return value.
    */
   public boolean onKeyPressed(int key) {
      // First, let the base screen handle the key
      if (super.onKeyPressed(key)) {
         return true;
      }
      
      // Pass keys to tab bar (for left/right arrow navigation)
      tabBar.handleKey(key);

      // Pass keys to content menu (for scrolling)
      if (contentList.onKey(key)) {
         return true;
      }
      
      return false;
   }

   public void tick(int elapsed) {
      super.tick(elapsed);
      contentList.update(elapsed);
   }

   /**
    * Menu commands and menu items both arrive here. Item id 1 is the change-password entry added
    * in the constructor.
    */
   public void onEvent(Event event) {
      super.onEvent(event);
      if (event.getSource() instanceof Command2) {
         switch (((Command2)event.getSource()).getCode()) {
         case CMD_BACK:
            AppController.navigator.show(super.parent);
            break;
      
         }
      } else if (event.getSource() instanceof MenuItem2) {
         MenuItem2 item = (MenuItem2)event.getSource();
         switch (item.getId()) {
         case 1:
            AppController.navigator.show(new ChangePasswordForm(this));
            break;
              
         }
      }
   }

   /**
    * Rebuilds the content list for the level at index i. Any exception, such as an index with no
    * matching level, is only printed, and the list is left as it was cleared.
    */
   public void onSelected(int i) {
      try {
         contentList.clearItems();
         MatchResult lvl = (MatchResult)playerData.levels.elementAt(i);
         contentList.addItem(new TextItem("Level: " + lvl.getLevel(), Layout.levelIcon, 1));
         contentList.addItem(new TextItem("Thắng: " + lvl.getWinMatch(), Layout.winIcon, 2));
         contentList.addItem(new TextItem("Thua: " + lvl.getLoseMatch(), Layout.lossIcon, 3));
         contentList.addItem(new ProgressRow("Level tiếp:", lvl.getRate()));
         // reset, layout and refresh run after all rows are added so the list measures its final
         // content.
         contentList.reset();
         contentList.layout();
         contentList.refresh();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Every network event first clears the overlay. Type 38 shows the first string of its list as
    * an error and counts as handled. Type 65535 clears the error and is not treated as handled.
    */
   public boolean onMessage(TaggedData data) {
      setOverlay(false);
      switch (data.getType()) {
         case 38: {
            showError((String) ((ListMessage) data.getTag()).getStringValues().elementAt(0));
            return true;
         }
         case Network.LINK_ERROR: {
            showError(null);
            return false;
         }
      }
      return false; 
   }
   
   private static final int CMD_BACK = 0;
}
