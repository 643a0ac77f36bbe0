package app.pool;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import app.game.GameManager;
import app.gameui.GameControls;
import entity.Callback;
import app.table.PoolTable;
import app.text.LiteralText;
import app.ui.Indicator;
import ui.wheel.WheelPicker;

public class FrontMenuScreen extends GameScreen {

	public FrontMenuScreen() {

		titleText = new LiteralText("Total Pool");

		title = "frontMenuScreen";

		// One wheel entry per ruleset in screenData.rulesets. Choosing an entry calls
		// GameController.resume, which sets running and then calls this screen's onBack.
		buttons.add(new WheelPicker("frontMenuScreen", GameManager.screenData.rulesets.length, 0f, true, false, 0, new Callback() {
			
			public void run() {
				
				GameController.resume();
				
			}
			
		}, null));
		
		// Labels and icons are filled by index, so wheel 0 must hold at least rulesets.length slots.
		for (int i = 0; i < GameManager.screenData.rulesets.length; i++) {
			
			buttons.get(0).labels[i] = GameManager.screenData.rulesets[i].title;
			buttons.get(0).icons[i] = GameManager.screenData.rulesets[i].icon;
			
		}

	}
	
	@Override
	public void onEnter() {
		
		super.onEnter();
		
		GameManager.resetTransition();
		
	}
	
	@Override
	public void onBack() {
		
		super.onBack();

		// Marks the choice as confirmed, so selectScreen stops returning the front menu and picks
		// by mode.
		GameManager.screenState.camera.isComplete = true;

	}
	
	/**
	 * Returns the fast-forward icon unless Gdx.app.getType() equals iOS.
	 */
	@Override
	public Indicator.Icon getTransition () {
		
		return Gdx.app.getType() != Application.ApplicationType.iOS ? GameControls.fastForwardIcon : GameControls.pauseStartIcon;
		
	}
	
	@Override
	public void update () {
		
		super.update();

		// The selected wheel index is copied into playerCount every frame.
		GameManager.screenState.camera.playerCount = buttons.get(0).selectedIndex;
		PoolTable.lightColor.set(GameManager.cueManager.getTableTexture());
		PoolTable.darkColor.set(GameManager.cueManager.getTableOverlay());
		
	}

}
