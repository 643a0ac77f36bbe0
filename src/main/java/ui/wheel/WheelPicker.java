/*
 * Horizontal carousel of itemCount items, chosen by dragging, flicking or tapping, with the choice
 * kept in SettingsStore preferences. position is a fractional item index: onDrag sets velocity,
 * update moves position, keeps it just inside -0.5 to itemCount - 0.5, and rounds it to
 * selectedIndex, then either springs toward that index or, while snapping, drives toward the
 * target set by animateTo. drawItems places item i at originX + (i - position) * itemSpacing and
 * fades it by its distance from position. Inside a WheelGroup, originY comes from the group's
 * offset and baseY. restore and save read and write selectedIndex, and indexListener hears each
 * change.
 */
package ui.wheel;

import entity.Callback;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.gameui.Colors;
import hud.IndexListener;
import hud.Label;
import app.game.GameManager;
import app.assets.GameAssets;
import app.sphere.TableRenderer;
import game.core.ShotController;
import game.core.SettingsStore;
import game.core.TableLayout;
import app.text.KeyText;
import app.text.Strings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Wheel selector for picking one of several items.
 */
public class WheelPicker extends WheelElement implements Entity {
	/**
	 * Preference key prefix; save and restore append their key argument to it.
	 */
	public String storageKey;
	
	public int initialIndex;
	public WheelGroup group;
	/**
	 * Item i is drawn (i - position) spacings from originX, so at 2.3 item 2 sits 0.3 spacing left
	 * of centre.
	 */
	float position;
	/**
	 * In items per second; update multiplies it by frameDelta.
	 */
	float velocity;
	public int selectedIndex;
	public int itemCount;
	public Sprite[] icons;
	public Label[] labels;
	/**
	 * restore skips locked items, and simple mode draws them with the locked icon.
	 */
	public boolean[] locked;
	/**
	 * Tapping the selected item runs selectListener only while its entry is false.
	 */
	public boolean[] done;
	public boolean[] skipped;
	public boolean[] flags;
	public Callback selectListener;
	public IndexListener indexListener;
	public float ratio;

	public float originX;
	public float originY;
	public float itemSpacing;
	public float leftBound;
	public float rightBound;
	public float scale;
	public float iconOffsetRatio;
	public float iconOffset;
	public float iconWidth;
	public float iconHeight;
	public boolean touched;
	public float touchTime;
	public float labelOffset;
	/**
	 * badgeCounts, checked and dimmed are read only when hasBadges is set and are not allocated by
	 * either constructor, so they must be given itemCount entries first.
	 */
	public int[] badgeCounts;
	public boolean[] checked;
	public boolean[] dimmed;
	public Label title;
	/**
	 * Only the first constructor sets this; the titled constructor leaves it false, which selects
	 * the clipped track drawing.
	 */
	public boolean simpleMode;
	public boolean fixedSpacing;
	public boolean enabled;
	public boolean vertical;
	public int kind = 0;
	
	/**
	 * Builds a simple-mode picker with no title and no indexListener.
	 */
	public WheelPicker(String storageKey, int itemCount, float labelRatio,
	                   boolean vertical, boolean fixedSpacing, int initialIndex, Callback selectListener, WheelGroup group) {
		simpleMode = true;
		this.fixedSpacing = fixedSpacing;
		enabled = true;
		visible = true;
		this.group = group;
		this.storageKey = storageKey;
		this.itemCount = itemCount;
		this.icons = new Sprite[itemCount];
		this.labels = new Label[itemCount];
		this.locked = new boolean[itemCount];
		this.done = new boolean[itemCount];
		this.skipped = new boolean[itemCount];
		this.flags = new boolean[itemCount];
		this.ratio = labelRatio;
		this.vertical = vertical;
		this.position = 0;
		this.velocity = 0;
		this.selectedIndex = 0;
		this.initialIndex = initialIndex;
		this.selectListener = selectListener;
	}
	
	@Override
	public void register() {
		EntityManager.register(this);
	}

