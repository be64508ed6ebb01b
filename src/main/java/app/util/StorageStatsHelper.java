/*
 * Both methods cast the argument to StorageStatsManager, so an object of another type throws
 * ClassCastException; checkService just delegates.
 */
package app.util;

import android.app.usage.StorageStatsManager;

public abstract class StorageStatsHelper {
   public static void checkStorageManager(Object storageManager) {
      StorageStatsManager manager = (StorageStatsManager) storageManager;
   }

   public static void checkService(Object storageManager) {
      checkStorageManager(storageManager);
   }
}
