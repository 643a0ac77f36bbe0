/*
 * Sign-in events, plus a save request carrying the game's data bytes.
 */
package app.platform;

public interface SignInCallback {
   void onConnected();

   void onSignInChanged(boolean interactive);

   void onDataLoaded(byte[] data);
}