	@Override
	public void onStart(EntityContext context) {
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onDrag(EntityContext context) {
		if (touched) {
			// Negated, so dragging right lowers position and the items follow the finger: a
			// 40-pixel drag with spacing 80 and frameDelta 0.02 gives -25 items per second.
			velocity = -(float) (context.current.x - context.start.x) / (GameManager.frameDelta * itemSpacing);
			// Measured with the platform frame time; onRelease uses it to tell a tap from a drag.
			touchTime += Gdx.graphics.getDeltaTime();
		}
	}

	@Override
	public boolean tryBegin(EntityContext context) {
		if(enabled && visible) {
			// In a group, only the picker's own band accepts touches; standalone pickers accept
			// the table's vertical range.
			if(group != null) {
				if(context.current.y > originY + size / 2 || context.current.y < originY - size / 2)
					return false;
			}else
			if(context.current.y > TableLayout.bottomBound
				|| context.current.y < TableLayout.topBound)
				return false;
			
			if(context.current.x < rightBound && context.current.x > leftBound) {
				// Standalone fixedSpacing pickers skip the band test; all others need y inside the
				// band.
				if (fixedSpacing || context.current.y < originY + size / 2 && context.current.y > originY - size / 2) {
					// A new touch cancels any snap so the drag takes over.
					snapping = false;
					touched = true;
					touchTime = 0;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getLayer() {
		return kind;
	}
	
	@Override
	public void restore(String key) {
		selectedIndex = SettingsStore.preferences.getInteger(storageKey + key, initialIndex);
		// A stored 7 with five items becomes 4.
		selectedIndex = Math.min(selectedIndex, locked.length - 1);
		selectedIndex = Math.min(selectedIndex, itemCount - 1);
		position = selectedIndex;
		// Falls back to the first unlocked item; if all are locked, the stored index stays.
		if(locked[selectedIndex]) {
			for(int i = 0 ; i < itemCount ; ++i) {
				if(!locked[i]) {
					selectedIndex = i;
					break;
				}
			}
		}
		position = selectedIndex;
		
		if(indexListener != null)
			indexListener.onSelect(selectedIndex);
		reportedIndex = selectedIndex;
	}
	
	@Override
	public void onRelease(EntityContext context) {
		if (touched) {
			touched = false;
			// snap to nearest item if velocity
			// limit allows it (smaller than 100)
			if (touchTime < 0.2
					&& Math.abs(velocity) < 100.0f / itemSpacing) {
				// all values between -0.5 and #of-items are snapable
				animateTo(Math.max(
						-0.49f,
						Math.min(itemCount - 0.51f, (int) Math
								.round((context.start.x - originX) / itemSpacing + position))));
				// Tapping another item plays a sound; tapping the centred one confirms it through
				// selectListener.
				if(targetIndex != selectedIndex) {
					ShotController.playRackShot();
				}else
					if (!done[selectedIndex] && selectListener != null)
						selectListener.run();
			}
		}
	}
	
	@Override
	public void reset() {
		// Puts the picker at rest on a valid index and tells the listener, without touching
		// preferences.
		selectedIndex = Math.min(selectedIndex, itemCount - 1);
		position = selectedIndex;
		clampedPosition = selectedIndex;
		velocity = 0;
		snapping = false;
		targetIndex = selectedIndex;
		if (indexListener != null)
			indexListener.onSelect(selectedIndex);
	}

	@Override
	public void unregister() {
		EntityManager.remove(this);
	}

	/**
	 * A disabled picker takes no touches and draws no track.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public void drawItems(BitmapFont textRenderer, float x0, float x1, float yOff, float alpha) {
		BitmapFont font = GameAssets.mediumFont;
		if(vertical)
			font = GameAssets.largeFont;
		SpriteBatch renderer = TableRenderer.renderer;
		
		// Draws every item without clipping. The background and icon fade and shrink with distance
		// from position, and the label is hidden one item away.
		if(simpleMode) {
			for(int i = 0 ; i < itemCount ; ++i) {
				String buttonLabel = null;
				Label label = labels[i];
				if(label != null)
					buttonLabel = label.value();
				Sprite icon = icons[i];
				
				// At position 1.5, item 1 gets icon alpha 0.7, text alpha 0.5 and scale 0.84375;
				// items a full step away get 0.4, 0 and 0.6875.
				float selectionFactor = Math.min(1,Math.abs(position - i));
				float iconFade = (1.0f - selectionFactor * 0.6f) * alpha;
				float textFade = (1.0f - selectionFactor * 1f) * alpha;
				float shrinkFactor = 1f - 0.3125f * selectionFactor;
				float bgSize = shrinkFactor * size;
				float textOffset = -shrinkFactor * (size / 2) - TableLayout.ballSize * 5/4;

				if(iconFade > 0 && icon != null) {
	
					// The icon covers 160/256 of the background tile.
					float iconSize = bgSize * 256/256 * 160/256;

					renderer.setColor(1,1,1,iconFade);
					TableRenderer.drawQuad(GameAssets.backgroundIcon, originX - bgSize / 2 + (i - position) * itemSpacing,
							originY - bgSize / 2, bgSize, bgSize);
					
					if(locked[i])
						icon = GameAssets.lockedIcon;
					TableRenderer.drawQuad(icon, originX - iconSize / 2 + (i - position) * itemSpacing,
							originY - iconSize / 2, iconSize, iconSize);
				}
				if(textFade > 0 && buttonLabel != null) {
					GameAssets.largeFont.setColor(0.9f,0.9f,0.9f,textFade);
					GameAssets.largeFont.draw(renderer, buttonLabel, (int) (originX + (i - position) * itemSpacing),
							originY + textOffset + GameAssets.largeFont.getCapHeight() / 2, 0, 1, false);
				}
			}
		}else if(enabled) {
				
			if(group != null) {
				// Centre of the band that WheelGroup assigns this element.
				originY = (int) (yOff - baseY + size / 2);
			}
			
			// Flushes first so quads queued under the previous clip are not clipped by the new
			// bounds.
			renderer.flush();
			TableRenderer.useDefaultShader();
			TableRenderer.setLowerBounds(leftBound, rightBound, 0);
			TableRenderer.setUpperBounds(TableLayout.topBound, TableLayout.bottomBound, 0);
			renderer.setColor(Colors.trackColor.r, Colors.trackColor.g, Colors.trackColor.b, Colors.trackColor.a * alpha);
			TableRenderer.drawQuad(GameAssets.whiteTexture,
					leftBound,
					originY - size / 2, rightBound - leftBound,
					size);
	
			for (int i = 0; i < itemCount; ++i) {
				
				// Skips items whose slot lies wholly outside the bounds, with one pixel of slack.
				if (originX - itemSpacing / 2 + (i - position) * itemSpacing >= rightBound + 1 ||
					originX + itemSpacing / 2 + (i - position) * itemSpacing <= leftBound - 1) {
					
					continue;
				}
				String buttonLabel = null;
				Label label = labels[i];
				if(label != null)
					buttonLabel = label.value();
				float alphaFull;
				if(enabled) {
					// With alpha 1, the centred item gets a black overlay at 0.3, while one a full
					// spacing away gets 0.4 and no overlay.
					alphaFull = alpha * (1.0f - Math.min(1,Math.abs(position - i)) * 0.6f);
					float unselected = Math.max(0, alphaFull - 0.4f) * 0.5f;
					if(unselected > 0) {
						renderer.setColor(0,0,0, unselected);
						TableRenderer.drawQuad(GameAssets.whiteTexture,
							originX - itemSpacing / 2 + (i - position) * itemSpacing,
							originY - size / 2,
							itemSpacing,
							size);
					}
				}else {
					alphaFull = alpha * (1.0f - Math.min(1,Math.abs(position - i)));
				}
				if(alphaFull == 0)
					continue;
				
				// The label rises iconHeight/3 when checked and drops the same amount when dimmed,
				// so both together leave it centred.
				if(hasBadges) {
					boolean isChecked = checked[i];
					float checkOffsetY = 0;
					if(isChecked)
						checkOffsetY += iconHeight/3;
					if(dimmed[i])
						checkOffsetY -= iconHeight/3;
					
					if(badgeCounts[i] > 0) {
						renderer.setColor(1,218/255f,0,alphaFull);
						for(int col = 0 ; col < badgeCounts[i] ; ++col) {
						}
					}else
					if(isChecked) {
						renderer.setColor(100 / 255f, 192 / 255f, 25 / 255f, alphaFull);
					}
					if(dimmed[i]) {
						renderer.setColor(192 / 255f, 192 / 255f, 192 / 255f, alphaFull);
					}
					if(buttonLabel == null)
						continue;
					font.setColor(0.9f,0.9f,0.9f,alphaFull);
					font.draw(renderer, buttonLabel,
						(int) (originX + (i - position) * itemSpacing),
						(int) (checkOffsetY + originY + labelOffset + font.getCapHeight() / 2), 0, 1, false);
						
				} else {
					// The icon is offset vertically by iconOffset, set from iconOffsetRatio in
					// layout.
					if (icons[i] != null) {
						renderer.setColor(0.9f,0.9f,0.9f,alphaFull);
						TableRenderer.drawQuad(icons[i], (int) (originX - iconWidth / 2 + (i - position) * itemSpacing),
								originY + iconOffset - iconHeight / 2, iconWidth, iconHeight);
					}
					if(buttonLabel == null)
						continue;
					font.setColor(0.9f,0.9f,0.9f,alphaFull);
					font.draw(renderer, buttonLabel, 
						(int) (originX + (i - position) * itemSpacing),
						(int) (originY + labelOffset + font.getCapHeight() / 2), 0, 1, false);
				}
			}
			renderer.flush();
			TableRenderer.useLayerShader();
		}
	}

	@Override
	public void drawTitle(BitmapFont font, float x0, float x1, float yOff, float alpha) {
		// Fills the title strip and wraps the title to the column width minus one ball size,
		// centred on the band by its measured height.
		if(enabled) {
			if(group != null) {
				originY = (int) (yOff - baseY + size / 2);
			}
			
			SpriteBatch renderer = TableRenderer.renderer;
			TableRenderer.useDefaultShader();
			TableRenderer.setLowerBounds(x0, x1, 0);
			renderer.setColor(Colors.titleColor.r, Colors.titleColor.g, Colors.titleColor.b, Colors.titleColor.a * alpha);
			renderer.draw(GameAssets.whiteTexture,
					x0,
					originY - size / 2, x1 - x0, size);
			
			String titleText = null;
			Label title = this.title;
			if(title != null)
				titleText = title.value();
			if(titleText != null) {
				font.setColor(0.9f,0.9f,0.9f, alpha);
				// Measures the wrapped text so its height can centre it.
				GameAssets.fontParameterHolder.setText(font, titleText, Color.WHITE, x1 - x0 - TableLayout.ballSize, 16, true);
				font.draw(renderer, titleText,
						x0 + TableLayout.ballSize / 2,
						originY + labelOffset + GameAssets.fontParameterHolder.height / 2,
						x1 - x0 - TableLayout.ballSize,
						16, true);
				renderer.flush();
			}
			
			renderer.flush();
		}
	}

	@Override
	public void layout(float screenRatio, float fontScaleFactor, float originX, float originY, float x0, float x1) {
		this.originX = originX;
		this.originY = originY;
		// With a ballSize of 40: horizontal gives size 60 and spacing 170, vertical gives 240 and
		// 600, and fixedSpacing changes spacing to size*5/4, so 75 for horizontal.
		if(vertical) {
			size = 6 * TableLayout.ballSize;
			itemSpacing = (int) (size * 2.5f);
		}else {
			size = (int) (1.5f * TableLayout.ballSize);
			itemSpacing = (int) (4.25f * TableLayout.ballSize);
		}
		if(fixedSpacing)
			itemSpacing = size * 5/4;
		leftBound = x0;
		rightBound = x1;
		scale = screenRatio * fontScaleFactor / 2;
		// For a ratio of 0.5 and size 60, labels sit 15 pixels from the centre line.
		labelOffset = ratio * size / 2;
		iconOffset = (int) (iconOffsetRatio * size / 2);
		iconWidth = size / 3;
		iconHeight = size / 3;
	}

	@Override
	public void save(String key) {
		// Persists and flushes, then stops all motion on the saved index.
		SettingsStore.preferences.putInteger(storageKey + key, selectedIndex);
		SettingsStore.flush();
		
		touched = false;
		snapping = false;
		velocity = 0;
		position = selectedIndex;
		reportedIndex = selectedIndex;
	}

	@Override
	public void update() {
		
		int oldSelectedIndex = selectedIndex;
		if (velocity != 0) {
			position += velocity * GameManager.frameDelta;
		}
		// With five items, position stops at 4.499 and -0.499, which still round to 4 and 0.
		if (position >= itemCount - 0.5f) {
			position = itemCount - 0.5f - 0.001f;
			velocity = 0;
		}
		if (position <= -0.5f) {
			position = -0.499f;
			velocity = 0;
		}
		selectedIndex = Math.round(position);
		// position limited to 0 through itemCount - 1.
		clampedPosition = Math.max(0, Math.min(itemCount - 1, position));
		
		if(snapping) {
			// while snapping
			if (Math.abs(position - targetIndex) < 0.05f) {
				// snapped to center
				snapping = false;
			} else {
				// snapping to center
				velocity = -10.0f
						* (position - targetIndex);
			}
		} else 
		if (Math.abs(velocity) < 2) {
			// Spring toward the nearest index with 180 per item of offset, then frame-scaled
			// damping; within 0.005 it lands exactly.
			velocity += -(position - selectedIndex) * 180
					* GameManager.frameDelta;
			velocity *= Math.pow(0.7f, GameManager.frameDelta / 0.01666);
			if (Math.abs(position - selectedIndex) < 0.005f) {
				velocity = 0;
				position = selectedIndex;
			}
		} else {
			// Fast flicks lose 3 times their speed per second until slow enough for the spring.
			velocity -= 3.0f * velocity * GameManager.frameDelta;
		}
		
		// Fires only when the rounded index changes during this frame.
		if(indexListener != null
				&& selectedIndex != oldSelectedIndex)
			indexListener.onSelect(selectedIndex);
	}
	
	/** Set while animating towards {@link #targetIndex}. */
	public boolean snapping;
	
	public float clampedPosition;
	/**
	 * May be fractional, such as 3.49 from the tap clamp.
	 */
	public float targetIndex;
	/**
	 * Set by restore and save to the index current at that moment.
	 */
	public int reportedIndex;
	public boolean hasBadges;

	public void animateTo(float target) {
		// Zeroing velocity lets the snap start from rest.
		snapping = true;
		velocity = 0;
		targetIndex = target;
	}

	/**
	 * Titled variant: the title comes from a KeyText, indexListener is set, and simpleMode stays
	 * false, so drawItems uses the clipped track.
	 */
	public WheelPicker(String storageKey, int itemCount, float labelRatio,
	                   boolean vertical, boolean fixedSpacing, Strings.StringKey key, String dataKey, int initialIndex, Callback selectListener, WheelGroup group, IndexListener indexListener) {
		this.enabled = true;
		this.visible = true;
		this.group = group;
		this.storageKey = storageKey;
		this.itemCount = itemCount;
		this.icons = new Sprite[itemCount];
		this.labels = new Label[itemCount];
		this.locked = new boolean[itemCount];
		this.done = new boolean[itemCount];
		skipped = new boolean[itemCount];
		flags = new boolean[itemCount];
		this.ratio = labelRatio;
		this.vertical = vertical;
		this.fixedSpacing = fixedSpacing;
		this.position = 0;
		this.velocity = 0;
		this.selectedIndex = 0;
		title = new KeyText(key, dataKey);
		this.initialIndex = initialIndex;
		this.selectListener = selectListener;
		this.indexListener = indexListener;
	}

}
