/*
 * Builds the controls options screen: a control-mode picker, a bar-side picker, a sensitivity
 * picker and, except on iOS, a vibration picker, all stacked in one WheelGroup. Each frame, update
 * shows the bar-side picker or the sensitivity picker, depending on the control mode. It then lets
 * the base class run the layout and its pending-change checks.
 */
package settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.text.KeyText;
import app.text.Strings;

import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;

public class ControlsSettings extends SettingsScreen {
  public WheelPicker invertedControlsSetting;
  public WheelPicker barPositionSetting;
  public WheelPicker sensitivitySetting;
  public WheelPicker vibrationSetting;

  public ControlsSettings() {
    this.title = new KeyText(Strings.optionsKey, "controls");

    this.layout = new WheelGroup(true);
    this.layout.kind = 1;

    this.invertedControlsSetting = new WheelPicker("invertedControls", 3, 0.0F, false, false, Strings.optionsKey, "controls_name", 2, null, this.layout, null);
    this.invertedControlsSetting.labels[0] = new KeyText(Strings.optionsKey, "controls_regular");
    this.invertedControlsSetting.labels[1] = new KeyText(Strings.optionsKey, "controls_inverted");
    this.invertedControlsSetting.labels[2] = new KeyText(Strings.optionsKey, "controls_bar");
    this.invertedControlsSetting.kind = 1;

    this.barPositionSetting = new WheelPicker("barPosition", 2, 0.0F, false, false, Strings.optionsKey, "bar_position", 0, null, this.layout, null);
    this.barPositionSetting.labels[0] = new KeyText(Strings.optionsKey, "left");
    this.barPositionSetting.labels[1] = new KeyText(Strings.optionsKey, "right");
    this.barPositionSetting.kind = 1;

    this.sensitivitySetting = new WheelPicker("sensitivity", 3, 0.0F, false, false, Strings.optionsKey, "sensitivity", 0, null, this.layout, null);
    this.sensitivitySetting.labels[0] = new KeyText(Strings.optionsKey, "low");
    this.sensitivitySetting.labels[1] = new KeyText(Strings.optionsKey, "medium");
    this.sensitivitySetting.labels[2] = new KeyText(Strings.optionsKey, "high");
    this.sensitivitySetting.kind = 1;

    this.vibrationSetting = new WheelPicker("vibration", 2, 0.0F, false, false, Strings.optionsKey, "vibration", 1, null, this.layout, null);
    this.vibrationSetting.labels[0] = new KeyText(Strings.optionsKey, "off");
    this.vibrationSetting.labels[1] = new KeyText(Strings.optionsKey, "on");
    this.vibrationSetting.kind = 1;

    this.layout.children.add(this.invertedControlsSetting);
    this.layout.children.add(this.barPositionSetting);
    this.layout.children.add(this.sensitivitySetting);

    // On iOS the vibration picker is forced to entry 0, labelled "off", and is never put in the
    // layout. It is then neither drawn nor counted by the base class's checks, which walk only
    // layout children.
    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
      this.vibrationSetting.selectedIndex = 0;
    } else {
      this.layout.children.add(this.vibrationSetting);
    }
  }

  @Override
  public void update() {
    // Control-mode entry 2 is the "controls_bar" label, which shows only the bar-side picker.
    // Entries 0 and 1 (regular, inverted) show only sensitivity. Visibility is set before
    // super.update so the layout update sees it in the same frame.
    this.barPositionSetting.setVisible(this.invertedControlsSetting.selectedIndex == 2);
    this.sensitivitySetting.setVisible(this.invertedControlsSetting.selectedIndex < 2);

    super.update();
  }
}
