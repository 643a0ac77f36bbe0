/*
 * Base class for the menu screens, holding a list of wheel pickers (buttons) and a list of
 * indicators (components) and applying each step to both lists in turn.
 * GameController.switchScreen drives the lifecycle: it calls onLeave then release on the outgoing
 * screen, and deactivate, clearLabels and hide on the incoming one. Each frame update advances the
 * pickers and refreshes the indicators, and draw renders the pickers with the large font and then
 * the indicators with the medium font. Subclasses add their pickers in their constructors and
 * override the hooks they need.
 */
package app.pool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import app.gameui.GameControls;
import entity.EntityManager;
import app.ui.Indicator;
import app.ui.Visibility;
import game.core.TableLayout;
import hud.Label;
import ui.wheel.WheelPicker;

import java.util.ArrayList;

public abstract class GameScreen {

	public String title;

	public Label titleText, subtitleText;

	public Visibility status, visibility;

	public ArrayList <WheelPicker> buttons;
	public ArrayList <Indicator> components;

	public boolean touchable;

	/*	<><><><><><><><><><><><>	*
	 *		  FIELD MEMBERS		*
	 *<><><><><><><><><><><><><>	*/

	public GameScreen ( ) {

		// Both start ACTIVE, and a subclass constructor runs after this, so it may replace
		// visibility, as MainMenuScreen does.
		visibility = status = Visibility.ACTIVE;
		titleText = subtitleText = null;

		buttons = new ArrayList <WheelPicker> ();
		components = new ArrayList <Indicator> ();

		touchable = true;

	}

	/**
	 * Registers every picker and indicator. switchScreen calls this last on the new screen, after
	 * deactivate and clearLabels.
	 */
	public void hide ( ) {

		for ( WheelPicker button : buttons ) {

			button.register ();

		}

		for ( Indicator component : components ) {

			EntityManager.register ( component );

		}

	}

	public void onEnter ( ) { }
	public void onLeave ( ) {

		for ( WheelPicker button : buttons ) {

			button.onCancel ();

		}

	}

	/**
	 * GameController.resume reaches this through the current screen, so subclasses call
	 * super.onBack before acting on the chosen entry.
	 */
	public void onBack ( ) {

		clearText();

	}
	
	public Indicator.Icon getTransition ( ) {
		
		return GameControls.pauseStartIcon;
		
	}
	
	public float getTransitionTime ( ) {
		
		return 2f;
		
	}
	
	public void clearLabels ( ) {

		for ( WheelPicker button : buttons ) {

			button.restore ( "" );

		}

	}

	public void deactivate ( ) {

		for ( WheelPicker button : buttons ) {

			button.reset ();

		}

	}

	/**
	 * Undoes hide. switchScreen calls this on the outgoing screen right after onLeave.
	 */
	public void release ( ) {

		for ( WheelPicker button : buttons ) {

			button.unregister ();

		}

		for ( Indicator component : components ) {

			EntityManager.remove ( component );

		}

	}

	/*	<><><><><><><><><><><><><><><><><><><><><><><><><><><><>	*
	 *		  				 DRAWING								*
	 *<><><><><><><><><><><><><><><><><><><><><><><><><><><><><>	*/

	public void draw ( SpriteBatch renderer, float alpha ) {

		for ( int i = 0; i < buttons.size(); i++ ) {

			buttons.get(i).drawItems ( GameAssets.largeFont, 0, 0, 0, alpha );

		}

		for ( int i = 0; i < components.size(); i++ ) {

			components.get(i).render ( renderer, GameAssets.mediumFont, alpha );

		}
		
		// Sends whatever the two loops queued on the SpriteBatch to be drawn before returning.
		renderer.flush();

	}

	/*	<><><><><><><><><><><><><><><><><><><><><><><><><><><><>	*
	 *		  				LAYOUT 									*
	 *<><><><><><><><><><><><><><><><><><><><><><><><><><><><><>	*/

	public void layout () {

		for ( int i = 0; i < buttons.size(); i++ ) {

			// Each picker gets the midpoint of leftBound and rightBound, and half the sum of
			// pocketY, railDepth and bottomBound, plus both side bounds.
			buttons.get(i).layout ( 0, 0, ( TableLayout.rightBound + TableLayout.leftBound ) / 2, ( TableLayout.pocketY + TableLayout.railDepth + TableLayout.bottomBound ) / 2, TableLayout.leftBound, TableLayout.rightBound );

		}

		for ( int i = 0; i < components.size(); i++ ) {

		}

	}

	public void clearText ( ) {

		for ( WheelPicker button : buttons ) {

			button.save ( "" );

		}

	}

	public void update ( ) {

		for ( int i = 0; i < buttons.size(); i++ ) {

			buttons.get(i).update();

		}

		for ( int i = 0; i < components.size(); i++ ) {

			components.get(i).refresh();

		}

	}

}
