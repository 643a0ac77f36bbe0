package app.pool;

import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.ai.BattleCommands;
import app.sphere.TableRenderer;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import game.core.ShotController;
import game.core.TableLayout;
import scenes.LoginTypeScene;
import scenes.MatchmakingScene;
import scenes.MultiplayerMenuScene;

import java.util.ArrayList;
import java.util.Random;

/**

Central controller handling game state, UI screens, ball physics,
ball spawning, and scene transitions for the billiards application.

*/
public class GameController {

	/*	<><><><><><><><><><><>	*
	 *		 FIELD MEMBERS		*
	 *<><><><><><><><><><><><>	*/

	public static Random random = new Random();

	/**
	 * resetBalls sizes this to 22 slots. The index is also the ballNumber and the TableStyle
	 * material index.
	 */
	public static Ball[] balls;

	/**
	 * Only halfHeight is initialised (1.5). halfWidth stays 0 until resetBalls or updatePhysics
	 * derive it from halfHeight.
	 */
	public static double halfWidth, halfHeight = 1.5;

	public static FrontMenuScreen frontMenu;
	public static MainMenuScreen mainMenu;
	public static GameSetupScreen matchScreen;
	public static TournamentScreen tournamentScreen;
	public static PracticeSetupScreen practiceScreen;
	public static MultiplayerMenuScene multiplayerScreen;
	public static LoginTypeScene inviteScreen;
	public static MatchmakingScene offlineScreen;
	
	/**
	 * Counts the balls whose pocketed flag is true. placeBall raises it on success, and
	 * updatePhysics lowers it when a ball is dropped.
	 */
	public static int activeBallCount = 0;
	
	public static ArrayList<GameScreen> screens;

	public static float transitionTimer;
	
	public static boolean running;
	
	public static transient GameScreen currentScreen;
	public static transient GameScreen previousScreen;

	/**
	 	
	* Pause the game and notify the current screen.
	 	
	*/
	public static void pause() {

		// Pausing calls the screen's onEnter, and resuming calls its onBack.
		running = false;

		currentScreen.onEnter();

	}

	/**
	 	
	* Resume the game and notify the current screen.
	 	
	*/
	public static void resume() {

		running = true;

		currentScreen.onBack();

	}

	/**
	 	
	* Select the correct screen based on mode settings.
	 	
	 * @return the screen to display
	 	
	*/
	public static GameScreen selectScreen() {

		// The front menu is shown until a mode choice is confirmed through isComplete. When only
		// one mode exists it is skipped.
		if (GameManager.screenData.rulesets.length == 1 || GameManager.screenState.camera.isComplete) {

			switch (GameManager.screenState.camera.mode) {

				case NONE:
					return mainMenu;

				case MATCH:
					return matchScreen;

				case TOURNAMENT:

					// Ranked tournaments go straight to the match setup screen.
					if (GameManager.screenState.camera.isRanked) {

						return matchScreen;

					} else {

						return tournamentScreen;

					}

				case MULTIPLAYER:

					switch (GameManager.screenState.camera.joinType) {

						case NONE:

							return multiplayerScreen;

						case INVITE:

							if (GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.NONE) {

								return inviteScreen;

							} else if (GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GAMECENTER) {

								// GameCenter invites reach match setup only when this side is host
								// and connected. Any other state shows the offline screen.
								if (GameManager.screenState.multiplayer.isHost && GameManager.screenState.multiplayer.connected) {

									return matchScreen;

								} else {

									return offlineScreen;

								}

							} else if (GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GOOGLEPLAY) {

								// Google Play invites proceed once settings.label is non-null.
								if (GameManager.screenState.camera.label != null) {

									return matchScreen;

								} else {

									return offlineScreen;

								}

							}

							// any other connection type is handled like a quick match

						case QUICK:

							if (GameManager.screenState.multiplayer.isHost && GameManager.screenState.multiplayer.connected) {

								return matchScreen;

							} else {

								return offlineScreen;

							}

						// Any other join type falls back to practice.
						default:

							return practiceScreen;

					}

				case PRACTICE:
					return practiceScreen;

				// A mode not listed above gives null.
				default:
					return null;

			}

		} else {

			return frontMenu;

		}

	}

