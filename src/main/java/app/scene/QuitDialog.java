/*
 * Shows a quit button and, in some game modes, a warning line. The quit callback may show an
 * interstitial, then pops this screen, sends the session to the menu screen, concedes the match,
 * and leaves the room in multiplayer mode. layout does nothing; render recomputes the warning and
 * the button bounds every frame. When a warning is present, the button moves by one ball size and
 * the text is drawn above it.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.gameui.Colors;
import app.route.GameSession;
import app.text.KeyText;
import app.text.Strings;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Callback;
import game.core.TableLayout;
import hud.Label;
import multiplayer.MultiplayerManager;

public class QuitDialog extends Screen {
	  Indicator quitButton;
	  Label warningSource;
	  int textX;
	  int textY;

	  public QuitDialog() {
	    // Starts ACTIVE, unlike the other dialogs here, which start GONE.
	    this.state = Visibility.ACTIVE;
	    this.quitButton = new Indicator(Colors.accentButton, new KeyText(Strings.hamburgerKey, "quit"), new Callback() {
	        @Override
	        public void run() {
	          // The interstitial is shown only when isInitialised is false and the current stroke
	          // has at least three segments. Each null check guards the next step of the chain.
	          if (!GameManager.isInitialised && GameManager.screenState != null && GameManager.screenState.stroke != null && GameManager.screenState.stroke.segments != null && GameManager.screenState.stroke.segments.size() >= 3)
	            GameManager.statsListener.showInterstitial();
	          GameManager.popScreen();
	          GameManager.screenState.touches = GameSession.Screen.MENUSCREEN;
	          MatchController.concedeMatch();
	          // The game mode is read after concedeMatch has run.
	          if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
	            MultiplayerManager.leaveRoom();
	        }
	      });
	    this.quitButton.scale = 1;
	    this.warningSource = new Label() {
	        @Override
	        public String value() {
	          // no warning for a match against a replay opponent or for other modes
	          switch (GameManager.screenState.camera.mode) {
	          case MATCH:
	        	  // getClass() equality matches ReplayShot exactly, not a subclass. When shots[1]
	        	  // is a replay, no warning is shown.
	        	  if(MatchController.shots[1].getClass() == ReplayShot.class)
	        		  return null;
	        	  break;
	          case MULTIPLAYER:
	          case TOURNAMENT:
	            break;
	          default:
	            return null;
	          }
	          // Reached only in MULTIPLAYER, in TOURNAMENT, and in MATCH against a shot that is
	          // not a ReplayShot.
	          return Strings.resolve(Strings.hamburgerKey, "warning");
	        }
	      };
	    this.buttons.add(this.quitButton);
	  }

	  @Override
	  public void onFadeOut() {
	    GameManager.popScreen();
	  }

	  @Override
	  public void reset() {
	    super.reset();
	  }

	  @Override
	  public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
	    int width = 6 * TableLayout.ballSize;
	    int height = TableLayout.ballSize * 3 / 2;
	    String warning = this.warningSource.value();
	    int centerX = TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2;
	    int centerY = TableLayout.topBound + (TableLayout.bottomBound - TableLayout.topBound) / 2;
	    if (warning != null) {
	      centerY -= TableLayout.ballSize;
	      this.textX = centerX;
	      // With ballSize 20, height is 30, so the text sits 15 + 30 = 45 from the shifted
	      // centerY.
	      this.textY = centerY + height / 2 + TableLayout.ballSize * 3 / 2;
	      text.setColor(Colors.dialogBackground.r, Colors.dialogBackground.g, Colors.dialogBackground.b, Colors.dialogBackground.a * alpha);
	      // halign 1 is libGDX Align.center, so the line is centered on textX. Half the cap height
	      // is added to y.
	      text.draw(r, warning, this.textX, this.textY + text.getCapHeight() / 2.0F, 0.0F, 1, false);
	    }
	    // Bounds must be set before super.render draws the button. Because layout is empty, render
	    // is the only place they are set.
	    this.quitButton.setBounds(centerX, centerY, width, height, width, height, width, height);
	    super.render(r, text, overlayText, alpha);
	  }

	  @Override
	  public void layout() {
	  }
	}
