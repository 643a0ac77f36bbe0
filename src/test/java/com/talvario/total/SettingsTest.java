/*
 * Checks the settings menus and profile screens in the running game. Two tests change values, stop
 * the host with finish, and start a new host to read the values back from the game's managers. The
 * third test feeds StatStore and reads the text drawn on the Statistics and Achievements screens.
 * Each test opens the menu by tapping the "(no icon)" caption through Ui.
 */
package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.game.GameManager;
import app.stats.StatStore;
import app.table.PoolTable;
import app.ui.TextField;
import com.talvario.total.host.Host;
import game.core.ShotController;
import game.core.TableLayout;
import game.player.PlayerRegistry;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedAndComeBackAfterARestart() throws Exception {
        Host host = Host.start(1280, 720);
        host.frames(20);
        // Each section is saved with buttonSaveIcon before the next one is opened, so the restart
        // can find every change.
        Ui.tap(host, "(no icon)");
        Ui.tap(host, "Graphics");
        Ui.pick(host, "uiSize", 2);
        Ui.pick(host, "tableColour_us", 2);
        Ui.tap(host, "buttonSaveIcon");
        Ui.tap(host, "Controls");
        Ui.pick(host, "invertedControls", 0);
        Ui.pick(host, "sensitivity", 2);
        Ui.pick(host, "vibration", 0);
        Ui.tap(host, "buttonSaveIcon");
        Ui.tap(host, "Audio");
        // A change taken back with the undo button is not kept.
        Ui.pick(host, "music", 4);
        // Taking back the pick of 4 leaves the music picker at 8, which is the index the second
        // run also expects.
        Ui.tap(host, "buttonCancelIcon");
        assertEquals(8, Ui.picker("music").selectedIndex);
        Ui.pick(host, "soundFX", 3);
        Ui.tap(host, "buttonSaveIcon");
        Ui.tap(host, "buttonLeftIcon");
        // buttonLeftIcon backs out of the menus; the empty screen stack shows nothing is left open
        // when the host stops.
        assertTrue(GameManager.screenStack.isEmpty());
        host.finish();

        host = Host.start(1280, 720);
        host.frames(20);
        assertEquals(2, GameManager.cueManager.uiSizeSetting.selectedIndex);
        assertEquals(2, GameManager.cueManager.tableColourSettings[1].selectedIndex);
        assertEquals(0, GameManager.tableManager.invertedControlsSetting.selectedIndex);
        assertEquals(2, GameManager.tableManager.sensitivitySetting.selectedIndex);
        assertEquals(0, GameManager.tableManager.vibrationSetting.selectedIndex);
        assertEquals(3, GameManager.cushionManager.sfxSetting.selectedIndex);
        assertEquals(8, GameManager.cushionManager.musicSetting.selectedIndex);
        // The game runs with them: the large interface, the red cloth, the quieter sounds.
        assertEquals(46, TableLayout.ballSize);
        assertEquals(PoolTable.cornerShadeMap[GameManager.screenState.camera.tableType][2], PoolTable.lightColor);
        // volume is private, so reflection opens it. The expected 3/11 goes with the soundFX index
        // 3 saved above.
        Method volume = ShotController.class.getDeclaredMethod("volume", int.class);
        volume.setAccessible(true);
        assertEquals(3 / 11f, (Float) volume.invoke(null, 0), 1e-6f);
        host.finish();
    }

    @Test
    public void aNewNameSurvivesAStopRightAfterIt() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        Ui.tap(host, "(no icon)");
        TextField name = GameManager.soundManager.menuList;
        // The field's centre is measured with y up, so it is flipped to the top-left origin that
        // tap takes.
        host.tap(name.centerX, TableLayout.screenHeight - 1 - name.centerY);
        host.frames(20);
        // The old name is deleted, the new one typed and the keyboard closed with Enter.
        for (int i = name.text.length(); i > 0; i--) key(host, KeyEvent.KEYCODE_DEL);
        // The KeyEvent(time, characters, deviceId, flags) constructor delivers the whole string in
        // one multi-character event.
        host.graphics().getView().dispatchKeyEvent(new KeyEvent(0, "ada", 0, 0));
        key(host, KeyEvent.KEYCODE_ENTER);
        host.frames(30);
        assertEquals("ada", PlayerRegistry.defaultPlayer.source.value());
        host.finish();

        // The new host can read the name back only if it was written before the first host
        // stopped.
        host = Host.start(1280, 720);
        host.frames(20);
        assertEquals("ada", PlayerRegistry.defaultPlayer.source.value());
        host.finish();
    }

    @Test
    public void statisticsAndAchievementsShowTheProfile() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        // Seven balls potted by the player against the easy computer.
        GameManager.screenState.camera.label = "ai_easy";
        StatStore.addNumerator("pots", 7, 0);
        StatStore.addDenominator("pots", 9, 0);
        Ui.tap(host, "(no icon)");
        Ui.tap(host, "Statistics");
        assertSame(GameManager.scoreBoard, GameManager.screenStack.peek());
        List<String> shown = host.drawn();
        // A statistic is drawn as its label followed by its values, so the two texts after "Balls
        // potted" are the numerator 7 and the denominator 9.
        int row = shown.indexOf("Balls potted");
        assertTrue(shown.toString(), row >= 0);
        assertEquals("7", shown.get(row + 1));
        assertEquals("9", shown.get(row + 2));
        assertTrue(shown.toString(), shown.contains("Matches won"));
        Ui.tap(host, "buttonLeftIcon");
        Ui.tap(host, "Achievements");
        assertSame(GameManager.foulHandler, GameManager.screenStack.peek());
        shown = host.drawn();
        row = shown.indexOf("First pot");
        assertTrue(shown.toString(), row >= 0);
        // The StatStore counts alone leave First pot at "0 / 1".
        assertEquals("0 / 1", shown.get(row + 1));
        assertTrue(shown.toString(), shown.contains("Win the World Masters"));
        host.finish();
    }

    /** A key pressed and released on the keyboard. */
    static void key(Host host, int code) {
        // The key is sent down and then up, as a real key press is, so a view that acts on either
        // event sees it.
        host.graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        host.graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
}
