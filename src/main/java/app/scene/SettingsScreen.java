/*
 * Settings screen with a row of five square buttons, each pushing a sub-screen, plus ad-choices
 * and IAP buttons that are added only for the free license. It also has a TextField for the
 * player's name, drawn beside the player's avatar. update animates openProgress toward 1 while the
 * field is active and back toward 0 otherwise. On the first frame after editing ends from a fully
 * open state, it trims the name and commits it, or restores the default name if the result is
 * empty. onFadeOut closes the keyboard if editing, and otherwise pops the screen and submits the
 * name. attach and detach handle the text field separately because it is not in the button list.
 */
package app.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import app.game.GameManager;
import app.gameui.Colors;
import app.gameui.GameControls;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import app.ui.Indicator;
import app.ui.IconSupplier;
import app.ui.TextField;
import app.ui.Visibility;
import com.talvario.total.Game;
import entity.Callback;
import entity.EntityManager;
import game.core.ShotController;
import game.core.TableLayout;
import game.player.PlayerRegistry;
import hud.StateSupplier;
import multiplayer.MultiplayerManager;

import java.util.HashMap;

public class SettingsScreen extends Screen {
	  public Indicator controlsButton;
	  public Indicator graphicsButton;
	  public Indicator audioButton;
	  public Indicator iapButton;
	  public Indicator adChoicesButton;
	  public Indicator statisticsButton;
	  public Indicator achievementsButton;
	  public TextField menuList;
	  /**
	   * Ranges from 0 to 1. render scales the buttons' alpha by 1 - openProgress, so they fade out
	   * while the name field is open.
	   */
	  public float openProgress = 0.0F;

	  public SettingsScreen() {
	    this.title = new KeyText(Strings.settingsKey, "settings");
	    this.modal = false;
	    this.statisticsButton = new Indicator(Colors.buttonColor, new KeyText(Strings.settingsKey, "statistics"), new Callback() {
	        @Override
	        public void run() {
	          ShotController.playSoftStrike();
	          GameManager.pushScreen(GameManager.scoreBoard);
	        }
	      });
	    this.statisticsButton.scale = 1;
	    this.statisticsButton.toggle = true;
	    this.achievementsButton = new Indicator(Colors.buttonColor, new KeyText(Strings.settingsKey, "achievements"), new Callback() {
	        @Override
	        public void run() {
	          ShotController.playSoftStrike();
	          GameManager.pushScreen(GameManager.foulHandler);
	        }
	      });
	    this.achievementsButton.scale = 1;
	    this.achievementsButton.toggle = true;
	    this.graphicsButton = new Indicator(Colors.buttonColor, new KeyText(Strings.optionsKey, "graphics"), new Callback() {
	        @Override
	        public void run() {
	          ShotController.playSoftStrike();
	          GameManager.pushScreen(GameManager.cueManager);
	        }
	      });
	    this.graphicsButton.scale = 1;
	    this.graphicsButton.toggle = true;
	    this.audioButton = new Indicator(Colors.buttonColor, new KeyText(Strings.optionsKey, "audio"), new Callback() {
	        @Override
	        public void run() {
	          ShotController.playSoftStrike();
	          GameManager.pushScreen(GameManager.cushionManager);
	        }
	      });
	    this.audioButton.scale = 1;
	    this.audioButton.toggle = true;
	    this.controlsButton = new Indicator(Colors.buttonColor, new KeyText(Strings.optionsKey, "controls"), new Callback() {
	        @Override
	        public void run() {
	          ShotController.playSoftStrike();
	          GameManager.pushScreen(GameManager.tableManager);
	        }
	      });
	    this.controlsButton.scale = 1;
	    this.controlsButton.toggle = true;
	    this.iapButton = new Indicator(Colors.buttonColor, new KeyText(Strings.settingsKey, "iap"), new Callback() {
	        @Override
	        public void run() {
	          GameManager.pushScreen(GameManager.replayManager);
	        }
	      });
	    this.iapButton.scale = 1;
	    this.iapButton.styleSource = new IconSupplier() {
	        @Override
	        public Indicator.Icon getIcon() {
	          return GameControls.cameraIcon;
	        }
	      };
	    this.adChoicesButton = new Indicator(Colors.buttonColor, new LiteralText("Ad choices"), new Callback() {
	        @Override
	        public void run() {
	          GameManager.statsListener.refreshConsent();
	        }
	      });
	    this.adChoicesButton.scale = 1;
	    this.adChoicesButton.styleSource = new IconSupplier() {
	        @Override
	        public Indicator.Icon getIcon() {
	          return GameControls.tableIcon;
	        }
	      };
	    this.adChoicesButton.stateSupplier = new StateSupplier() {
	        @Override
	        public Visibility getState() {
	          // GONE when isInitialised is true or isEnabled is false, and ACTIVE otherwise.
	          // layout reads this state to decide the bottom row's positions.
	          return (GameManager.isInitialised) || (!GameManager.isEnabled) ? Visibility.GONE : Visibility.ACTIVE;
	        }
	      };
	    this.buttons.add(this.statisticsButton);
	    this.buttons.add(this.achievementsButton);
	    this.buttons.add(this.graphicsButton);
	    this.buttons.add(this.audioButton);
	    this.buttons.add(this.controlsButton);
	    HashMap<String, Object> sharedValues = MultiplayerManager.sharedValues;
	    // Only buttons in the list are registered, drawn, and refreshed by Screen, so outside the
	    // free license these two stay inactive, even though layout still sets their bounds.
	    if (GameManager.licenseType == Game.LicenseType.FREE) {
	      this.buttons.add(this.adChoicesButton);
	      this.buttons.add(this.iapButton);
	    }
	    this.menuList = new TextField();
	    this.menuList.layer = 1;
	  }

