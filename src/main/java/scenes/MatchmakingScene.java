/*
 * Screen shown while matchmaking runs. On entry it leaves the room through MultiplayerManager, and
 * on deactivate it sets its title from the join type. For every join type except QUICK, draw shows
 * "Hold on" centred on the table. For QUICK it shows an animated "finding" line whose trailing
 * dots cycle from none to three. layout measures the widest variant of that line so the animated
 * text stays still as the dots grow.
 */
package scenes;

import app.assets.GameAssets;
import app.game.GameManager;
import app.gameui.Colors;
import app.pool.GameScreen;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import app.ui.Visibility;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;

/**
 * The screen displayed while the game is searching for players
 *
 * @see GameScreen
 * @see MultiplayerManager
 */

public class MatchmakingScene extends GameScreen {
    /**
     * Width of the "finding" text with all three dots, measured in layout. draw subtracts half of
     * it from the table centre, so every dot stage starts at the same x.
     */
    float textWidth;

    public MatchmakingScene() {
        status = Visibility.GONE;
        visibility = Visibility.ACTIVE;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The back button (GameController.pause) leaves the room the search is in.
        MultiplayerManager.leaveRoom();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // switchScreen calls deactivate on the scene it brings in, so the title is set as the
        // search starts. QUICK shows the menu and ranked keys; any other join type an empty title.
        switch (GameManager.screenState.camera.joinType) {
            case QUICK:
                titleText = new CompositeText(new KeyText(Strings.menuKey, "multiplayer"), Strings.separatorPhrase, new KeyText(Strings.multiplayerKey, "ranked"));
                break;
            default:
                titleText = new LiteralText("");
                break;
        }
    }

    @Override
    public void draw(SpriteBatch renderer, float parentAlpha) {
        super.draw(renderer, parentAlpha);
        // The switch only separates QUICK from everything else; default comes first, but every
        // join type other than QUICK, NONE included, lands there.
        switch (GameManager.screenState.camera.joinType) {
            default:
                GameAssets.mediumFont.setColor(Colors.text.r, Colors.text.g, Colors.text.b, Colors.text.a * parentAlpha);
                // Centred on the table. x is the midpoint of leftBound and rightBound, drawn with
                // target width 0 and alignment 1 (centre). y is midway between the rail top
                // (pocketY + railDepth) and lowerY, lowered by half the cap height.
                GameAssets.mediumFont.draw(renderer, "Hold on", TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2, TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - (TableLayout.pocketY + TableLayout.railDepth)) / 2 - GameAssets.mediumFont.getCapHeight() / 2f, 0, 1, false);
                break;
            case QUICK:
                GameAssets.mediumFont.setColor(Colors.text.r, Colors.text.g, Colors.text.b, Colors.text.a * parentAlpha);
                // Animation phase from the clock. Multiplying by 0.2 and dividing by 1e8 gives one
                // step per 500 ms, and modulo 4 yields 0 to 3 dots. For example, 1.7 s gives 3.4,
                // which is 3 dots, while 2.1 s gives 4.2 % 4 = 0.2, which is 0 dots. nanoTime has
                // an arbitrary origin, so only the rate matters.
                int dots = (int) (System.nanoTime() * 0.2 / 100000000L % 4);
                switch (dots) {
                    case 0:
                        // Uses the left-aligned draw overload at the centre minus half the
                        // three-dot width, so the text's start stays fixed while dots are added on
                        // the right.
                        GameAssets.mediumFont.draw(renderer, Strings.resolve(Strings.multiplayerKey, "finding") + "", TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2 - textWidth / 2, TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - (TableLayout.pocketY + TableLayout.railDepth)) / 2 - GameAssets.mediumFont.getCapHeight() / 2f);
                        break;
                    case 1:
                        GameAssets.mediumFont.draw(renderer, Strings.resolve(Strings.multiplayerKey, "finding") + " .", TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2 - textWidth / 2, TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - (TableLayout.pocketY + TableLayout.railDepth)) / 2 - GameAssets.mediumFont.getCapHeight() / 2f);
                        break;
                    case 2:
                        GameAssets.mediumFont.draw(renderer, Strings.resolve(Strings.multiplayerKey, "finding") + " . .", TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2 - textWidth / 2, TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - (TableLayout.pocketY + TableLayout.railDepth)) / 2 - GameAssets.mediumFont.getCapHeight() / 2f);
                        break;
                    case 3:
                        GameAssets.mediumFont.draw(renderer, Strings.resolve(Strings.multiplayerKey, "finding") + " . . .", TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2 - textWidth / 2, TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - (TableLayout.pocketY + TableLayout.railDepth)) / 2 - GameAssets.mediumFont.getCapHeight() / 2f);
                        break;
                }
                break;
        }
    }

    @Override
    public void layout() {
        super.layout();
        // Measures the three-dot string, the widest one drawn, using the same font. Until layout
        // runs, textWidth is 0 and the QUICK text starts at the table centre.
        GameAssets.fontParameterHolder.setText(GameAssets.mediumFont, Strings.resolve(Strings.multiplayerKey, "finding") + " . . .", GameAssets.mediumFont.getColor(), 0, 1, false);
        textWidth = GameAssets.fontParameterHolder.width;
    }
}
