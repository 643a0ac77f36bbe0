/*
 * Draws a background bar holding a text label followed by a row of up to 22 sprite icons,
 * crossfading both when they change. Callers write sprite indices into slots, with -1 meaning
 * empty. Render compares them with lastSlots, moves replaced values into oldSlots and restarts
 * those slot fades. A label change restarts every slot fade at once. The old label and icons are
 * drawn fading out, then the new ones fading in, positioned around posX/posY, with alignment
 * shifting the bar sideways.
 */
package hud;

import app.assets.GameAssets;
import app.ai.BattleCommands;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import app.sphere.TableRenderer;
import game.core.TableLayout;
import app.gameui.Colors;

public class ItemBar {

	public float scale = 0.75f;

	public int posX;

	public int posY;

	public int width;

	public int height;

	public String previousLabel;

	public String label;

	/**
	 * Multiplies half the bar width in the x position: 0 centres the bar on posX, and 1 puts its
	 * right edge at posX.
	 */
	public int alignment = 0;

	public Label textSource;

	public Animator animator;

	public float fadeProgress;

	/**
	 * Sprite indices per slot, -1 for empty; the shown row runs to one past the highest non-empty
	 * index, so gaps still take space.
	 */
	public int[] slots = new int[22];

	int[] lastSlots = new int[22];

	int[] oldSlots = new int[22];

	public float[] slotFades = new float[22];

	/**
	 * All slot arrays start at -1, so nothing is drawn and no slot fade is triggered until a slot
	 * is set.
	 */
	public ItemBar() {

		for (int s = 0; s < slots.length; s++) {

			slots[s] = -1;

			lastSlots[s] = (int) (-1);

			oldSlots[s] = (int) (-1);

		}

	}

