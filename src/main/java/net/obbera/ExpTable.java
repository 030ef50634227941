/*
 * Holds a static int table of 24 entries whose index 0 stays 0 and whose entries 1 to 23 are
 * filled with increasing constants. The static block registers the class with Static, then fills
 * the table; clears drops it until cinitclone runs again.
 */
package net.obbera;

import app.ui.Static;

public final class ExpTable {
   public static void cinitclone() {
      int[] table = new int[24];
      table[1] = 2090;
      table[2] = 4332;
      table[3] = 6855;
      table[4] = 8565;
      table[5] = 9966;
      table[6] = 11869;
      table[7] = 12150;
      table[8] = 12431;
      table[9] = 12931;
      table[10] = 13103;
      table[11] = 13881;
      table[12] = 14649;
      table[13] = 15530;
      table[14] = 15953;
      table[15] = 16072;
      table[16] = 16245;
      table[17] = 16494;
      table[18] = 17192;
      table[19] = 17292;
      table[20] = 17403;
      table[21] = 17765;
      table[22] = 18516;
      table[23] = 18644;
      thresholds = table;
   }
   public static int[] thresholds;

   public static int lastThreshold() { 
      // Returns entry 23, which is 18644 with the table as built by cinitclone.
      return thresholds[thresholds.length-1]; 
   }

   public static void clears() {
      thresholds = null;
   }

   // Register this class as a 'static initializer class'
   static {
      Static.regClass(27);
      cinitclone();
   }
}
