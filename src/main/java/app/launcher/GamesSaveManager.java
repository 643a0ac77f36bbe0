/*
 * Connects the game's save, achievement, leaderboard and player-profile calls to services reached
 * through the account from GoogleSignIn.getLastSignedInAccount. Each method that needs that
 * account does nothing or returns null without it. Loading and saving both request the "saveData"
 * entry and settle conflicts in resolveConflicts. They then either report the bytes to
 * SaveManager.onLoaded or write new bytes and report through SaveManager.updateState. Silent
 * sign-in leads to loadPlayerProfile, which records the player's name and requests an icon.
 * requestIconImage shares iconUrls with a GL-thread task that turns the loaded image into a
 * texture for MultiplayerManager.
 */
package app.launcher;

import app.assets.SaveManager;

import app.platform.GameServices;

import O2.f_2;
import O2.j_2;

import multiplayer.MultiplayerManager;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.state.GameStateStore;

import game.player.PlayerRegistry;

import com.badlogic.gdx.Gdx;

import q2.e_2;
import q2.k_2;
import q2.r_2;

import x2.a_2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.talvario.total.AndroidLauncher;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.images.ImageManager;

import java.io.IOException;
import java.util.HashMap;

public class GamesSaveManager implements GameServices {
   private AndroidLauncher activity;
   /**
    * Maps each requested icon uri to its player name until the loaded image removes the entry;
    * access is guarded by synchronizing on the map itself.
    */
   private HashMap<Uri, String> iconUrls;
   private ImageManager imageManager;
   private String displayName;
   private HashMap<Integer, byte[]> savedData = new HashMap<>();

   public GamesSaveManager(AndroidLauncher activity) {
      this.activity = activity;
      this.imageManager = ImageManager.create(activity);
      this.iconUrls = new HashMap<>();
   }

   // Resolves snapshot conflicts in favour of the most recently modified copy, giving up after ten rounds.
   private O2.i_2<a_2> resolveConflicts(r_2.a_2<a_2> result, int attempt) {
      // Without a conflict, result.b() is passed through j_2 and returned unresolved.
      if (!result.c()) {
         j_2<a_2> source = new j_2<>();
         source.c((a_2) result.b());
         return source.a();
      } else {
         r_2.b_2 conflict = result.a();
         // A conflicting result with no conflict object yields null; onDataLoaded then reports
         // NOTSAVED, while onConnected reports nothing.
         if (conflict == null) {
            return null;
         } else {
            a_2 snapshot = conflict.c();
            a_2 conflictingSnapshot = conflict.b();
            // Both copies are reported to SaveManager as loaded before one is chosen, so onLoaded
            // can fire several times for a single load.
            this.reportSnapshotStatus(snapshot);
            this.reportSnapshotStatus(conflictingSnapshot);
            // The copy with the larger j0().X() wins, and a tie keeps snapshot; for example, 100
            // against 250 picks conflictingSnapshot.
            if (snapshot.j0().X() < conflictingSnapshot.j0().X()) {
               snapshot = conflictingSnapshot;
            }

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
            if (account == null) {
               return null;
            }

            return e_2.d(this.activity, account).e(conflict.a(), snapshot).i(new O2.b_2<r_2.a_2<a_2>, O2.i_2<a_2>>() {
               @Override
               public O2.i_2<a_2> a(O2.i_2<r_2.a_2<a_2>> task) throws Exception {
                  // Calls with attempt 0 through 10 each submit a resolution, and the continuation
                  // of the attempt-10 call throws instead of recursing.
                  if (attempt >= 10) {
                     throw new Exception("Could not resolve snapshot conflicts");
                  }
                  return GamesSaveManager.this.resolveConflicts(task.l(), attempt + 1);
               }
            });
         }
      }
   }