	public void render(BitmapFont textRenderer) {

		int iconSize = (int) (scale * TableLayout.ballRadiusPx);

		String newLabel = textSource.value();

		// A label change snapshots every slot together, so old and new icons crossfade with the
		// label, even slots whose value did not change.
		if (newLabel != label && (newLabel == null || !newLabel.equals(label))) {

			fadeProgress = 0.0f;

			previousLabel = label;

			label = newLabel;

			for (int s = 0; s < lastSlots.length; s++) {

				slotFades[s] = 0.0f;

				oldSlots[s] = lastSlots[s];

				lastSlots[s] = slots[s];

			}

		}

		// Slots that change without a label change get their own fade; oldSlots keeps only the
		// value from just before the latest change.
		for (int s = 0; s < slotFades.length; s++) {

			if (slots[s] != lastSlots[s]) {

				slotFades[s] = 0.0f;

				oldSlots[s] = lastSlots[s];

				lastSlots[s] = slots[s];

			}

		}

		if (fadeProgress < 1.0f) {

			//the fade lasts 1/6 seconds
			fadeProgress = Math.min(1.0f, fadeProgress + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		for (int s = 0; s < slotFades.length; s++) {

			//the fade lasts 1/6 seconds
			slotFades[s] = Math.min(1.0f, slotFades[s] + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		animator.update();

		int sp = TableLayout.ballRadiusPx / 4;

		int oldSlotCount = 0;

		// oldSlotCount is one past the last non-empty old slot; e.g. old slots {3, -1, 5, -1, ...}
		// give 3.
		for (int s = 0; s < oldSlots.length; s++) {

			if (oldSlots[s] != -1) {

				oldSlotCount = (int) (s + 1);

			}

		}

		int oldLabelWidth = oldSlotCount * (iconSize + sp);

		this.height = TableLayout.ballRadiusPx;

		//icons are drawn at three quarters of the slot size
		int iconDrawSize = (int) (iconSize * 0.75f);

		width = 0;

		int labelOffset = 0;

		//render old
		if (fadeProgress < 1.0f && previousLabel != null) {

			GameAssets.fontParameterHolder.setText(textRenderer, previousLabel);

			// An empty label subtracts one spacing unit instead of adding text width plus spacing,
			// so the bar becomes icons plus a single sp.
			labelOffset = (int) (labelOffset + (previousLabel.equals("") ? -sp
					: GameAssets.fontParameterHolder.width + sp));

			width = (int) (labelOffset + oldLabelWidth + (2 * sp));

			TableRenderer.renderer.setColor(Colors.slotColor.r,
					Colors.slotColor.g, Colors.slotColor.b,
					0.75f * Colors.slotColor.a * (1.0f - fadeProgress));

			TableRenderer.renderer.draw(GameAssets.whiteTexture,
					(int) (posX - width / 2 - alignment * width / 2), (int) (posY - height / 2), width, height);

			textRenderer.setColor(Colors.frameColor.r, Colors.frameColor.g,
					Colors.frameColor.b, 0.75f * (1.0f - fadeProgress));

			textRenderer.draw(TableRenderer.renderer, previousLabel,
					(int) (posX - (alignment * width / 2) - oldLabelWidth / 2), posY + textRenderer.getCapHeight() / 2.0f,
					0.0f, 1, false);

		} else if (label != null) {

			GameAssets.fontParameterHolder.setText(textRenderer, label);

			labelOffset = (int) (labelOffset + (label.equals("") ? -sp
					: GameAssets.fontParameterHolder.width + sp));

			// When no old label is fading, width is still computed here, so the old-icon positions
			// below use the current bar width.
			width = (int) (labelOffset + oldLabelWidth + (2 * sp));

		}

		for (int s = 0; s < slotFades.length; s++) {

			if (slotFades[s] < 1.0f && oldSlots[s] != -1) {

				// Each icon's x starts at the bar's shifted centre, adds half the label offset,
				// then steps by slot index around the middle of the row; e.g. with 3 slots, index
				// 0 is at 0 - 1.5 + 0.5 = -1 step from centre.
				BattleCommands.selectedUnit().sprites[oldSlots[s]].draw(
						TableRenderer.renderer,
						(int) (posX - (alignment * width / 2) + labelOffset / 2
								+ ((s - oldSlotCount / 2.0f + 0.5f) * (iconDrawSize + sp)) + iconDrawSize * 0.25f),
						posY, iconDrawSize, (1.0f - slotFades[s]) * 0.75f, false);

			}

		}

		//render new
		int slotCount = 0;

		for (int s = 0; s < lastSlots.length; s++) {

			if (lastSlots[s] != -1) {

				slotCount = (int) (s + 1);

			}

		}

		int labelWidth = slotCount * (iconSize + sp);

		this.height = TableLayout.ballRadiusPx;

		// Reset so the new label's offset is measured from zero rather than on top of the old one.
		labelOffset = 0;

		if (label != null) {

			GameAssets.fontParameterHolder.setText(textRenderer, label);

			labelOffset = (int) (labelOffset + (label.equals("") ? -sp
					: GameAssets.fontParameterHolder.width + sp));

			width = (int) (labelOffset + labelWidth + (2 * sp));

			TableRenderer.renderer.setColor(Colors.slotColor.r,
					Colors.slotColor.g, Colors.slotColor.b,
					0.75f * Colors.slotColor.a * fadeProgress);

			TableRenderer.renderer.draw(GameAssets.whiteTexture,
					(int) (posX - width / 2 - alignment * width / 2), (int) (posY - height / 2), width, height);

			if (fadeProgress < 1.0f) {

				textRenderer.setColor(Colors.frameColor.r, Colors.frameColor.g,
						Colors.frameColor.b, 0.75f * fadeProgress);

			} else {

				textRenderer.setColor(Colors.frameColor.r, Colors.frameColor.g,
						Colors.frameColor.b, 0.75f);

			}

			textRenderer.draw(TableRenderer.renderer, label,
					(int) (posX - (alignment * width / 2) - labelWidth / 2), posY + textRenderer.getCapHeight() / 2.0f,
					0.0f, 1, false);

		}

		for (int s = 0; s < slotFades.length; s++) {

			// The value -1 and any index of 22 or more are skipped before the sprite array is
			// indexed.
			if (lastSlots[s] == -1 || lastSlots[s] >= 22) {

				continue;

			}

			// Incoming icons fade in with slotFades[s] up to 0.75 alpha, mirroring the outgoing
			// icons drawn earlier.
			BattleCommands.selectedUnit().sprites[lastSlots[s]]
					.draw(TableRenderer.renderer,
							(int) (posX - (alignment * width / 2) + labelOffset / 2
									+ ((s - slotCount / 2.0f + 0.5f) * (iconDrawSize + sp)) + iconDrawSize * 0.25f),
							posY, iconDrawSize, slotFades[s] * 0.75f, false);

		}

	}

}
