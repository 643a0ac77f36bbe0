/*
 * Stacks wheel elements in a vertical panel, scrolls them by drag with inertia, and draws them
 * clipped to the panel, with an optional title column. layoutChildren has each child size itself;
 * updateScrollBounds then stacks the visible children into baseY offsets and derives maxScroll,
 * the scrollbar thumb and the touch band. tryBegin and onDrag set scrollVelocity, update turns it
 * into a clamped scroll each frame, and drawGroup adds scroll to contentTop to place every child.
 * register, unregister, save, restore, reset and onCancel are passed on to the children.
 */
package ui.wheel;

import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.gameui.Colors;
import app.assets.GameAssets;
import app.sphere.TableRenderer;
import app.game.GameManager;
import game.core.TableLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Vertically scrolling column of wheel elements with an optional title column. scroll runs in
 * pixels from 0 to maxScroll. The list spans minX to maxX and the title column offsetX to offsetY;
 * like TableLayout's bounds, bottomEdge is its high edge and topEdge its low one.
 */
public class WheelGroup implements Entity {
	/**
	 * Horizontal range of the list column; children get it as their bounds, and drawing is clipped
	 * to it.
	 */
	public float minX;
	public float maxX;
	public float topEdge;
	public float bottomEdge;
	/**
	 * Horizontal range of the title column, used by tryBegin and drawTitle; layoutChildren also
	 * passes these as the first two layout arguments.
	 */
	public float offsetX;
	public float offsetY;
	public float padding;
	float thumbHeight;
	float thumbWidth;
	/**
	 * Sum of the positive sizes of the visible children plus one padding between each pair, never
	 * below 0.
	 */
	public float contentHeight;
	/**
	 * touchTop and touchBottom bound the y range where tryBegin accepts a drag; for short content
	 * it shrinks to the content area.
	 */
	public float touchTop;
	float touchBottom;
	boolean dragging;
	/**
	 * Pixels scrolled. update keeps it in [0, maxScroll], or at 0 when maxScroll is negative.
	 */
	public float scroll;
	float scrollVelocity;
	/**
	 * Content extent minus panel height, so it is negative when everything fits.
	 */
	public float maxScroll;
	public float visibleHeight;
	public float contentTop;
	/** 1 aligns short content to the top, 0 centers it, -1 aligns it to the bottom. */
	public int alignment = 0;
	public int kind = 0;
	/**
	 * List order is stacking order: baseY grows from the first child to the last.
	 */
	public ArrayList<WheelElement> children = new ArrayList<WheelElement>();
	public boolean showTitles;
	
	public void register() {
		// The elements go first, so a touch on an element's band reaches it before the group.
		for(int i = 0 ; i < children.size() ; ++i) {
			children.get(i).register();
		}
		EntityManager.register(this);
	}

	@Override
	public void onStart(EntityContext context) {
	}

	public void onCancel() {
		for(int i = 0; i < children.size() ; ++i) {
			children.get(i).onCancel();
		}
	}

	@Override
	public void onDrag(EntityContext context) {
		// The speed comes from the whole distance since the touch began, divided by one frame's
		// time: a 30-pixel drag at a frameDelta of 0.02 gives 1500.
		if(dragging)
			scrollVelocity = (float) (context.current.y - context.start.y) / GameManager.frameDelta;
	}

	@Override
	public boolean tryBegin(EntityContext context) {
		// A drag starts when x lies inside the title column or the list column and y lies strictly
		// inside the touch band.
		if(context.current.x < offsetY && context.current.x > offsetX
			|| context.current.x < maxX && context.current.x > minX)
		if(context.current.y < touchTop && context.current.y > touchBottom) {
			dragging = true;
			return true;
		}
		return false;
	}

	@Override
	public int getLayer() {
		return kind;
	}
	
	public void restore(String key) {
		for(int i = 0 ; i < children.size() ; ++i) {
			children.get(i).restore(key);
		}
	}
	
	@Override
	public void onRelease(EntityContext context) {
		// Only stops onDrag from setting the speed; the current velocity keeps coasting and decays
		// in update.
		dragging = false;
	}
	
	public void reset() {
		scrollVelocity = 0;
		for(int i = 0 ; i < children.size() ; ++i) {
			children.get(i).reset();
		}
	}
	
	public void unregister() {
		EntityManager.remove(this);
		for(int i = 0 ; i < children.size() ; ++i) {
			children.get(i).unregister();
		}
	}