   /**
    * Puts data into the snapshot and commits it with the change built by x2.g_2's builder; with no
    * signed-in account it returns null, which onDataLoaded reports as NOTSAVED.
    */
   private O2.i_2<x2.e_2> writeSnapshot(a_2 snapshot, byte[] data) {
      snapshot.F0().q0(data);
      x2.g_2 change = (new x2.g_2.a_2()).a();
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account == null) {
         return null;
      }
      return e_2.d(this.activity, account).d(snapshot, change);
   }

   @Override
   public void onConnected() {
      // Loads the save at connection: the result goes through resolveConflicts, and the chosen
      // snapshot's bytes reach SaveManager.onLoaded via reportSnapshotStatus.
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account != null) {
         e_2.d(this.activity, account).i("saveData", true, 3).b(new O2.e_2<r_2.a_2<a_2>>() {
            @Override
            public void a(O2.i_2<r_2.a_2<a_2>> task) {
               // When task.o() is false this handler reports nothing itself; the Exception handler
               // registered with e(...) below reports NOFILE.
               if (task.o()) {
                  try {
                     O2.i_2<a_2> resolved = GamesSaveManager.this.resolveConflicts(task.l(), 0);
                     if (resolved != null) {
                        // Any exception while starting resolution is reported as NOFILE; the
                        // resolved snapshot is reported once its task succeeds.
                        resolved.b(new O2.e_2<a_2>() {
                           @Override
                           public void a(O2.i_2<a_2> resolvedTask) {
                              if (resolvedTask.o()) {
                                 GamesSaveManager.this.reportSnapshotStatus(resolvedTask.l());
                              }
                           }
                        });
                     }
                  } catch (Exception e) {
                     SaveManager.onLoaded(null, SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.LoadState.NOFILE);
                  }
               }

            }
         }).e(new f_2() {
            @Override
            public void e(Exception e) {
               SaveManager.onLoaded(null, SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.LoadState.NOFILE);
            }
         });
      }
   }

   @Override
   public void onDataLoaded(byte[] data) {
      // Saves rather than loads: data is written into the resolved snapshot, and the outcome goes
      // to SaveManager.updateState.
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account != null) {
         e_2.d(this.activity, account).i("saveData", true, 3).b(new O2.e_2<r_2.a_2<a_2>>() {
            @Override
            public void a(O2.i_2<r_2.a_2<a_2>> task) {
               // Once this step succeeds, every failure ends in NOTSAVED: a null resolution, an
               // exception, a failed resolution task or a failed commit.
               if (task.o()) {
                  try {
                     O2.i_2<a_2> resolved = GamesSaveManager.this.resolveConflicts(task.l(), 0);
                     if (resolved != null) {
                        resolved.b(new O2.e_2<a_2>() {
                           @Override
                           public void a(O2.i_2<a_2> resolvedTask) {
                              // A failed resolution task skips the write and falls into the
                              // NOTSAVED branch below.
                              O2.i_2<x2.e_2> write = resolvedTask.o() ? GamesSaveManager.this.writeSnapshot(resolvedTask.l(), data) : null;
                              if (write != null) {
                                 // SAVED is set only once the commit succeeds.
                                 write.b(new O2.e_2<x2.e_2>() {
                                    @Override
                                    public void a(O2.i_2<x2.e_2> writeTask) {
                                       SaveManager.updateState(SaveManager.SaveLocation.GOOGLEPLAY, writeTask.o() ? SaveManager.SaveState.SAVED : SaveManager.SaveState.NOTSAVED);
                                    }
                                 });
                              } else {
                                 SaveManager.updateState(SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.SaveState.NOTSAVED);
                              }
                           }
                        });
                     } else {
                        SaveManager.updateState(SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.SaveState.NOTSAVED);
                     }
                  } catch (Exception e) {
                     SaveManager.updateState(SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.SaveState.NOTSAVED);
                  }
               }

            }
         }).e(new f_2() {
            @Override
            public void e(Exception e) {
               // A failure of the first step is reported through onLoaded as NOFILE rather than
               // through updateState.
               SaveManager.onLoaded(null, SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.LoadState.NOFILE);
            }
         });
      }
   }

   @Override
   public void unlockAchievement(String id) {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account != null) {
         // Does nothing when no account is signed in, and onScoreSubmitted behaves the same way.
         e_2.a(this.activity, account).h(id);
      }
   }

   @Override
   public void onScoreSubmitted(int score) {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account != null) {
         e_2.b(this.activity, account).c("LEADERBOARD_ID_PLACEHOLDER", score);
      }
   }

   @Override
   public void onSignInChanged(boolean interactive) {
      // The options add the n2.b_2.f scope on top of GoogleSignInOptions.r.
      GoogleSignInOptions options = (new GoogleSignInOptions.Builder(GoogleSignInOptions.r)).addScope(n2.b_2.f).build();
      GoogleSignInClient client = GoogleSignIn.getClient(this.activity, options);
      if (interactive) {
         Intent intent = client.getSignInIntent();
         // Interactive sign-in ends in the activity's result handling under request code 9001, so
         // loadPlayerProfile is not called here.
         this.activity.startActivityForResult(intent, 9001);
      } else {
         // Silent sign-in calls loadPlayerProfile only on success; a failure is dropped.
         client.silentSignIn().c(this.activity, new O2.e_2<GoogleSignInAccount>() {
            @Override
            public void a(O2.i_2<GoogleSignInAccount> task) {
               if (task.o()) {
                  GamesSaveManager.this.loadPlayerProfile();
               }

            }
         });
      }
   }

   /**
    * This method and the ones after it, down to showLeaderboard, are no-ops.
    */
   @Override
   public void onDisconnected() {
   }

   @Override
   public void onSaveStarted() {
   }

   @Override
   public void onSignedOut() {
   }

   @Override
   public void onSnapshotLoaded(byte[] data) {
   }

   @Override
   public void onSnapshotSaved(byte[] data) {
   }

   public void onStatusChanged(String status) {
   }

   @Override
   public void showAchievement(String id) {
   }

   @Override
   public void showLeaderboard(String id) {
   }

   public void loadPlayerProfile() {
      // Runs before the account check, so the multiplayer service is told of sign-in even when no
      // account is found.
      MultiplayerManager.service.onSignedIn();
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
      if (account != null) {
         O2.i_2<k_2> playerTask = e_2.c(this.activity, account).f();
         playerTask.b(new O2.e_2<k_2>() {
            @Override
            public void a(O2.i_2<k_2> task) {
               if (task.o()) {
                  k_2 player = task.l();
                  // player.C0() becomes both displayName and GameStateStore.pathPrefix and also
                  // tags the icon request, while PlayerRegistry gets player.n() instead.
                  GamesSaveManager.this.displayName = player.C0();
                  GameStateStore.pathPrefix = player.C0();
                  PlayerRegistry.updatePlayerName(player.n(), false, true, null);
                  GamesSaveManager.this.requestIconImage(player.m(), player.C0());
               }

            }
         });
      }
   }

   public void requestIconImage(Uri uri, String playerName) {
      Gdx.app.log("SAM", "requestIconImage");
      // Icons load only when signed in; iconUrls maps each uri back to its player name.
      if (MultiplayerManager.service.signedIn && uri != null) {
         // The map is locked both here and in the task posted below, because the put and the
         // remove may run on different threads.
         synchronized (this.iconUrls) {
            this.iconUrls.put(uri, playerName);
         }
         this.imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(Uri loadedUri, Drawable drawable, boolean isRequestedDrawable) {
               // A null drawable leaves the uri entry in iconUrls and registers nothing.
               if (drawable != null) {
                  // Texture upload has to run on the GL thread.
                  Gdx.app.postRunnable(new Runnable() {
                     @Override
                     public void run() {
                        String iconName;
                        synchronized (GamesSaveManager.this.iconUrls) {
                           // Removing the entry consumes it once; if the same uri is requested
                           // twice before it loads, only the later name is kept.
                           iconName = GamesSaveManager.this.iconUrls.remove(loadedUri);
                        }
                        // Assumes the drawable is a BitmapDrawable; the bitmap is recycled after
                        // the upload, so it must not be used afterwards.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // Creates an empty RGBA8888 texture the size of the bitmap, uploads the
                        // bitmap into it with GLUtils, then unbinds by binding 0.
                        Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
                        GLES20.glBindTexture(3553, texture.getTextureObjectHandle());
                        GLUtils.texImage2D(3553, 0, bitmap, 0);
                        GLES20.glBindTexture(3553, 0);
                        bitmap.recycle();
                        MultiplayerManager.registerSession(texture, iconName);
                     }
                  });
               }

            }
         }, uri);
      }
   }

   private void reportSnapshotStatus(a_2 snapshot) {
      try {
         // Reads the snapshot's contents for SaveManager, and an IOException while reading is
         // reported as NOFILE instead.
         SaveManager.onLoaded(snapshot.F0().Z(), SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.LoadState.LOADED);
      } catch (IOException e) {
         SaveManager.onLoaded(null, SaveManager.SaveLocation.GOOGLEPLAY, SaveManager.LoadState.NOFILE);
      }

   }
}