	  @Override
	  public void detach() {
	    super.detach();
	    // The text field is not in the button list, so it needs its own removal, mirroring the
	    // registration in attach.
	    EntityManager.remove(this.menuList);
	  }

	  @Override
	  public void onFadeOut() {
	    if (this.menuList.active) {
	      // While editing, a fade-out or back only closes the editor and keyboard. The screen
	      // stays open.
	      this.menuList.active = false;
	      EntityManager.keyboard.hide();
	    }
	    else {
	      GameManager.popScreen();
	      // The name in the text field is submitted after the screen is popped.
	      submit();
	    }
	  }

	  @Override
	  public void reset() {
	    super.reset();
	    // Each reset reloads the text field from the default player's name, discarding unsaved
	    // edits.
	    this.menuList.text = PlayerRegistry.defaultPlayer.source.value();
	  }

	  @Override
	  public void attach() {
	    super.attach();
	    EntityManager.register(this.menuList);
	  }

	  @Override
	  public void render(SpriteBatch renderer, BitmapFont font, BitmapFont overlayFont, float alpha) {
	    // Only the buttons get the fading alpha. The backgrounds, avatar, and text field below use
	    // the full alpha.
	    super.render(renderer, font, overlayFont, (1.0F - this.openProgress) * alpha);
	    int w = TableLayout.ballSize;
	    float cueWidth = w * 4;
	    // The avatar is a square 1.25 times the field height, e.g. 62.5 for a height of 50.
	    float avWidth = this.menuList.height * 5.0F / 4.0F;
	    // The field moves right by half the avatar width, overriding the centerX set in layout on
	    // every frame.
	    this.menuList.centerX = (TableLayout.centerXBound + avWidth / 2.0F);
	    renderer.setColor(Colors.settingsBackground.r, Colors.settingsBackground.g, Colors.settingsBackground.b, Colors.settingsBackground.a * alpha);
	    renderer.draw(GameAssets.whiteTexture, this.menuList.centerX - this.menuList.width / 2.0F - cueWidth, this.menuList.centerY - this.menuList.height / 2.0F, cueWidth, this.menuList.height);
	    renderer.draw(GameAssets.whiteTexture, this.menuList.centerX - this.menuList.width / 2.0F - cueWidth / 2.0F - avWidth / 2.0F, this.menuList.centerY - this.menuList.height / 2.0F, cueWidth, this.menuList.height);
	    renderer.setColor(1.0F, 1.0F, 1.0F, alpha);
	    // The avatar square is drawn just left of the field and centered vertically on it.
	    renderer.draw(PlayerRegistry.getCurrentPlayer(), this.menuList.centerX - this.menuList.width / 2.0F - avWidth, this.menuList.centerY - avWidth / 2.0F, avWidth, avWidth);
	    this.menuList.render(renderer, overlayFont, alpha);
	  }

