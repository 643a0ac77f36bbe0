/*
 * Shows the first pending multiplayer match invite with accept and decline buttons. reset takes
 * the invite from the first entry of MultiplayerManager.pendingMatches, and the label and both
 * button callbacks read it from the invite field. Each frame, update compares the current first
 * pending entry with the held invite and pops the screen when they differ, which includes the case
 * where the map has become empty. layout places the two buttons side by side around the table's
 * center, and render draws the invite text above the first button.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import app.game.GameManager;
import app.gameui.Colors;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.Strings;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Callback;
import game.core.TableLayout;
import hud.Label;
import multiplayer.MatchInfo;
import multiplayer.MultiplayerManager;

import java.util.Map;

public class InviteDialog extends Screen {
  Indicator acceptButton;
  Indicator declineButton;
  Label inviteText;
  /**
   * Only reset assigns this field. The label and both callbacks dereference it, so reset must run
   * before the first render or click.
   */
  MatchInfo invite;

  public InviteDialog() {
    // The display name is read inside value() rather than at construction, so the text follows
    // whichever invite the latest reset chose.
    Label[] parts = new Label[2];
    parts[0] = new KeyText(Strings.multiplayerKey, "invite_received");
    parts[1] = new Label() {
        @Override
        public String value() {
          return InviteDialog.this.invite.getDisplayName();
        }
      };
    this.inviteText = new CompositeText(parts);
    this.state = Visibility.GONE;
    this.acceptButton = new Indicator(Colors.accentButton, new KeyText(Strings.multiplayerKey, "accept"), new Callback() {
        @Override
        public void run() {
          GameManager.popScreen();
          MultiplayerManager.acceptInvite(InviteDialog.this.invite.matchId);
        }
      });
    this.acceptButton.scale = 1;
    this.declineButton = new Indicator(Colors.buttonColor, new KeyText(Strings.multiplayerKey, "decline"), new Callback() {
        @Override
        public void run() {
          GameManager.popScreen();
          MultiplayerManager.cancelInvite(InviteDialog.this.invite);
        }
      });
    this.declineButton.scale = 1;
    this.buttons.add(this.acceptButton);
    this.buttons.add(this.declineButton);
  }

  @Override
  public void reset() {
    super.reset();
    // Needs at least one pending match, because iterator().next() on an empty map throws
    // NoSuchElementException. Which entry counts as first depends on the map's iteration order.
    this.invite = ((MatchInfo)((Map.Entry)MultiplayerManager.pendingMatches.entrySet().iterator().next()).getValue());
  }

  @Override
  public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
    super.render(r, text, overlayText, alpha);
    text.setColor(Colors.dialogBackground.r, Colors.dialogBackground.g, Colors.dialogBackground.b, Colors.dialogBackground.a * alpha);
    GameAssets.fontParameterHolder.setText(text, this.inviteText.value(), text.getColor(), 0.0F, 1, false);
    // x is the midpoint of the table bounds. y is the accept button's y, plus half its height,
    // plus one and a half ball sizes, plus the laid-out text height.
    text.draw(r, GameAssets.fontParameterHolder, TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2, this.buttons.get(0).y + ((Indicator)this.buttons.get(0)).height / 2 + TableLayout.ballSize * 3 / 2 + GameAssets.fontParameterHolder.height);
  }

  @Override
  public void layout() {
    int height = (int)(1.5F * TableLayout.ballSize);
    int width = 6 * TableLayout.ballSize;
    int centerX = TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2;
    int centerY = TableLayout.topBound + (TableLayout.bottomBound - TableLayout.topBound) / 2;
    int y = centerY - TableLayout.ballSize / 2;
    // With ballSize 20, width is 120 and height is 30. The buttons get x offsets of +70 (accept)
    // and -70 (decline) from centerX.
    this.acceptButton.setBounds(centerX + width / 2 + TableLayout.ballSize / 2, y, width, height, width, height, width, height);
    this.declineButton.setBounds(centerX - width / 2 - TableLayout.ballSize / 2, y, width, height, width, height, width, height);
  }

  @Override
  public void update() {
    super.update();
    // close once the shown invite is no longer the first pending one
    if ((MultiplayerManager.pendingMatches.size() > 0 ? (MatchInfo)((Map.Entry)MultiplayerManager.pendingMatches.entrySet().iterator().next()).getValue() : null) != this.invite)
      GameManager.popScreen();
  }
}
