/*
 * Builds the graphics options screen with UI size, hints and two table colour pickers in its
 * WheelGroup. It also holds a UI position picker that is not added to the layout. Each frame,
 * update pushes the chosen cloth colours into PoolTable's shared lightColor and darkColor. It
 * calls GameManager.updateAll only when UI size or position changes. reset shows exactly one of
 * the two colour pickers, chosen by game type and camera table type, and the colour getters read
 * the matching picker.
 */
package settings;

import com.badlogic.gdx.graphics.Color;

import app.game.GameManager;
import app.table.PoolTable;
import app.text.KeyText;
import app.text.Strings;

import com.talvario.total.Game;

import hud.IndexListener;

import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;

public class GraphicsSettings extends SettingsScreen {
  public WheelPicker[] tableColourSettings;
  public WheelPicker uiSizeSetting;
  public WheelPicker uiPositionSetting;
  public WheelPicker hintsSetting;
  public int lastUiPosition;
  public int lastUiSize;

  public GraphicsSettings() {
    this.title = new KeyText(Strings.optionsKey, "graphics");

    this.layout = new WheelGroup(true);
    this.layout.kind = 1;

    this.uiPositionSetting = new WheelPicker("uiPosition", 2, 0.0F, false, false, Strings.optionsKey, "ui_position", 1, null, this.layout, null);
    this.uiPositionSetting.labels[0] = new KeyText(Strings.optionsKey, "bottom");
    this.uiPositionSetting.labels[1] = new KeyText(Strings.optionsKey, "top");
    this.uiPositionSetting.kind = 1;
    this.uiSizeSetting = new WheelPicker("uiSize", 3, 0.0F, false, false, Strings.optionsKey, "ui_size", 1, null, this.layout, null);
    this.uiSizeSetting.labels[0] = new KeyText(Strings.optionsKey, "small");
    this.uiSizeSetting.labels[1] = new KeyText(Strings.optionsKey, "medium");
    this.uiSizeSetting.labels[2] = new KeyText(Strings.optionsKey, "large");
    this.uiSizeSetting.kind = 1;
    this.hintsSetting = new WheelPicker("hints", 2, 0.0F, false, false, Strings.optionsKey, "hints", 1, null, this.layout, null);
    this.hintsSetting.labels[0] = new KeyText(Strings.optionsKey, "off");
    this.hintsSetting.labels[1] = new KeyText(Strings.optionsKey, "on");
    this.hintsSetting.kind = 1;

    // uiPositionSetting is left out of the layout, so it is not drawn or counted as a pending
    // change, though update and refreshTitle still read it.
    this.layout.children.add(this.uiSizeSetting);
    this.layout.children.add(this.hintsSetting);

    // Two colour pickers share the same four labels: index 0 is named "tableColour" and index 1
    // "tableColour_us". Each gets its loop index as the eighth constructor argument, and each has
    // an empty selection listener.
    this.tableColourSettings = new WheelPicker[2];
    for (int i = 0; i < 2; i++) {
      this.tableColourSettings[i] = new WheelPicker(
        "tableColour" + (i == 1 ? "_us" : ""),
        4,
        0.0F,
        false,
        false,
        Strings.optionsKey,
        "table_colour",
        i,
        null,
        this.layout,

        new IndexListener() {
          @Override
          public void onSelect(int index) {

          }
        }
      );
      this.tableColourSettings[i].labels[0] = new KeyText(Strings.optionsKey, "green");
      this.tableColourSettings[i].labels[1] = new KeyText(Strings.optionsKey, "blue");
      this.tableColourSettings[i].labels[2] = new KeyText(Strings.optionsKey, "red");
      this.tableColourSettings[i].labels[3] = new KeyText(Strings.optionsKey, "grey");
      this.tableColourSettings[i].kind = 1;
      this.layout.children.add(this.tableColourSettings[i]);
    }
  }

  public Color getTableTexture() {
    // Both shade maps are indexed first by camera tableType, then by the selected colour entry.
    // For POOL with tableType other than 2, picker 1 is read; otherwise picker 0. For example,
    // POOL with tableType 1 and picker 1 on "red" (entry 2) gives cornerShadeMap[1][2].
    return (GameManager.screenData.gameType == Game.GameType.POOL && GameManager.screenState.camera.tableType != 2) ? PoolTable.cornerShadeMap[GameManager.screenState.camera.tableType][this.tableColourSettings[1].selectedIndex] : PoolTable.cornerShadeMap[GameManager.screenState.camera.tableType][this.tableColourSettings[0].selectedIndex];
  }

  public Color getTableOverlay() {
    return (GameManager.screenData.gameType == Game.GameType.POOL && GameManager.screenState.camera.tableType != 2) ? PoolTable.sideShadeMap[GameManager.screenState.camera.tableType][this.tableColourSettings[1].selectedIndex] : PoolTable.sideShadeMap[GameManager.screenState.camera.tableType][this.tableColourSettings[0].selectedIndex];
  }

  @Override
  public void onFadeOut() {
    super.onFadeOut();
    GameManager.updateAll();
  }

  @Override
  public void onShow() {
    super.onShow();
  }

  @Override
  public void reset() {
    // Shows picker 0 for snooker or tableType 2 and hides picker 1, and the reverse otherwise.
    // This mirrors the picker choice in the colour getters for pool and snooker.
    boolean flag = GameManager.screenData.gameType == Game.GameType.SNOOKER || GameManager.screenState.camera.tableType == 2;

    this.tableColourSettings[0].setVisible(flag);
    this.tableColourSettings[1].setVisible(!flag);
  }

  @Override
  public void update() {
    super.update();
    // lastUiPosition and lastUiSize hold the previous frame's choices, so updateAll runs once per
    // change. For example, moving size from entry 1 to 2 triggers it in one frame. The next frame
    // sees 2 equal to 2 and skips it.
    if (this.uiPositionSetting.selectedIndex != this.lastUiPosition || this.uiSizeSetting.selectedIndex != this.lastUiSize) {
      GameManager.updateAll();
    }
    this.lastUiSize = this.uiSizeSetting.selectedIndex;
    this.lastUiPosition = this.uiPositionSetting.selectedIndex;
    PoolTable.lightColor.set(this.getTableTexture());
    PoolTable.darkColor.set(this.getTableOverlay());
  }

  @Override
  public void refreshTitle() {
    super.refreshTitle();
    this.uiPositionSetting.selectedIndex = this.uiPositionSetting.selectedIndex;
    // Resyncing the last* fields after the layout restore stops restored values from looking like
    // a fresh change, which would trigger updateAll on the next update.
    this.lastUiPosition = this.uiPositionSetting.selectedIndex;
    this.uiSizeSetting.selectedIndex = this.uiSizeSetting.selectedIndex;
    this.lastUiSize = this.uiSizeSetting.selectedIndex;
    PoolTable.lightColor.set(this.getTableTexture());
    PoolTable.darkColor.set(this.getTableOverlay());
  }
}