	  @Override
	  public void layout() {
	    super.layout();
	    this.statisticsButton.iconLayout.icon = GameAssets.statsIcon;
	    this.achievementsButton.iconLayout.icon = GameAssets.achievementIcon;
	    this.graphicsButton.iconLayout.icon = GameAssets.graphicsIcon;
	    this.audioButton.iconLayout.icon = GameAssets.audioIcon;
	    this.controlsButton.iconLayout.icon = GameAssets.controlsIcon;

	    TextField nicknameEditor = this.menuList;
	    nicknameEditor.height = (2.5F * TableLayout.ballSize);
	    // w is the height of the bottom-row buttons (1.5 ball sizes), and h is the side of each
	    // square button (4 ball sizes).
	    int w = (int)(1.5F * TableLayout.ballSize);
	    int h = 4 * TableLayout.ballSize;
	    nicknameEditor.centerX = TableLayout.centerXBound;
	    nicknameEditor.centerY = (TableLayout.lowerY - TableLayout.ballSize - nicknameEditor.height / 2.0F);
	    nicknameEditor.width = (10 * TableLayout.ballSize);

	    // Example: with ballSize 20 and playWidth 600, the gap is min(40, 200 / 6), which casts to
	    // 33. The five-button row, offset from x by -2, -1, 0, +1, and +2 steps of h + gap, spans
	    // 5 × 80 + 4 × 33 = 532.
	    int gap = (int)Math.min(TableLayout.ballSize * 2.0F, (TableLayout.playWidth - 20 * TableLayout.ballSize) / 6.0F);
	    int settingsBgLeft = 10 * TableLayout.ballSize;
	    int x = TableLayout.centerXBound;
	    
	    int buttonBottom = TableLayout.pocketY + w / 2 + TableLayout.pocketSize;
	    // The row sits one ball size past the midpoint between the field's lower edge and half a
	    // button height beyond the bottom row.
	    int y = ((int)(nicknameEditor.centerY - nicknameEditor.height / 2.0F + buttonBottom + w / 2) / 2 + TableLayout.ballSize);
	    this.statisticsButton.setBounds(x - 2 * (h + gap), y, h, h, h, h, h, h);
	    this.achievementsButton.setBounds(x - (h + gap), y, h, h, h, h, h, h);
	    this.controlsButton.setBounds(x, y, h, h, h, h, h, h);
	    this.graphicsButton.setBounds(x + (h + gap), y, h, h, h, h, h, h);
	    this.audioButton.setBounds(x + 2 * (h + gap), y, h, h, h, h, h, h);
	    this.statisticsButton.iconLayout.offsetY = (-h / 2 - TableLayout.ballSize);
	    this.achievementsButton.iconLayout.offsetY = (-h / 2 - TableLayout.ballSize);
	    this.controlsButton.iconLayout.offsetY = (-h / 2 - TableLayout.ballSize);
	    this.graphicsButton.iconLayout.offsetY = (-h / 2 - TableLayout.ballSize);
	    this.audioButton.iconLayout.offsetY = (-h / 2 - TableLayout.ballSize);
	    // c is three quarters of the bottom-row height, e.g. 22 for w = 30. It is passed as the
	    // last two setBounds arguments.
	    int c = (int)(0.75F * w);
	    // when the ad choices button is shown, it and the IAP button sit side by side
	    int iapX = x;
	    // Example: with ballSize 20, offset is 100 + 7 = 107, so IAP is placed at x - 107 and ad
	    // choices at x + 107. Otherwise both share x.
	    if (this.adChoicesButton.stateSupplier.getState() == Visibility.ACTIVE) {
	      int offset = settingsBgLeft / 2 + w / 4;
	      iapX = x - offset;
	      x += offset;
	    }
	    this.iapButton.setBounds(iapX, buttonBottom, settingsBgLeft, w, settingsBgLeft, w, c, c);
	    this.iapButton.iconLayout.alignment = 1;
	    this.iapButton.iconLayout.gap = (5 * TableLayout.ballSize / 8);
	    // Shifts the icon from the button's center to half a row height in from its left end.
	    this.iapButton.iconLayout.offsetX = (-this.iapButton.width / 2 + w / 2);
	    this.adChoicesButton.setBounds(x, buttonBottom, settingsBgLeft, w, settingsBgLeft, w, c, c);
	    this.adChoicesButton.iconLayout.alignment = 1;
	    this.adChoicesButton.iconLayout.gap = (5 * TableLayout.ballSize / 8);
	    this.adChoicesButton.iconLayout.offsetX = (-this.adChoicesButton.width / 2 + w / 2);
	    // Keeps the field at least at the midpoint between lowerY and the button row's lower edge.
	    nicknameEditor.centerY = Math.max(nicknameEditor.centerY, TableLayout.lowerY / 2 + (y + h / 2) / 2);
	  }

	  @Override
	  public void update() {
	    super.update();
	    this.menuList.update();
	    if (this.menuList.active) {
	      // Dividing by 0.16666667 makes a full open or close take about a sixth of a second.
	      // Math.min clamps the value to exactly 1.0, which the equality test below relies on.
	      this.openProgress = Math.min(1.0F, this.openProgress + Gdx.graphics.getRawDeltaTime() / 0.16666667F);
	    }
	    else {
	      // Because progress drops below 1 right after this block, the commit runs once per close,
	      // not once per frame.
	      if (this.openProgress == 1.0F) {
	        this.menuList.text = this.menuList.text.trim();
	        if (this.menuList.text.length() > 0)
	          PlayerRegistry.updatePlayerName(this.menuList.text, true, false, null);
	        else
	          this.menuList.text = PlayerRegistry.defaultPlayer.source.value();
	      }
	      this.openProgress = Math.max(0.0F, this.openProgress - Gdx.graphics.getRawDeltaTime() / 0.16666667F);
	    }
	  }

	  public void submit() {
	    // Unlike the commit in update, this passes the text untrimmed and does not check for an
	    // empty name.
	    PlayerRegistry.updatePlayerName(this.menuList.text, true, false, null);
	  }
	}