	/**
	 	
	* Initialize all screens for the application.
	 	
	*/
	public static void createScreens() {

		frontMenu = new FrontMenuScreen();
		mainMenu = new MainMenuScreen();
		matchScreen = new GameSetupScreen();
		tournamentScreen = new TournamentScreen();
		practiceScreen = new PracticeSetupScreen();
		multiplayerScreen = new MultiplayerMenuScene();
		inviteScreen = new LoginTypeScene();
		offlineScreen = new MatchmakingScene();

		// layoutScreens visits screens in this order.
		screens = new ArrayList<GameScreen>();

		screens.add(frontMenu);
		screens.add(mainMenu);
		screens.add(matchScreen);
		screens.add(tournamentScreen);
		screens.add(practiceScreen);
		screens.add(multiplayerScreen);
		screens.add(inviteScreen);
		screens.add(offlineScreen);

		GameManager.cueManager.refreshTitle();
		GameManager.tableManager.refreshTitle();
		GameManager.cushionManager.refreshTitle();

		// The first screen is assigned directly. No switchScreen runs, so its hide is not called
		// here.
		currentScreen = selectScreen();

	}

	/*	<><><><><><><><><><><><><><><><>	*
	 *			   UTILITY METHODS		   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Reset menu labels for display.
	 	
	*/
	public static void refreshMenu () {
		
		mainMenu.clearLabels();
		
	}
	
	/*	<><><><><><><><><><><><><><><><>	*
	 *		   BALL PLACEMENT LOGIC	 	   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Initialize or reset all balls in the game.
	 	
	*/
	public static void resetBalls () {
		
		Ball.configureDemoBalls();

		activeBallCount = 0;
		// Each slot gets a fresh Ball whose ballNumber equals its index, and activeBallCount is
		// zeroed to match.
		balls = new Ball[22];

		for (int i = 0; i < balls.length; i++) {
			balls[i] = new Ball();
			balls[i].ballNumber = i;
		}

		// Example: halfHeight 1.5 and aspectRatio 2 give halfWidth 3.
		halfWidth = halfHeight * TableLayout.aspectRatio;

		MatchController.physics.setPocketPositions ();
		
	}

