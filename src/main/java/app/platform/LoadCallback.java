/*
 * Callback that reports which SaveManager.SaveLocation a load result concerns.
 */
package app.platform;

import app.assets.SaveManager;

public interface LoadCallback {
   void onResult(SaveManager.SaveLocation location);
}
