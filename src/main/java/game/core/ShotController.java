package game.core;

import app.assets.GameAssets;
import app.game.GameManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import vecmath.Vector3;

import java.util.Random;

/**
 * The game's sounds: the table's (cue, ball, cushion and pocket, louder and sharper with speed,
 * panned by where they happen), the menus', the crowd's, and the theme music, which follows a level
 * set for the menus and the match and is stepped once a frame. Volumes come from the audio
 * settings (0 to 11).
 */
public class ShotController {

    static final Random random = new Random();
    /** The music's level now and the level it fades to; the game starts in the menus, at their level. */
    static float musicLevel;
    static float musicTarget = 0.5f;

    static float volume(int kind) {
        if (GameManager.cushionManager == null) {
            return 8 / 11.0f;
        }
        switch (kind) {
            case 1:
                return GameManager.cushionManager.crowdSetting.selectedIndex / 11.0f;
            case 2:
                return GameManager.cushionManager.musicSetting.selectedIndex / 11.0f;
            default:
                return GameManager.cushionManager.sfxSetting.selectedIndex / 11.0f;
        }
    }

    static void play(Sound sound, float level, Vector3 position) {
        float volume = Math.min(1.0f, level) * volume(0);
        if (sound == null || volume <= 0.01f) {
            return;
        }
        float pan = position == null ? 0.0f : (float) Math.max(-1.0, Math.min(1.0, position.x / 1.5));
        sound.play(volume, 1.0f, pan);
    }

    static Sound pick(Sound... sounds) {
        return sounds[random.nextInt(sounds.length)];
    }

    /** The cue strikes the cue ball. */
    public static void chooseBreakShot(Vector3 position, double speed) {
        Sound sound = speed > 4.0 ? pick(GameAssets.cueFast01Sound, GameAssets.cueFast02Sound, GameAssets.cueFast03Sound)
                : speed > 1.5 ? GameAssets.cueMedSound : GameAssets.cueSlowSound;
        play(sound, 0.3f + (float) speed / 6.0f, position);
    }

    /** Two balls click. */
    public static void chooseAimShot(Vector3 position, double speed) {
        Sound sound = speed > 1.5
                ? pick(GameAssets.ballFast01Sound, GameAssets.ballFast02Sound, GameAssets.ballFast03Sound, GameAssets.ballFast04Sound)
                : pick(GameAssets.ballSlow01Sound, GameAssets.ballSlow02Sound, GameAssets.ballSlow03Sound, GameAssets.ballSlow04Sound);
        play(sound, (float) speed / 3.0f, position);
    }

    /** A ball hits a cushion; speed is its speed into the rail. */
    public static void chooseCushionShot(Vector3 position, double speed) {
        double into = Math.abs(speed);
        play(into > 1.0 ? GameAssets.cushionFastSound : GameAssets.cushionMedSound, (float) into / 2.0f, position);
    }

    /** A ball drops into a pocket. */
    public static void choosePoolShot(Vector3 position, double speed) {
        Sound sound = speed > 2.0 ? pick(GameAssets.pocketFast01Sound, GameAssets.pocketFast02Sound)
                : speed > 1.0 ? GameAssets.pocketMedSound
                : pick(GameAssets.pocketSlow01Sound, GameAssets.pocketSlow02Sound, GameAssets.pocketSlow03Sound, GameAssets.pocketSlow04Sound);
        play(sound, 0.4f + (float) speed / 3.0f, position);
    }

    /** A menu moves on. */
    public static void playSoftStrike() {
        play(GameAssets.menuNavFwdSound, 1.0f, null);
    }

    /** A menu goes back. */
    public static void playCueStrike() {
        play(GameAssets.menuNavBackSound, 1.0f, null);
    }

    /** A wheel slides to another item. */
    public static void playRackShot() {
        play(pick(GameAssets.menuSlide01Sound, GameAssets.menuSlide02Sound, GameAssets.menuSlide03Sound), 1.0f, null);
    }

    /** The crowd applauds. */
    public static void playSafeShot() {
        float volume = volume(1);
        if (GameAssets.clappingSound != null && volume > 0.01f) {
            GameAssets.clappingSound.play(volume);
        }
    }

    /** Sets the music's level at once. */
    public static void resetOnZeroSpin(float level) {
        musicLevel = level;
        musicTarget = level;
    }

    /** Sets the level the music fades to. */
    public static void setTimer(float level) {
        musicTarget = level;
    }

    /** Steps the music's fade (1/6 s for a full level) and plays it while it is heard. */
    public static void updateShotState() {
        Music music = GameAssets.themeMusic;
        if (music == null) {
            return;
        }
        float step = GameManager.frameDelta / (1.0f / 6.0f);
        musicLevel = musicLevel < musicTarget ? Math.min(musicTarget, musicLevel + step) : Math.max(musicTarget, musicLevel - step);
        float volume = musicLevel * volume(2);
        if (volume > 0.0f) {
            music.setVolume(volume);
            if (!music.isPlaying()) {
                music.setLooping(true);
                music.play();
            }
        } else if (music.isPlaying()) {
            music.pause();
        }
    }
}
