/*
 * Shows the rules text as one WheelGroup panel holding one WheelItem per rules string key, in a
 * fixed order, followed by a trailing newline item. The screen forwards its lifecycle calls to
 * that panel: attach registers it, detach unregisters it, reset resets it, update and render drive
 * it, and layout fits it to the table bounds. The back button and fade-out both pop the screen.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import app.game.GameManager;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import entity.EntityContext;
import game.core.TableLayout;
import ui.wheel.WheelGroup;
import ui.wheel.WheelItem;

public class TutorialScene extends Screen {
	/**
	 * A single-element array, and every method works only with index 0.
	 */
	public WheelGroup[] panels = new WheelGroup[1];

	public TutorialScene() {
		panels[0] = new WheelGroup(false);
		// Keys come in topic pairs ending in 0 and 1. Phases is the exception and has four keys, 0
		// to 3.
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "intro0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "intro1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "play0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "play1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "balls_on0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "balls_on1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "phases0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "phases1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "phases2")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "phases3")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "fouls0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "fouls1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "in_off0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "in_off1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "wrong_ball_hit0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "wrong_ball_hit1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "wrong_ball_potted0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "wrong_ball_potted1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "snooker_behind0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "snooker_behind1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "free_ball0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "free_ball1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "foul_and_miss0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "foul_and_miss1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "touching_ball0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "touching_ball1")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "end0")));
		panels[0].children.add(new WheelItem(new KeyText(Strings.rulesKey, "end1")));
		panels[0].children.add(new WheelItem(new LiteralText("\n")));

		panels[0].kind = 1;
		// The cast holds because the constructor adds only WheelItems to this group.
		for (int i = 0; i < panels[0].children.size(); i++)
			((WheelItem) panels[0].children.get(i)).visible = true;
	}
	
	@Override
	public void detach() {
		super.detach();
		panels[0].unregister();
	}

	@Override
	public void onFadeOut() {
		// The screen is popped directly, without calling super.onFadeOut.
		GameManager.popScreen();
	}

	@Override
	public boolean onBackPressed(EntityContext c) {
		// The back button goes through onFadeOut, so it pops the screen, and returning true
		// reports the press as handled.
		onFadeOut();
		return true;
	}

	@Override
	public void updateButtons() {
		super.updateButtons();
		// The panel's onCancel runs after every base button update.
		panels[0].onCancel();
	}

	@Override
	public void reset() {
		super.reset();
		panels[0].reset();
	}
	
	@Override
	public void attach() {
		super.attach();
		// Registering here is paired with unregistering in detach, so the panel is registered only
		// while the screen is attached.
		panels[0].register();
	}

	@Override
	public void render(SpriteBatch r, BitmapFont smallTextRenderer, BitmapFont mediumTextRenderer, float f) {
		// Both font arguments are ignored and the panel is drawn with GameAssets.mediumFont. flush
		// then draws the sprite batch's queued sprites at once.
		panels[0].drawGroup(r, GameAssets.mediumFont, f);
		r.flush();
	}

	@Override
	public void layout() {
		// The panel fills the table bounds. layoutChildren must run after all four edges are
		// assigned, or it reads the previous ones.
		int screenWidth = TableLayout.screenWidth;
		float leftBound = TableLayout.leftBound;
		float rightBound = TableLayout.rightBound;
		float bottomBound = TableLayout.bottomBound;
		float topBound = TableLayout.topBound;
		WheelGroup panel = panels[0];
		// The table bounds are copied onto the panel as floats before layoutChildren reads them.
		panel.minX = leftBound;
		panel.maxX = rightBound;
		panel.topEdge = topBound;
		panel.bottomEdge = bottomBound;
		panel.layoutChildren();
	}

	@Override
	public void update() {
		// Only the panel is updated, and super.update is not called.
		panels[0].update();
	}

}
