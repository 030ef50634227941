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
         // If connect throws, the error dialog is shown here, and it is shown again below when
         // connected is false.
         Session.instance.connect();
      }
      catch (Exception ex) {
         ex.printStackTrace();
         // No connection available
         SplashScreen.showConfirmOn(screen, "Không kết nội được đến máy chủ. Xin hãy kiểm tra lại kết nối mạng.", "Đóng", "err_conn", "", "");
      }
      if (Session.instance.connected) {
         try {
            // Send a login request to the server
            Session.instance.network.addListener(screen);
            Session.instance.network.login(AppInfo.userName, AppInfo.password);
            // The thread waits 500 ms after the login request and then calls network.close().
            sleep(500);
            Session.instance.network.close();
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
