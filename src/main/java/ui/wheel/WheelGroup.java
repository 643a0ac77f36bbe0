package ui.wheel;

import engine.Entity;
import engine.EntityContext;
import engine.EntityManager;
import app.gameui.Colors;
import app.assets.GameAssets;
import app.sphere.TableRenderer;
import app.game.GameManager;
import game.core.ScreenLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Vertically scrolling column of wheel elements with an optional title column. scroll runs in
 * pixels from 0 to maxScroll.
 */
public class WheelGroup implements Entity {
	public float listLeft;
	public float listRight;
	public float bottom;
	public float top;
	public float titleLeft;
	public float titleRight;
	public float spacing;
	float thumbHeight;
	float thumbWidth;
	public float contentHeight;
	public float touchTop;
	float touchBottom;
	boolean dragging;
	public float scroll;
	float scrollVelocity;
	public float maxScroll;
	public float visibleHeight;
	public float contentTop;
	/** 1 aligns short content to the top, 0 centers it, -1 aligns it to the bottom. */
	public int alignment = 0;
	public int kind = 0;
	public ArrayList<WheelElement> elements = new ArrayList<WheelElement>();
	public boolean showTitles;
	
	public void register() {
		EntityManager.register(this);
		for(int i = 0 ; i < elements.size() ; ++i) {
			elements.get(i).register();
		}
	}

	@Override
	public void onTouchBegin(EntityContext context) {
	}

	public void onCancel() {
		for(int i = 0; i < elements.size() ; ++i) {
			elements.get(i).onCancel();
		}
	}

	@Override
	public void onTouchMove(EntityContext context) {
		// Total drag distance over one frame, giving pixels per second.
		if(dragging)
			scrollVelocity = (float) (context.current.y - context.start.y) / GameManager.frameDelta;
	}

	@Override
	public boolean onTouchDown(EntityContext context) {
		// Accepts touches over either column. The vertical range shrinks to the content when the
		// content is shorter than the panel.
		if(context.current.x < titleRight && context.current.x > titleLeft
			|| context.current.x < listRight && context.current.x > listLeft)
		if(context.current.y < touchTop && context.current.y > touchBottom) {
			dragging = true;
			return true;
		}
		return false;
	}

	@Override
	public int getKind() {
		return kind;
	}
	
	public void restore(String key) {
		for(int i = 0 ; i < elements.size() ; ++i) {
			elements.get(i).restore(key);
		}
	}
	
	@Override
	public void onTouchUp(EntityContext context) {
		dragging = false;
	}
	
	public void reset() {
		scrollVelocity = 0;
		for(int i = 0 ; i < elements.size() ; ++i) {
			elements.get(i).reset();
		}
	}
	
	public void unregister() {
		EntityManager.unregister(this);
		for(int i = 0 ; i < elements.size() ; ++i) {
			elements.get(i).unregister();
		}
	}