	public void drawGroup(SpriteBatch renderer, BitmapFont font, float alpha) {
		// maxScroll is negative when content is short, so this yields the content height. With a
		// panel of 400 and content of 250, visibleHeight is 250, and centring gives contentTop =
		// bottomEdge - 75.
		visibleHeight = Math.min(maxScroll + bottomEdge - topEdge,
				bottomEdge - topEdge);
		contentTop = bottomEdge;
		if(visibleHeight < bottomEdge - topEdge) {
			if(alignment == 1)
				contentTop = bottomEdge;
			if(alignment == 0)
				contentTop = bottomEdge - (bottomEdge - topEdge - visibleHeight)/2;
			// Bottom alignment: with a panel of 400 and content of 250, contentTop is bottomEdge -
			// 150.
			if(alignment == -1)
				contentTop = bottomEdge - (bottomEdge - topEdge - visibleHeight);
			
		}
		// Children draw through TableRenderer, so the list column and panel height become the clip
		// before any child draws.
		TableRenderer.useDefaultShader();
		TableRenderer.setLowerBounds(minX, maxX, 0);
	
		TableRenderer.setUpperBounds(topEdge, bottomEdge, 0);
		font.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.8f * Colors.panelColor.a) * alpha);
		for(int i = 0 ; i < children.size() ; ++i) {
			if(!children.get(i).visible)
				continue;
			// Skips elements whose band lies wholly above bottomEdge or below topEdge.
			if(contentTop + scroll - children.get(i).baseY >= bottomEdge
					|| contentTop + scroll - children.get(i).baseY + children.get(i).size <= topEdge)
				continue;
			// Each child gets contentTop + scroll and places its band between that value minus
			// baseY and that value minus baseY plus size.
			children.get(i).drawItems(font, minX, maxX, contentTop + scroll, alpha);
		}
		
		if(maxScroll > 0) {
			renderer.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.25f * Colors.panelColor.a) * alpha);
			// At scroll 0 the thumb's top sits at bottomEdge; at maxScroll its bottom sits at
			// topEdge.
			renderer.draw(GameAssets.whiteTexture, maxX - thumbWidth,
					bottomEdge - thumbHeight - (bottomEdge - topEdge - thumbHeight) * scroll / (maxScroll), thumbWidth, thumbHeight);
		}
		// Draws the queued list quads while the list clip is still set, before the title clip
		// replaces it.
		renderer.flush();
		
		if(showTitles) {
			TableRenderer.useDefaultShader();
			TableRenderer.setLowerBounds(offsetX, offsetY, 0);
			font.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.8f * Colors.panelColor.a) * alpha);
			for(int i = 0 ; i < children.size() ; ++i) {
				if(!children.get(i).visible)
					continue;
				children.get(i).drawTitle(font, offsetX, offsetY, contentTop + scroll, alpha);
			}
			renderer.flush();
		}
	
	
		// Restores the layer shader for drawing that follows the group.
		TableRenderer.useLayerShader();
	}
	
	public WheelGroup(boolean showTitles) {
		this.showTitles = showTitles;
	}

	/**
	 * Must run after the bounds are set; each child gets the group centre and the list bounds,
	 * then the scroll values are rebuilt from the new sizes.
	 */
	public void layoutChildren() {
		if(children.size() > 0) {
			children.get(0).layout(offsetX, offsetY, (minX + maxX) / 2f,
						(bottomEdge + topEdge) / 2f, minX, maxX);
			
			for(int i = 1; i < children.size() ; ++i) {
				WheelElement element = children.get(i);
				element.layout(offsetX, offsetY, (minX + maxX) / 2f,
						(bottomEdge + topEdge) / 2f, minX, maxX);
				
			}
		}
		
		updateScrollBounds();
		thumbWidth = TableLayout.ballSize/4;
	}

	/**
	 * Trace with padding 10 and visible sizes 100, 0, 50: the baseY values are 100, 110 and 160,
	 * contentHeight is 160, and maxScroll is 160 minus the panel height. The zero-size child adds
	 * no padding.
	 */
	public void updateScrollBounds() {
		// With no visible child of positive size, maxScroll stays at minus the panel height, so no
		// thumb is drawn.
		maxScroll = -(bottomEdge - topEdge);
		float offset = 0;
		contentHeight = -padding;
		for(int i = 0 ; i < children.size() ; ++i) {
			if(children.get(i).visible) {
				float box;
				box = children.get(i).size;
				if(box > 0) {
					offset += children.get(i).size;
					contentHeight += children.get(i).size;
					maxScroll = offset - (bottomEdge - topEdge);
				}
				children.get(i).baseY = offset;
				if(box > 0) {
					offset += padding;
					contentHeight += padding;
				}
			}
		}
		contentHeight = Math.max(0, contentHeight);
		if(maxScroll > 0) {
			// The thumb is sized by the share of content that is visible: for a panel of 400 and
			// maxScroll of 200, the result is 400*400/600, truncated to 266.
			thumbHeight = (int) ((bottomEdge - topEdge) * (bottomEdge - topEdge) / (maxScroll + bottomEdge - topEdge));
		}else
			thumbHeight = 0;
		
		// Follows the same alignment rule as contentTop in drawGroup, so touches land only on the
		// drawn content.
		if(contentHeight < bottomEdge - topEdge) {
			if(alignment == 1) {
				touchTop = bottomEdge;
				touchBottom = bottomEdge - contentHeight;
			}
			if(alignment == 0) {
				touchTop = bottomEdge - (bottomEdge - topEdge - contentHeight) / 2;
				touchBottom = topEdge + (bottomEdge - topEdge - contentHeight) / 2;
			}
			if(alignment == -1) {
				touchBottom = topEdge;
				touchTop = topEdge + contentHeight;
			}
		}else {
			touchBottom = topEdge;
			touchTop = bottomEdge;
		}
	}

	public void save(String key) {
		for(int i = 0 ; i < children.size(); ++i)
			children.get(i).save(key);
	}

	public void update() {
		// Runs every frame, so visibility or size changes take effect without another
		// layoutChildren.
		updateScrollBounds();
		
		if(scrollVelocity != 0) {
			scroll += scrollVelocity * GameManager.frameDelta;
		}
		// Slow speeds decay by 0.7 for each 0.01666 of frameDelta; faster ones lose 3 times their
		// speed per second of frameDelta.
		if(Math.abs(scrollVelocity) < 2)
			scrollVelocity *= Math.pow(0.7f, GameManager.frameDelta / 0.01666);
		else
			scrollVelocity -= 3f * scrollVelocity * GameManager.frameDelta;
		// Top clamp first, then bottom. If maxScroll is -150, scroll is set to -150 and then
		// raised to 0.
		if(scroll > maxScroll) {
			scroll = maxScroll;
			scrollVelocity = 0;
		}
		if(scroll < 0) {
			scroll = 0;
			scrollVelocity = 0;
		}
		for(int i = 0 ; i < children.size() ; ++i)
			children.get(i).update();
	}
}