	/**
	 	
	* Randomly places a ball on the table with a random heading.
	 	
	 * @param ballIndex index of the ball
	 * @param placeOnBoundary if true, place just outside an edge, otherwise at a random spot inside
	 * @return true if placement successful
	 	
	*/
	public static boolean placeBall(int ballIndex, boolean placeOnBoundary) {

		// Uniform in [-halfWidth + r, halfWidth - r], so the ball lies fully inside. Example:
		// halfWidth 3 and r 0.1 give -2.9 to 2.9.
		double startX = -halfWidth + Ball.radius + ((halfWidth * 2) - (Ball.radius * 2)) * random.nextDouble ();
		double startY = -halfHeight + Ball.radius + ((halfHeight * 2) - (Ball.radius * 2)) * random.nextDouble ();
		// tan of a uniform angle in [0, π) gives a slope of either sign, and it grows without
		// bound near π/2.
		double angle = Math.tan (Math.PI * random.nextDouble ());

		// The line y = angle·x + intercept passes through (startX, startY). The candidates below
		// are where it meets lines two radii beyond each edge.
		double intercept = startY - angle * startX;

		// invert picks the direction of travel along the line. false moves toward +x.
		boolean invert = random.nextDouble () > 0.5;

		double upWidth = (-halfHeight - Ball.radius * 2 - intercept) / angle;
		double upHeight = (halfHeight + Ball.radius * 2 - intercept) / angle;
		double sideWidth = -halfWidth - Ball.radius * 2;
		double sideHeight = angle * sideWidth + intercept;
		double otherWidth = halfWidth + Ball.radius * 2;
		double otherHeight = angle * otherWidth + intercept;

		// If no candidate passes its range check, the position stays where it was. The side checks
		// run after the top and bottom ones, so a passing side candidate wins.
		if (placeOnBoundary) {

			if (angle > 0) {

				if (upWidth > -halfWidth - Ball.radius * 2 && upWidth < halfWidth + Ball.radius * 2) {

					if (!invert) {

						balls[ballIndex].position.x = upWidth;
						balls[ballIndex].position.y = -halfHeight - Ball.radius * 2;

					} else {

						balls[ballIndex].position.x = upHeight;
						balls[ballIndex].position.y = halfHeight + Ball.radius * 2;

					}

				}

			} else {

				if (upHeight > -halfWidth - Ball.radius * 2 && upHeight < halfWidth + Ball.radius * 2) {

					if (invert) {

						balls[ballIndex].position.x = upWidth;
						balls[ballIndex].position.y = -halfHeight - Ball.radius * 2;

					} else {

						balls[ballIndex].position.x = upHeight;
						balls[ballIndex].position.y = halfHeight + Ball.radius * 2;

					}

				}

			}

			if (angle > -1 && angle < 1) {

				if (sideHeight > -halfHeight - Ball.radius * 2 && sideHeight < halfHeight + Ball.radius * 2) {

					if (!invert) {

						balls[ballIndex].position.x = sideWidth;
						balls[ballIndex].position.y = sideHeight;

					} else {

						balls[ballIndex].position.x = otherWidth;
						balls[ballIndex].position.y = otherHeight;

					}

				}

			} else {

				// Only a ball moving toward -x starts beyond this edge; one moving toward +x keeps
				// its top or bottom spot.
				if (invert && otherHeight > -halfHeight - Ball.radius * 2 && otherHeight < halfHeight + Ball.radius * 2) {

					balls[ballIndex].position.x = otherWidth;
					balls[ballIndex].position.y = otherHeight;

				}

			}

		} else {

			balls[ballIndex].position.x = startX;
			balls[ballIndex].position.y = startY;

		}

		if (!invert) {

			// Unit speed along the slope: (1, angle)/sqrt(1+angle²). Example: angle 1 gives
			// (0.707, 0.707).
			balls[ballIndex].velocity.x = 1 / Math.sqrt(1 + angle * angle);
			balls[ballIndex].velocity.y = angle * 1 / Math.sqrt(1 + angle * angle);

		} else {

			balls[ballIndex].velocity.x = -1 / Math.sqrt(1 + angle * angle);
			balls[ballIndex].velocity.y = angle * -1 / Math.sqrt(1 + angle * angle);

		}

		for (int i = 0; i < balls.length; i++) {

			if (ballIndex == i) {

				continue;

			}

			// Builds the other ball's position relative to this one, 1000 velocity units back and
			// 1000 ahead. That segment is swept against a circle of three radii at the origin, and
			// a result below 1 counts as a conflict.
			double t = BallPhysics.sweepCircleInside(balls[i].position.x - balls[i].velocity.x * 1000 - (balls[ballIndex].position.x - balls[ballIndex].velocity.x * 1000), balls[i].position.y
					- balls[i].velocity.y * 1000 - (balls[ballIndex].position.y - balls[ballIndex].velocity.y * 1000), balls[i].position.x + balls[i].velocity.x * 1000
					- (balls[ballIndex].position.x + balls[ballIndex].velocity.x * 1000), balls[i].position.y + balls[i].velocity.y * 1000
					- (balls[ballIndex].position.y + balls[ballIndex].velocity.y * 1000), 0, 0, Ball.radius * 3);

			if (1 > t) {

				// A rejected ball is parked beyond the left edge with zero velocity and stays
				// inactive.
				balls[ballIndex].position.x = -halfWidth - Ball.radius * 3;
				balls[ballIndex].velocity.x = 0;
				balls[ballIndex].velocity.y = 0;

				balls[ballIndex].pocketed = false;

				return false;

			}

			// Also rejected when already closer than three radii; 9·radiusSquared is that distance
			// squared.
			if (balls[i].position.squaredDistanceTo(balls[ballIndex].position) < Ball.radiusSquared * 9) {

				balls[ballIndex].position.x = -halfWidth - Ball.radius * 3;
				balls[ballIndex].velocity.x = 0;
				balls[ballIndex].velocity.y = 0;

				balls[ballIndex].pocketed = false;

				return false;

			}

		}

		// An active ball is moved, drawn and counted. Inactive balls still take part in the checks
		// above.
		balls[ballIndex].pocketed = true;

		activeBallCount++;

		return true;

	}

	/**
	 	
	* Draw the balls currently on the table with their styled materials.
	 	
	*/
	public static void renderBalls() {

		TableRenderer.sphereBatch.clear();

		// Draws at most BattleCommands.selectedUnit().count balls.
		for (int i = 0; i < balls.length && i < BattleCommands.selectedUnit().count; i++) {

			if (balls[i].pocketed) {

				TableRenderer.sphereBatch.appendSphere(balls[i], BattleCommands.selectedUnit().slots[i], null, 1.0F);

			}

		}

		TableRenderer.sphereBatch.render(TableRenderer.sceneCamera, BattleCommands.selectedUnit().shader);

	}