	public void drawGroup(SpriteBatch renderer, BitmapFont font, float alpha) {
		// maxScroll is negative when content is short, so this yields the content height. With a
		// panel of 400 and content of 250, visibleHeight is 250, and centring gives contentTop =
		// top - 75.
		visibleHeight = Math.min(maxScroll + top - bottom,
				top - bottom);
		contentTop = top;
		if(visibleHeight < top - bottom) {
			if(alignment == 1)
				contentTop = top;
			if(alignment == 0)
				contentTop = top - (top - bottom - visibleHeight)/2;
			if(alignment == -1)
				contentTop = top - (top - bottom - visibleHeight);
			
		}
		TableRenderer.useDefaultShader();
		TableRenderer.setLowerBounds(listLeft, listRight, 0);
	
		TableRenderer.setUpperBounds(bottom, top, 0);
		font.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.8f * Colors.panelColor.a) * alpha);
		for(int i = 0 ; i < elements.size() ; ++i) {
			if(!elements.get(i).visible)
				continue;
			// Skips elements whose band lies wholly above top or below bottom.
			if(contentTop + scroll - elements.get(i).baseY >= top
					|| contentTop + scroll - elements.get(i).baseY + elements.get(i).size <= bottom)
				continue;
			elements.get(i).drawItems(font, listLeft, listRight, contentTop + scroll, alpha);
		}
		
		if(maxScroll > 0) {
			renderer.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.25f * Colors.panelColor.a) * alpha);
			// The thumb travels from the top at scroll 0 to the bottom at maxScroll.
			renderer.draw(GameAssets.whiteTexture, listRight - thumbWidth,
					top - thumbHeight - (top - bottom - thumbHeight) * scroll / (maxScroll), thumbWidth, thumbHeight);
		}
		renderer.flush();
		
		if(showTitles) {
			TableRenderer.useDefaultShader();
			TableRenderer.setLowerBounds(titleLeft, titleRight, 0);
			font.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, (0.8f * Colors.panelColor.a) * alpha);
			for(int i = 0 ; i < elements.size() ; ++i) {
				if(!elements.get(i).visible)
					continue;
				elements.get(i).drawTitle(font, titleLeft, titleRight, contentTop + scroll, alpha);
			}
			renderer.flush();
		}
	
	
		TableRenderer.useLayerShader();
	}
	
	public WheelGroup(boolean showTitles) {
		this.showTitles = showTitles;
	}

	/**
	 * Every element gets the same arguments. Vertical placement comes from baseY in
	 * updateScrollBounds.
	 */
	public void layoutChildren() {
		if(elements.size() > 0) {
			elements.get(0).layout(titleLeft, titleRight, (listLeft + listRight) / 2f,
						(top + bottom) / 2f, listLeft, listRight);
			
			for(int i = 1; i < elements.size() ; ++i) {
				WheelElement element = elements.get(i);
				element.layout(titleLeft, titleRight, (listLeft + listRight) / 2f,
						(top + bottom) / 2f, listLeft, listRight);
				
			}
		}
		
		updateScrollBounds();
		thumbWidth = ScreenLayout.ballSize/4;
	}

	/**
	 * baseY is the distance from the content top to the element's bottom edge. Sizes 30 and 30
	 * with spacing 10 give baseY 30 and 70 and contentHeight 70. Zero-size elements take no space,
	 * and hidden ones keep their old baseY.
	 */
	public void updateScrollBounds() {
		maxScroll = -(top - bottom);
		int offset = 0;
		contentHeight = -spacing;
		for(int i = 0 ; i < elements.size() ; ++i) {
			if(elements.get(i).visible) {
				float box;
				box = elements.get(i).size;
				if(box > 0) {
					offset += elements.get(i).size;
					contentHeight += elements.get(i).size;
					maxScroll = offset - (top - bottom);
				}
				elements.get(i).baseY = offset;
				if(box > 0) {
					offset += spacing;
					contentHeight += spacing;
				}
			}
		}
		contentHeight = Math.max(0, contentHeight);
		if(maxScroll > 0) {
			// The thumb is proportional to the visible fraction. A panel of 400 with content of
			// 800 gives a thumb of 200.
			thumbHeight = (int) ((top - bottom) * (top - bottom) / (maxScroll + top - bottom));
		}else
			thumbHeight = 0;
		
		if(contentHeight < top - bottom) {
			if(alignment == 1) {
				touchTop = top;
				touchBottom = top - contentHeight;
			}
			if(alignment == 0) {
				touchTop = top - (top - bottom - contentHeight) / 2;
				touchBottom = bottom + (top - bottom - contentHeight) / 2;
			}
			if(alignment == -1) {
				touchBottom = bottom;
				touchTop = bottom + contentHeight;
			}
		}else {
			touchBottom = bottom;
			touchTop = top;
		}
	}

	public void save(String key) {
		for(int i = 0 ; i < elements.size(); ++i)
			elements.get(i).save(key);
	}

	public void update() {
		// Runs every frame, so visibility changes take effect without a new layout.
		updateScrollBounds();
		
		if(scrollVelocity != 0) {
			scroll += scrollVelocity * GameManager.frameDelta;
		}
		if(Math.abs(scrollVelocity) < 2)
			scrollVelocity *= Math.pow(0.7f, GameManager.frameDelta / 0.01666);
		else
			scrollVelocity -= 3f * scrollVelocity * GameManager.frameDelta;
		// The upper clamp comes first, so a negative maxScroll still ends at scroll 0.
		if(scroll > maxScroll) {
			scroll = maxScroll;
			scrollVelocity = 0;
		}
		if(scroll < 0) {
			scroll = 0;
			scrollVelocity = 0;
		}
		for(int i = 0 ; i < elements.size() ; ++i)
			elements.get(i).update();
	}
}
