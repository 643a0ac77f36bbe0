/*
 * Builds the audio options screen with three wheel pickers for sound effects, crowd and music, all
 * added to one vertical WheelGroup that the SettingsScreen base draws, updates and saves. Each
 * picker's entries are labelled with their own index as text.
 */
package settings;

import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;

import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;

public class AudioSettings extends SettingsScreen {
  public WheelPicker sfxSetting;
  public WheelPicker crowdSetting;
  public WheelPicker musicSetting;

  public AudioSettings() {
    this.title = new KeyText(Strings.optionsKey, "audio");

    this.layout = new WheelGroup(true);
    this.layout.kind = 1;

    this.sfxSetting = new WheelPicker("soundFX", 12, 0.0F, false, true, Strings.optionsKey, "sfx", 8, null, this.layout, null);
    this.sfxSetting.kind = 1;
    this.crowdSetting = new WheelPicker("crowd", 12, 0.0F, false, true, Strings.optionsKey, "crowd", 8, null, this.layout, null);
    this.crowdSetting.kind = 1;
    this.musicSetting = new WheelPicker("music", 12, 0.0F, false, true, Strings.optionsKey, "music", 8, null, this.layout, null);
    this.musicSetting.kind = 1;

    this.layout.children.add(this.sfxSetting);
    this.layout.children.add(this.crowdSetting);
    this.layout.children.add(this.musicSetting);

    // The loop reads children 0 to 2, so it depends on the three pickers being the first children,
    // in the order added above. Entry j of each picker is labelled Strings.numberText(j); for
    // example, entry 8 shows numberText(8).
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < ((WheelPicker)this.layout.children.get(i)).itemCount; j++) {
        ((WheelPicker)this.layout.children.get(i)).labels[j] = new LiteralText(Strings.numberText(j));
      }
    }
  }
}
