/*
 * Builds the practice setup screen, a wheel menu with a variant picker (added to the menu only for
 * snooker), a ball formation picker and a table size picker, and lays it out between the table
 * rails. Picker selections are saved and restored under a key built from the game type and player
 * count. On back, the chosen indices are copied into the shared camera state and the session
 * switches to the game screen.
 */
package app.pool;

import app.assets.GameAssets;
import app.game.GameManager;
import app.game.MatchSettings;
import app.route.GameSession;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import com.talvario.total.Game;
import game.core.TableLayout;
import hud.Label;
import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PracticeSetupScreen extends GameScreen {

  public WheelGroup menu;

  WheelPicker variant, formation, tableSize;

  public PracticeSetupScreen() {
    this.titleText = new KeyText(Strings.menuKey, "practice");
    this.title = "practice";
    this.menu = new WheelGroup(true);

    // Variant
    this.variant = new WheelPicker("variant", 3, 0, false, false, Strings.prematchKey, "reds_number", 3, null, this.menu, null);
    this.variant.labels[0] = new KeyText(Strings.prematchKey, "snooker_6red");
    this.variant.labels[1] = new KeyText(Strings.prematchKey, "snooker_10red");
    this.variant.labels[2] = new KeyText(Strings.prematchKey, "snooker_15red");
    // The variant picker is always built, but only snooker adds it to the menu. onBack still reads
    // its selectedIndex for every game type.
    if (GameManager.screenData.gameType == Game.GameType.SNOOKER)
      this.menu.children.add(this.variant);

    // Formation
    this.formation = new WheelPicker("formation", 3, 0, false, false, Strings.prematchKey, "reds_formation", 3, null, this.menu, null);
    this.formation.labels[0] = new KeyText(Strings.prematchKey, "triangle");
    this.formation.labels[1] = new KeyText(Strings.prematchKey, "line");
    this.formation.labels[2] = new KeyText(Strings.prematchKey, "diamond");
    this.menu.children.add(this.formation);

    // Table size
    this.tableSize = new WheelPicker("tableSize", 6, 0, false, false, Strings.prematchKey, "size", TableLayout.defaultSize - 7, null, this.menu, null);
    // Only indices 5 to 12 are filled, so each label index plus ballStart must land in that range;
    // any other value reads a null entry.
    final CompositeText[] footTexts = new CompositeText[13];
    for (int i = 5; i <= 12; i++)
      footTexts[i] = new CompositeText(new LiteralText(i + " "), new KeyText(Strings.prematchKey, "foot"));
    for (int i = 0; i < 6; i++) {
      final int index = i;
      // Label text is offset by the current screen's smallest allowed table size
      this.tableSize.labels[i] = new Label() {
        @Override
        public String value() {
          // The text is looked up each time it is read, so it follows whichever screen is current:
          // with ballStart 7, label 0 reads footTexts[7], that is "7 " followed by the foot key
          // text.
          return footTexts[index + GameManager.getCurrentScreen().ballStart].value();
        }
      };
    }
    this.menu.children.add(this.tableSize);
  }

  @Override
  public void hide() {
    super.hide();
    // hide registers the menu and release unregisters it, so the two must stay paired.
    menu.register();
  }

  @Override
  public void onEnter() {
    super.onEnter();
    GameManager.screenState.camera.mode = MatchSettings.GameMode.NONE;
  }

  @Override
  public void onBack() {
    super.onBack();

    // clearText saves the current selections under the game-type key before the values are copied
    // out.
    clearText();
    GameManager.screenState.camera.name = GameManager.getCurrentScreen().practiceClassName;
    GameManager.screenState.camera.tableType = GameManager.getCurrentScreen().playerCount;
    // The formation index goes into points, tableSize into breaks and variant into shots, while
    // score and timeSteps restart at 0.
    GameManager.screenState.camera.points = this.formation.selectedIndex;
    GameManager.screenState.camera.breaks = this.tableSize.selectedIndex;
    GameManager.screenState.camera.score = 0;
    GameManager.screenState.camera.timeSteps = 0;
    GameManager.screenState.camera.shots = this.variant.selectedIndex;
    GameManager.screenState.touches = GameSession.Screen.GAMESCREEN;
  }

  @Override
  public void clearLabels() {
    // For snooker the key is "_p"; otherwise it is "_p_" plus the player count, for example
    // "_p_2". This key must match the one clearText saves under.
    menu.restore(GameManager.screenData.gameType == Game.GameType.SNOOKER ? "_p" : "_p_" + GameManager.screenState.camera.playerCount);
    super.clearLabels();
  }

  @Override
  public void deactivate() {
    super.deactivate();

    // One player gets all three formations; otherwise the count is 2, which leaves only triangle
    // and line in range.
    this.formation.itemCount = GameManager.screenState.camera.playerCount == 1 ? 3 : 2;
    // Item count covers the current screen's index range inclusively: ballStart 5 and ballEnd 10
    // give 6 items, matching the six labels built in the constructor.
    this.tableSize.itemCount = GameManager.getCurrentScreen().ballEnd - GameManager.getCurrentScreen().ballStart + 1;
    // The menu is reset only after both item counts are updated.
    this.menu.reset();

    GameManager.screenState.camera.fouls = 0;
    // Takes nanoTime modulo Integer.MAX_VALUE so the result fits before the int cast.
    GameManager.screenState.camera.rank = (int) (System.nanoTime() % Integer.MAX_VALUE);
  }

  @Override
  public void release() {
    super.release();
    this.menu.unregister();
  }

  @Override
  public void draw(SpriteBatch renderer, float dt) {
    // The menu is drawn first so that the base screen draws over it.
    this.menu.drawGroup(renderer, GameAssets.mediumFont, dt);
    super.draw(renderer, dt);
  }

  @Override
  public void layout() {
    super.layout();

    int railWidth = TableLayout.railWidth;
    int ballSize = TableLayout.ballSize;
    int airWidth = ballSize / 8;
    int wheelY = 9 * ballSize;
    int wheelX = 16 * ballSize;
    // The width is two columns of 9 and 16 ball sizes plus a one-eighth-ball gap: with a ballSize
    // of 32 that is 288 + 4 + 512 = 804.
    int totalWidth = wheelY + airWidth + wheelX;

    // If the columns don't fit between the rails, the menu starts at the left rail and the second
    // column stretches to the right rail; otherwise the block is centred at its natural width.
    if (totalWidth > TableLayout.rightBound - TableLayout.leftBound - 2 * railWidth) {
      this.menu.offsetX = TableLayout.leftBound + railWidth;
      // minX marks the end of the first column, and offsetY marks the start of the second column
      // after the gap.
      this.menu.minX = this.menu.offsetX + wheelY;
      this.menu.offsetY = this.menu.minX + airWidth;
      this.menu.maxX = TableLayout.rightBound - railWidth;
    } else {
      // Each bound is halved separately in integer math: left 0, right 1000 and width 804 give 500
      // - 402 = 98.
      this.menu.offsetX = TableLayout.leftBound / 2 + TableLayout.rightBound / 2 - totalWidth / 2;
      this.menu.minX = this.menu.offsetX + wheelY;
      this.menu.offsetY = this.menu.minX + airWidth;
      this.menu.maxX = this.menu.offsetY + wheelX;
    }
    this.menu.padding = TableLayout.ballSize / 8;
    this.menu.topEdge = TableLayout.pocketY + TableLayout.railDepth;
    this.menu.bottomEdge = TableLayout.lowerY;
    this.menu.layoutChildren();
  }

  @Override
  public void clearText() {
    super.clearText();
    // This uses the same key rule as clearLabels, so the restore finds what was saved here.
    menu.save(GameManager.screenData.gameType == Game.GameType.SNOOKER ? "_p" : "_p_" + GameManager.screenState.camera.playerCount);
  }

  @Override
  public void update() {
    super.update();
    this.menu.update();
  }
}
