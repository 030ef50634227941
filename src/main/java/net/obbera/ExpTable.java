package net.obbera;

import app.ui.Static;

public final class ExpTable {
   /**
    * Fills the threshold table. Index 0 is left at 0, and the values rise strictly up to index 23.
    */
   public static void cinitclone() {
      int[] a = new int[24];
      a[1] = 2090;
      a[2] = 4332;
      a[3] = 6855;
      a[4] = 8565;
      a[5] = 9966;
      a[6] = 11869;
      a[7] = 12150;
      a[8] = 12431;
      a[9] = 12931;
      a[10] = 13103;
      a[11] = 13881;
      a[12] = 14649;
      a[13] = 15530;
      a[14] = 15953;
      a[15] = 16072;
      a[16] = 16245;
      a[17] = 16494;
      a[18] = 17192;
      a[19] = 17292;
      a[20] = 17403;
      a[21] = 17765;
      a[22] = 18516;
      a[23] = 18644;
      thresholds = a;
   }
   public static int[] thresholds;

   /**
    * Returns the final entry, 18644. This throws if clears has set the table to null.
    */
   public static int lastThreshold() { 
      return thresholds[thresholds.length-1]; 
   }

   public static void clears() {
      thresholds = null;
   }

   // Register this class as a 'static initializer class'
   static {
      // Registers with id 27 and then fills the table when the class loads.
      Static.regClass(27);
      cinitclone();
   }
}
