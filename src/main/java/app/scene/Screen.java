package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.game.GameManager;
import app.gameui.GameControls;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import hud.Label;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Screen implements Entity {
	  public Visibility initialState = Visibility.GONE;
	  public Visibility state = Visibility.ACTIVE;
	  public float fadeTimer;
	  public Label title = null;
	  public ArrayList<Indicator> buttons = new ArrayList();
	  int layer = 1;
	  public boolean modal;

	  /**
	   * Only buttons in the list at the time of the call are removed, matching what attach
	   * registered.
	   */
	  public void detach() {
	    EntityManager.remove(this);
	    Iterator it = this.buttons.iterator();
	    while (it.hasNext()) {
	      Indicator b = (Indicator)it.next();
	      EntityManager.remove(b);
	    }
	  }

	  @Override
	  public void onStart(EntityContext c)
	  {
	  }

	  public void onFadeOut()
	  {
	  }

	  @Override
	  public void onDrag(EntityContext c)
	  {
	  }

	  @Override
	  public boolean onBackPressed(EntityContext c) {
	    return true;
	  }

	  @Override
	  public int getLayer() {
	    return this.layer;
	  }

	  public void updateButtons()
	  {
	  }

	  @Override
	  public void onRelease(EntityContext c)
	  {
	  }

	  public void onShow()
	  {
	  }
	  
	  public Indicator.Icon getButtonStyle() {
		    return GameControls.pauseStartIcon;
		  }

	  public void reset() {
	    this.fadeTimer = 0.0F;
	  }

	  /**
	   * The screen and every button in the list are registered, the buttons one layer above the
	   * screen's (above the menu's pickers and the table's aiming, which the match registers on
	   * layer 0). Buttons added after attach are not registered until the next attach.
	   */
	  public void attach() {
	    EntityManager.register(this);
	    Iterator it = this.buttons.iterator();
	    while (it.hasNext()) {
	      Indicator b = (Indicator)it.next();
	      EntityManager.register(this.layer + 1, b);
	    }
	  }

	  public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
	    Iterator it = this.buttons.iterator();
	    while (it.hasNext()) {
	      Indicator b = (Indicator)it.next();
	      b.render(r, text, alpha);
	    }
	    r.flush();
	  }

	  public void layout() {
	    Iterator it = this.buttons.iterator();
	    while (it.hasNext()) {
	      Indicator b = (Indicator)it.next();
	    }
	  }

	  public void update() {
	    Iterator it = this.buttons.iterator();
	    while (it.hasNext()) {
	      Indicator b = (Indicator)it.next();
	      b.refresh();
	    }
	    // count down the fade timer and react once it runs out
	    if (this.fadeTimer > 0.0F) {
	      this.fadeTimer -= GameManager.frameDelta;
	      // onFadeOut fires once: the timer is then negative and the outer check fails. A timer
	      // landing exactly on 0 never fires.
	      if (this.fadeTimer < 0.0F) {
	        onFadeOut();
	      }
	    }
	  }
	}
