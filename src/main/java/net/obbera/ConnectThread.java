package net.obbera;

import app.ui.AppInfo;

// Background thread started by the SplashScreen: connects to the server
// and, once connected, logs in.
public final class ConnectThread extends Thread {
   private SplashScreen screen;

   ConnectThread(SplashScreen screen) {
      this.screen = screen;
   }

   public void run() {
      try {
         Session.instance.connect();
      }
      catch (Exception ex) {
         ex.printStackTrace();
         // No connection available
         SplashScreen.showConfirmOn(screen, "Không kết nội được đến máy chủ. Xin hãy kiểm tra lại kết nối mạng.", "Đóng", "err_conn", "", "");
         return;
      }
      if (Session.instance.connected) {
         try {
            // Send a login request to the server; the link stays open for its answers and the
            // login screen's requests.
            Session.instance.network.addListener(screen);
            Session.instance.network.login(AppInfo.userName, AppInfo.password);
         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
         return;
      } else {
         // Could not connect to the server
         SplashScreen.showConfirmOn(screen, "Không kết nội được đến máy chủ. Xin hãy kiểm tra lại kết nối mạng.", "Đóng", "err_conn", "", "");
         return;
      }
   }
}
