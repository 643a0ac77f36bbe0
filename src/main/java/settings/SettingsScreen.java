/*
 * Base for the options screens. Each subclass fills layout, a WheelGroup of WheelPicker rows,
 * which this class registers on attach, positions, draws, updates and saves or restores. A pending
 * change means any picker's selectedIndex differs from its reportedIndex. It drives the button
 * icon, the initial visibility state and whether fading out rolls pickers back or leaves the
 * screen.
 */
package settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.game.GameManager;
import app.gameui.GameControls;
import app.scene.Screen;
import app.ui.Indicator;
import app.ui.Visibility;

import game.core.ShotController;
import game.core.TableLayout;

import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;

public abstract class SettingsScreen extends Screen {
  public WheelGroup layout;

  public SettingsScreen() {
    this.state = Visibility.ACTIVE;
  }

  @Override
  public void detach() {
    super.detach();

    this.layout.unregister();
  }

  @Override
  public void onFadeOut() {
    super.onFadeOut();

    // With pending changes, fading out leaves the screen open and snaps every picker back to its
    // reportedIndex. With none, it plays the cue strike sound and pops the screen. The cast here
    // assumes every child is a WheelPicker.
    if ((this.hasNonDefaultSetting())) {
      for (int i = 0; i < this.layout.children.size(); i++) {
        WheelPicker picker = (WheelPicker) this.layout.children.get(i);
        picker.snapping = true;
        picker.targetIndex = picker.reportedIndex;
      }
    } else {
      ShotController.playCueStrike();
      GameManager.popScreen();
    }
  }

  @Override
  public void updateButtons() {
    super.updateButtons();

    this.layout.onCancel();
  }

  @Override
  public void onShow() {
    super.onShow();

    this.refreshSubtitle();

    GameManager.popScreen();
    GameManager.updateAll();
  }

  @Override
  public Indicator.Icon getButtonStyle() {
    return this.hasNonDefaultSetting() ? GameControls.undoEnabledIcon : GameControls.pauseStartIcon;
  }

  @Override
  public void reset() {
    this.layout.reset();

    super.reset();
  }

  @Override
  public void attach() {
    super.attach();

    this.layout.register();
  }

  @Override
  public void render(SpriteBatch renderer, BitmapFont fontRenderer, BitmapFont templateRenderer, float percent) {
    this.layout.drawGroup(renderer, fontRenderer, percent);

    super.render(renderer, fontRenderer, templateRenderer, percent);

    renderer.flush();
  }

  @Override
  public void layout() {
    super.layout();

    // Sizes come from ballSize: margin is one eighth of it, the left column is 9 balls and the
    // right column is 16. Example: ballSize 40, rail 20, bounds 100 to 1500 give margin 5, left
    // 360, right 640 and total 1005. That fits in 1360, so offsetX = 50 + 750 − 502 = 298. Then
    // offsetY = 658, minX = 663 and maxX = 1303. If it does not fit, the group starts at leftBound
    // plus rail and the right column stretches to rightBound minus rail.
    int margin = TableLayout.ballSize / 8;
    float pixelWidth = TableLayout.railWidth;
    int leftWidth = TableLayout.ballSize * 9;
    int rightWidth = TableLayout.ballSize * 16;
    int totalWidth = leftWidth + margin + rightWidth;

    if (totalWidth > TableLayout.rightBound - TableLayout.leftBound - 2.0F * pixelWidth) {
      this.layout.offsetX = TableLayout.leftBound + pixelWidth;
      this.layout.offsetY = this.layout.offsetX + leftWidth;
      this.layout.minX = this.layout.offsetY + margin;
      this.layout.maxX = TableLayout.rightBound - pixelWidth;
    } else {
      this.layout.offsetX = TableLayout.leftBound / 2 + TableLayout.rightBound / 2 - totalWidth / 2;
      this.layout.offsetY = this.layout.offsetX + leftWidth;
      this.layout.minX = this.layout.offsetY + margin;
      this.layout.maxX = this.layout.minX + rightWidth;
    }

    this.layout.padding = TableLayout.ballSize / 8;
    this.layout.topEdge = TableLayout.pocketY;
    this.layout.bottomEdge = TableLayout.lowerY;

    this.layout.layoutChildren();
  }

  @Override
  public void update() {
    super.update();

    this.layout.update();

    this.initialState = this.hasNonDefaultSetting() ? Visibility.ACTIVE : Visibility.GONE;
  }

  /**
   * Children that are not WheelPickers are skipped. An empty layout returns false. The scan stops
   * at the first picker whose selectedIndex differs from its reportedIndex.
   */
  public boolean hasNonDefaultSetting() {
    for (int i = 0; i < this.layout.children.size(); i++) {
      if (this.layout.children.get(i) instanceof WheelPicker) {
        WheelPicker picker = (WheelPicker) this.layout.children.get(i);
        if (picker.selectedIndex != picker.reportedIndex) {
          return true;
        }
      }
    }

    return false;
  }

  public void refreshTitle() {
    this.layout.restore("");
  }

  public void refreshSubtitle() {
    this.layout.save("");
  }
}