	/*	<><><><><><><><><><><><><><><><>	*
	 *	  		 SCREENS LAYOUT 		   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Apply layout to all screens.
	 	
	*/
	public static void layoutScreens() {

		for (GameScreen screen : screens) {

			screen.layout();

		}

	}
	
	/*	<><><><><><><><><><><><><><><><>	*
	 *			 		RUNNING 		   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Restart the game on the screen chosen by the current settings.
	 	
	*/
	public static void restart() {

		currentScreen = selectScreen();

		previousScreen = null;

		transitionTimer = 0;

		running = true;

		refreshMenu();

	}

	/*	<><><><><><><><><><><><><><><><>	*
	 *		 		SCREEN FLOW 		   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Switch to a new screen and handle transitions.
	 	
	 * @param newScreen the screen to switch to
	 	
	*/
	public static void switchScreen(GameScreen newScreen) {

		previousScreen = currentScreen;

		if (previousScreen != null) {

			previousScreen.onLeave();
			previousScreen.release();
			
		}

		if (running) {

			ShotController.playSoftStrike();
			
		} else {

			ShotController.playCueStrike();
			
		}

		// When screenTimer is positive, previousScreen is dropped. Otherwise the transition timer
		// restarts.
		if (GameManager.screenTimer > 0) {
			
			previousScreen = null;
			
		} else {
			
			transitionTimer = 0;
			
		}

		currentScreen = newScreen;
		
		// The new screen's pickers are reset and restored before hide registers them and adds its
		// components.
		currentScreen.deactivate();
		currentScreen.clearLabels ();

		currentScreen.hide();
		
	}

	/*	<><><><><><><><><><><><><><><><>	*
	 *			PHYSICS UPDATE 			   *
	 *<><><><><><><><><><><><><><><><><><>	*/

	/**
	 	
	* Updates physics and UI.
	 	
	*/
	public static void updatePhysics() {

		halfWidth = halfHeight * TableLayout.aspectRatio;

		for (int i = balls.length - 1; i >= 0; i--) {

			if (balls[i].pocketed) {

				// Balls at or above the current screen's ballCount are dropped without moving.
				if (i >= GameManager.getCurrentScreen().ballCount) {

					balls[i].pocketed = false;
					activeBallCount--;

					continue;
					
				}

				balls[i].position.addComponents(balls[i].velocity.x * GameManager.frameDelta, balls[i].velocity.y * GameManager.frameDelta, 0);
				// Rolling without slipping: angular velocity is (-vy, vx)/r.
				balls[i].angularVelocity.set(-balls[i].velocity.y / Ball.radius, balls[i].velocity.x / Ball.radius, 0);

				double angle = balls[i].angularVelocity.length();

				Ball.axisScratch.copyFrom(balls[i].angularVelocity);

				if (angle != 0) {

					Ball.axisScratch.divide(angle);

				}

				double rotation = angle * GameManager.frameDelta;

				// This frame's rotation, the quaternion (axis·sin(θ/2), cos(θ/2)), is added to the
				// orientation, as Ball.moveAndRotate does on the table.
				balls[i].orientation.multiplyComponents(Ball.axisScratch.x * Math.sin(rotation / 2), Ball.axisScratch.y * Math.sin(rotation / 2), Ball.axisScratch.z * Math.sin(rotation / 2), Math.cos(rotation / 2));
				balls[i].orientation.normalize();

				// A ball more than two radii past any edge is dropped.
				if (balls[i].position.x > halfWidth + Ball.radius * 2 || balls[i].position.y > halfHeight + Ball.radius * 2 || balls[i].position.x < -halfWidth - Ball.radius * 2 || balls[i].position.y < -halfHeight - Ball.radius * 2) {

					balls[i].pocketed = false;
					activeBallCount--;

				}

			}

			// While fewer than 12 balls are active, each inactive slot has a 10% chance per frame
			// of a boundary spawn. A failed placement leaves it inactive.
			if (activeBallCount < 12 && !balls[i].pocketed && random.nextDouble () < 0.1) {

				placeBall(i, true);
				
			}

		}

		GameScreen possibleScreen = selectScreen();

		if (possibleScreen != currentScreen) {

			switchScreen(selectScreen());
			
		}

		// Advances until it reaches 1/6 s (about 0.167), then holds.
		if (transitionTimer < 1 / 6f) {
			
			transitionTimer += GameManager.frameDelta;
			
		}

		currentScreen.update();
		
	}

}
