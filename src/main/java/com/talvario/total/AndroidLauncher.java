package com.talvario.total;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import app.assets.SaveManager;
import app.game.GameManager;
import app.launcher.AdManager;
import app.launcher.GamesSaveManager;
import app.launcher.StoreLinkHandler;
import app.platform.AdInfo;
import app.platform.LoadCallback;
import app.pool2.PoolGameConfig;
import app.pool2.SnookerGameConfig;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import multiplayer.MultiplayerManager;

/** The Android start: builds the platform services, hands them to the game and starts libGDX. */
public class AndroidLauncher extends AndroidApplication {

    /** Request code of the Google sign-in screen (GamesSaveManager.onSignInChanged). */
    static final int SIGN_IN_REQUEST = 9001;

    static final String SNOOKER_PACKAGE = "com.talvario.snooker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The build with ads and the remove-ads purchase; GameManager.initialise() reads it.
        GameManager.licenseType = Game.LicenseType.FREE;
        GameManager.setStatsListener(new AdManager(this, false, 0));
        GameManager.setStoreService(new StoreLinkHandler(this));
        GameManager.setGameListener(new AdInfo() {
            @Override
            public String getAudioSampleRate() {
                // GameAssets picks the 48 kHz sounds for "48000" and the 44.1 kHz ones otherwise.
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                String rate = audio.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                return rate != null ? rate : "44100";
            }

            @Override
            public String getStorageKey() {
                return "saveData";
            }
        });
        GameManager.setPlatformListener(new LoadCallback() {
            @Override
            public void onResult(SaveManager.SaveLocation location) {
                // SaveManager logs each save state itself; Android has nothing more to do.
            }
        });
        MultiplayerManager.init(new GamesSaveManager(this));
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.depth = 16;
        // The snooker app is this program under its own package name; any other name runs pool.
        initialize(new Game(SNOOKER_PACKAGE.equals(getPackageName()) ? new SnookerGameConfig() : new PoolGameConfig()), config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_REQUEST) {
            if (resultCode == RESULT_OK && GoogleSignIn.getLastSignedInAccount(this) != null) {
                MultiplayerManager.service.onSignedIn();
            } else {
                MultiplayerManager.service.onSignInFailed();
            }
        }
    }
}
