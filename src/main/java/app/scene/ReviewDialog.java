/*
 * Asks the player for a store review with yes and no buttons. Both buttons write a "review"
 * preference and flush it. Yes also opens the store page, and both then pop the screen. layout
 * places the buttons side by side around the table's center, and render draws the prompt above the
 * first button.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import app.game.GameManager;
import app.gameui.Colors;
import app.text.KeyText;
import app.text.Strings;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Callback;
import game.core.SettingsStore;
import game.core.TableLayout;
import hud.Label;

public class ReviewDialog extends Screen {
	  Indicator yesButton;
	  Indicator noButton;
	  Label reviewText = new KeyText(Strings.menuKey, "review");

	  public ReviewDialog() {
	    this.state = Visibility.GONE;
	    this.yesButton = new Indicator(Colors.accentButton, new KeyText(Strings.menuKey, "review_yes"), new Callback() {
	        @Override
	        public void run() {
	          SettingsStore.preferences.putBoolean("review", true);
	          // flush persists the choice immediately, before the store page opens or the screen
	          // closes.
	          SettingsStore.preferences.flush();
	          GameManager.storeService.openStorePage();
	          GameManager.popScreen();
	        }
	      });
	    this.yesButton.scale = 1;
	    this.noButton = new Indicator(Colors.buttonColor, new KeyText(Strings.menuKey, "review_no"), new Callback() {
	        @Override
	        public void run() {
	          SettingsStore.preferences.putBoolean("review", false);
	          SettingsStore.preferences.flush();
	          GameManager.popScreen();
	        }
	      });
	    this.noButton.scale = 1;
	    // Order matters: render positions the prompt from buttons.get(0), which is the yes button.
	    this.buttons.add(this.yesButton);
	    this.buttons.add(this.noButton);
	  }

	  @Override
	  public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
	    super.render(r, text, overlayText, alpha);
	    text.setColor(Colors.dialogBackground.r, Colors.dialogBackground.g, Colors.dialogBackground.b, Colors.dialogBackground.a * alpha);
	    GameAssets.fontParameterHolder.setText(text, this.reviewText.value(), text.getColor(), 0.0F, 1, false);
	    // A target width of 0 with halign 1 centers the prompt on the table's horizontal midpoint.
	    // The height of the laid-out text lifts it clear of the button row.
	    text.draw(r, GameAssets.fontParameterHolder, TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2, this.buttons.get(0).y + ((Indicator)this.buttons.get(0)).height / 2 + TableLayout.ballSize * 3 / 2 + GameAssets.fontParameterHolder.height);
	  }

	  @Override
	  public void layout() {
	    int height = (int)(1.5F * TableLayout.ballSize);
	    int width = 6 * TableLayout.ballSize;
	    int centerX = TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2;
	    int centerY = TableLayout.topBound + (TableLayout.bottomBound - TableLayout.topBound) / 2;
	    int y = centerY - TableLayout.ballSize / 2;
	    // With ballSize 20, both buttons are 120 by 30. yes sits at centerX + 70 and no at centerX
	    // - 70, both at y = centerY - 10.
	    this.yesButton.setBounds(centerX + width / 2 + TableLayout.ballSize / 2, y, width, height, width, height, width, height);
	    this.noButton.setBounds(centerX - width / 2 - TableLayout.ballSize / 2, y, width, height, width, height, width, height);
	  }
	}
