/*
 * Builds and draws the match heads-up display along the table's bottom edge. It covers paired
 * score boxes, player name markers, ball-group icons, shot status text with item slots and
 * reaction icons, plus a backdrop, a shot clock bar and a frame count. initHud fills the static
 * arrays and must run before drawHud, which reads them. Each element gets a supplier that polls
 * MatchController and GameManager state each time it is asked, and an Animator that recomputes its
 * position from TableLayout. Every array has two slots, 0 and 1, mirrored about boardOffset by the
 * factor (index * 2 - 1), which is -1 or +1.
 */
package app.gameui;

import app.ai.BattleCommands;
import app.assets.GameAssets;
import app.game.GameManager;
import app.game.MatchController;
import app.route.RoundState;
import app.route.Stroke;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import app.ui.Texture;

import game.core.TableLayout;

import hud.FadingIcon;
import hud.FadingTexture;
import hud.ImageSupplier;
import hud.ItemBar;
import hud.Label;
import hud.Animator;
import hud.TextLabel;
import hud.TextureSupplier;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.talvario.total.Game;
import com.talvario.total.ruleset.MatchRuleset;
import com.talvario.total.ruleset.pool.BlackBallMatchRuleset;
import com.talvario.total.ruleset.pool.EightBallMatchRuleset;
import com.talvario.total.ruleset.pool.NineBallMatchRuleset;
import com.talvario.total.ruleset.pool.TenBallMatchRuleset;
import com.talvario.total.ruleset.pool.WorldRulesMatchRuleset;
import com.talvario.total.ruleset.snooker.SnookerMatchRuleset;
import com.talvario.total.ruleset.snooker.SnookerPracticeRuleset;

public class MatchHud {
	/**
	 * Each array holds one element per slot, 0 and 1. Elements read each other's fields:
	 * foulMessageBoxes reads shotStatusBoxes and leftBallGroups, and leftBallGroups reads
	 * rightBallGroups.
	 */
	public static TextLabel[] leftScoreBoxes;
	public static TextLabel[] rightScoreBoxes;
	public static TextLabel[] leftPlayerMarkers;
	public static TextLabel[] rightPlayerMarkers;
	public static FadingTexture[] leftBallGroups;
	public static FadingTexture[] rightBallGroups;
	public static ItemBar[] shotStatusBoxes;
	public static FadingIcon[] foulMessageBoxes;

	public static Label passLabel;
	public static Label retakeLabel;
	/**
	 * Joins the referee "break" string, a space and Strings.numberText of shotStart.streak; the
	 * status boxes show it for snooker breaks.
	 */
	public static Label snookerTargetText;

	/**
	 * Creates every HUD element and replaces any earlier arrays, so the previous elements and
	 * their fade state are dropped.
	 */
	public static void initHud() {
		passLabel = new KeyText(Strings.refereeKey, "pass");
		retakeLabel = new KeyText(Strings.refereeKey, "retake");

		final Label breakLabel = new KeyText(Strings.refereeKey, "break");
		final Label spaceText = new LiteralText(" ");
		// The streak is read inside value(), so the composite text shows the streak at the moment
		// it is drawn, not the streak at init.
		final Label streakLabel = new Label() {
			@Override
			public String value() {
				return Strings.numberText(MatchController.shotStart.streak);
			}
		};
		snookerTargetText = new CompositeText(new Label[] {breakLabel, spaceText, streakLabel});

		leftScoreBoxes = new TextLabel[2];
		for (int i = 0; i < 2; i++) {
			// Anonymous classes can capture only effectively final locals, so each closure binds
			// its own slot through this copy.
			final int index = i;
			leftScoreBoxes[i] = new TextLabel();
			leftScoreBoxes[i].textSource = new Label() {
				@Override
				public String value() {
					// While no ruleset is active the box gets null instead of text.
					if (MatchController.ruleset.active) {
						int score;
						if (!MatchController.replaying) {
							score = GameManager.screenState.stroke.samples.counts[index];
						} else {
							Stroke stroke = GameManager.screenState.stroke;
							RoundState round = stroke.round;
							// During a replay, a round that is ready and whose dirty field equals
							// this slot shows one less than the sample count: a count of 4 shows
							// 3. Every other case shows the live count.
							if (!round.ready || round.dirty != index) {
								score = GameManager.screenState.stroke.samples.counts[index];
							} else {
								score = stroke.samples.counts[index] - 1;
							}
						}
						return Strings.numberText(score);
					}
					return null;
				}
			};
			leftScoreBoxes[i].animator = new Animator() {
				@Override
				public void apply() {
					// Slot 0 sits ballSize * 0.95 left of boardOffset and slot 1 the same distance
					// right.
					leftScoreBoxes[index].originX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.ballSize * 0.95f);
					leftScoreBoxes[index].originY = TableLayout.bottomMargin;
				}
			};
		}
		rightScoreBoxes = new TextLabel[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			rightScoreBoxes[i] = new TextLabel();
			rightScoreBoxes[i].textSource = new Label() {
				@Override
				public String value() {
					if (MatchController.ruleset.active) {
						int score;
						// Snooker takes the score from shotStart.scores. Other games use the same
						// sample-count rule and replay adjustment as leftScoreBoxes.
						if (GameManager.screenData.gameType == Game.GameType.SNOOKER) {
							score = MatchController.shotStart.scores[index];
						} else {
							if (!MatchController.replaying) {
								score = GameManager.screenState.stroke.samples.counts[index];
							} else {
								Stroke stroke = GameManager.screenState.stroke;
								RoundState round = stroke.round;
								if (!round.ready || round.dirty != index) {
									score = GameManager.screenState.stroke.samples.counts[index];
								} else {
									score = stroke.samples.counts[index] - 1;
								}
							}
						}
						return Strings.numberText(score);
					}
					return null;
				}
			};
			rightScoreBoxes[i].animator = new Animator() {
				@Override
				public void apply() {
					// The boxes sit half of centerWidth plus half a margin either side of centre,
					// half a halfBall above bottomBound.
					rightScoreBoxes[index].originX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.centerWidth / 2 + TableLayout.margin / 2);
					rightScoreBoxes[index].originY = TableLayout.bottomBound - TableLayout.halfBall / 2;
				}
			};
		}
		leftPlayerMarkers = new TextLabel[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			leftPlayerMarkers[i] = new TextLabel();
			leftPlayerMarkers[i].textSource = new Label() {
				@Override
				public String value() {
					// A slot's name appears here only while shotStart.timer equals the slot.
					// rightPlayerMarkers uses the opposite test, so while a ruleset is active
					// exactly one of a slot's two markers has text.
					if (MatchController.ruleset.active && MatchController.shotStart.timer == index) {
						return MatchController.shots[index].player.source.value();
					} else {
						return null;
					}
				}
			};
			leftPlayerMarkers[i].animator = new Animator() {
				@Override
				public void apply() {
					leftPlayerMarkers[index].originX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.playAreaHeight / 2 - TableLayout.rackWidth);
					leftPlayerMarkers[index].originY = TableLayout.bottomMargin;
				}
			};
		}
		// Alignment is set per slot after the loop; rightPlayerMarkers gets the same pair of
		// values.
		leftPlayerMarkers[0].alignment = 8;
		leftPlayerMarkers[1].alignment = 16;

		rightPlayerMarkers = new TextLabel[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			rightPlayerMarkers[i] = new TextLabel();
			rightPlayerMarkers[i].textSource = new Label() {
				@Override
				public String value() {
					if (MatchController.ruleset.active && MatchController.shotStart.timer != index) {
						return MatchController.shots[index].player.source.value();
					} else {
						return null;
					}
				}
			};
			rightPlayerMarkers[i].animator = new Animator() {
				@Override
				public void apply() {
					// Same position as leftPlayerMarkers, so the two markers of a slot share one
					// spot; drawHud draws this one with 0.5 as its last colour argument.
					rightPlayerMarkers[index].originX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.playAreaHeight / 2 - TableLayout.rackWidth);
					rightPlayerMarkers[index].originY = TableLayout.bottomMargin;
				}
			};
		}
		rightPlayerMarkers[0].alignment = 8;
		rightPlayerMarkers[1].alignment = 16;

		leftBallGroups = new FadingTexture[2];
		rightBallGroups = new FadingTexture[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			leftBallGroups[i] = new FadingTexture();
			leftBallGroups[i].textureSource = new TextureSupplier() {
				@Override
				public Texture getTexture() {
					// Snooker is checked first, for the slot whose index equals shotStart.timer.
					// When synced, the ball index comes from the live stroke segment at pointCount
					// while the aim stroke is busy, and from the current shot's input otherwise. A
					// positive index selects that sprite; any other value gives fallbackIcon.
					if (MatchController.ruleset.active) {
						if (MatchController.ruleset instanceof SnookerMatchRuleset
								&& MatchController.shotStart.timer == index) {
							if (MatchController.shotStart.synced) {
								if (MatchController.aimStroke.busy) {
									if (GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).events.ballIndex > 0) {
										return BattleCommands.selectedUnit().sprites[GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).events.ballIndex];
									}
								} else if (MatchController.currentShot().input.ballIndex > 0) {
									return BattleCommands.selectedUnit().sprites[MatchController.currentShot().input.ballIndex];
								}
								return BattleCommands.selectedUnit().fallbackIcon;
							} else if (MatchController.shotStart.active) {
								// The colour worth phase points, ball phase + 14: phase 3 gives
								// 17, the green, and phase 7 (the black) or more gives 21. A phase
								// below -14 would give a negative index.
								return BattleCommands.selectedUnit().sprites[Math.min(21, 14 + MatchController.shotStart.phase)];
							} else {
								// Neither synced nor active: sprites[1] is shown.
								return BattleCommands.selectedUnit().sprites[1];
							}
						}
						// The pool branches apply only to the slot whose index equals
						// shotStart.timer; any other slot or ruleset yields null.
						if (MatchController.shotStart.timer == index) {
							if (MatchController.ruleset instanceof EightBallMatchRuleset
									|| MatchController.ruleset instanceof BlackBallMatchRuleset
									|| MatchController.ruleset instanceof WorldRulesMatchRuleset) {
								// turnOrder[index] serves both as the index into bonuses and as
								// the group icon index. A bonus value of 7 overrides the icon with
								// highlightSprites[3].
								if (MatchController.shotStart.turnOrder[index] == 0 && MatchController.currentShot().input.ballIndex == -1) {
									// Group 0 with no ball chosen (ballIndex -1) shows
									// highlightSprites[0].
									return BattleCommands.selectedUnit().highlightSprites[0];
								} else if (MatchController.shotStart.bonuses[MatchController.shotStart.turnOrder[index]] == 7) {
									return BattleCommands.selectedUnit().highlightSprites[3];
								} else {
									return BattleCommands.selectedUnit().highlightSprites[MatchController.shotStart.turnOrder[index]];
								}
							} else if ((MatchController.ruleset instanceof NineBallMatchRuleset
									|| MatchController.ruleset instanceof TenBallMatchRuleset)
									&& MatchController.shotStart.turnCount > 0) {
								// turnCount indexes sprites directly, and only when it is
								// positive.
								return BattleCommands.selectedUnit().sprites[MatchController.shotStart.turnCount];
							}
						}
					}
					return null;
				}
			};

			rightBallGroups[i] = new FadingTexture();
			rightBallGroups[i].textureSource = new TextureSupplier() {
				@Override
				public Texture getTexture() {
					// The right group shows a sprite only in nine-ball or ten-ball, for the slot
					// whose index equals timer, and only while scoreMultiplier is positive; that
					// value is the sprite index.
					if (MatchController.ruleset.active && MatchController.shotStart.timer == index) {
						if ((MatchController.ruleset instanceof NineBallMatchRuleset
								|| MatchController.ruleset instanceof TenBallMatchRuleset)
								&& MatchController.shotStart.scoreMultiplier > 0) {
							return BattleCommands.selectedUnit().sprites[MatchController.shotStart.scoreMultiplier];
						}
					}
					return null;
				}
			};

			leftBallGroups[i].animator = new Animator() {
				@Override
				public void apply() {
					leftBallGroups[index].size = TableLayout.rackWidth / 2;
					// While the right group has a current or previous texture, the left group
					// moves outward by rackWidth / 12 so the two do not overlap. With rackWidth
					// 60, the icon is 30 wide and shifts 5 outward.
					leftBallGroups[index].posX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.playAreaHeight / 2 - TableLayout.rackWidth / 2 + (rightBallGroups[index].currentTexture != null || rightBallGroups[index].previousTexture != null ? TableLayout.rackWidth / 12 : 0));
					leftBallGroups[index].posY = TableLayout.bottomMargin;
				}
			};
			rightBallGroups[i].animator = new Animator() {
				@Override
				public void apply() {
					// With rackWidth 60 this icon is 24 wide and sits 10 (rackWidth / 6) nearer
					// the centre than the unshifted left group.
					rightBallGroups[index].size = TableLayout.rackWidth * 2 / 5;
					rightBallGroups[index].posX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.playAreaHeight / 2 - TableLayout.rackWidth / 2 - TableLayout.rackWidth / 6);
					rightBallGroups[index].posY = TableLayout.bottomMargin;
				}
			};
		}

		shotStatusBoxes = new ItemBar[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			shotStatusBoxes[i] = new ItemBar();
			shotStatusBoxes[i].textSource = new Label() {
				@Override
				public String value() {
					// Every slot is reset to -1 on each call, so items set for an earlier status
					// do not stay on screen. Only the branches below that write slots fill them.
					for (int i = 0; i < shotStatusBoxes[index].slots.length; i++) {
						shotStatusBoxes[index].slots[i] = -1;
					}

					// Before the shot, this branch covers the slot whose turn it is while
					// shotStart is not ready and no stroke is busy. The checks run in priority
					// order and the first true flag picks the text, so loss states outrank
					// free-ball and the other notices.
					if (MatchController.ruleset.active
							&& !MatchController.shotStart.ready
							&& MatchController.shotStart.timer == index
							&& !MatchController.aimStroke.busy) {
						// A value of 2 in ranks or lastHit for the current slot gives the loss
						// messages, ranks taking precedence.
						if (MatchController.shotStart.ranks[MatchController.shotStart.timer] == 2) {
							return Strings.resolve(Strings.refereeKey, "miss_loss");
						} else if (MatchController.shotStart.lastHit[MatchController.shotStart.timer] == 2) {
							return Strings.resolve(Strings.refereeKey, "foul_loss");
						}
						if (MatchController.shotStart.bonusActive) {
							// This is an exact class match, so a subclass of BlackBallMatchRuleset
							// gets "free_ball". The snookered check just below uses instanceof and
							// does include subclasses.
							if (MatchController.ruleset.getClass() == BlackBallMatchRuleset.class) {
								return Strings.resolve(Strings.refereeKey, "free_shot");
							} else {
								return Strings.resolve(Strings.refereeKey, "free_ball");
							}
						} else if (MatchController.shotStart.hintShown) {
							return ("Foul Snookered");
						} else if ((MatchController.ruleset instanceof BlackBallMatchRuleset || MatchController.ruleset instanceof WorldRulesMatchRuleset) && MatchController.shotStart.muted) {
							return Strings.resolve(Strings.refereeKey, "snookered");
						} else if (MatchController.shotStart.lagged) {
							return ("Lag");
						} else if (MatchController.shotStart.suddenDeath) {
							return ("Two shots");
						} else if (MatchController.shotStart.locked) {
							return ("Push out");
						} else if (MatchController.shotStart.finished) {
							return ("Break");
						} else if (MatchController.shotStart.lastMoveValid) {
							return Strings.resolve(Strings.refereeKey, "touching_ball");
						} else if (GameManager.screenData.gameType == Game.GameType.SNOOKER
								&& MatchController.shotStart.streak > 0) {
							// Snooker with a positive streak shows the break text; when no flag is
							// set the method falls through to null.
							return snookerTargetText.value();
						}
					} else if (MatchController.ruleset.active
							&& !MatchController.shotStart.ready
							&& MatchController.shotStart.timer == index
							&& MatchController.aimStroke.busy) {
						// While the stroke is busy, this branch reports fouls in a fixed priority.
						// When several aimStroke flags are set, only the first one listed is
						// shown.
						if (MatchController.aimStroke.movedDown) {
							return Strings.resolve(Strings.refereeKey, "f_time");
						} else if (MatchController.aimStroke.lagged) {
							return ("Bad lag");
						} else if (MatchController.aimStroke.capturedTop) {
							// A hit foul puts selectedIndex in slot 0 next to the text; glowing
							// selects the "fm_" variant of the string.
							shotStatusBoxes[index].slots[0] = MatchController.aimStroke.selectedIndex;
							if (MatchController.aimStroke.glowing) {
								return Strings.resolve(Strings.refereeKey, "fm_hit");
							} else {
								return Strings.resolve(Strings.refereeKey, "f_hit");
							}
						} else if (MatchController.aimStroke.hitBottom) {
							if (MatchController.aimStroke.glowing) {
								return Strings.resolve(Strings.refereeKey, "fm_hit_nothing");
							} else {
								return Strings.resolve(Strings.refereeKey, "f_hit_nothing");
							}
						} else if (MatchController.aimStroke.tilesLocked) {
							return Strings.resolve(Strings.refereeKey, "f_break");
						} else if (MatchController.aimStroke.levelUp) {
							return ("Illegal break");
						} else if (MatchController.aimStroke.capturedBottom) {
							// The non -1 entries of slotY are copied to the same positions, so
							// slots must be at least as long as slotY.
							for (int i = 0; i < MatchController.aimStroke.slotY.length; i++) {
								if (MatchController.aimStroke.slotY[i] != -1) {
									shotStatusBoxes[index].slots[i] = MatchController.aimStroke.slotY[i];
								}
							}
							return Strings.resolve(Strings.refereeKey, "f_potted");
						} else if (MatchController.aimStroke.movedLeft) {
							return Strings.resolve(Strings.refereeKey, "f_push");
						} else if (MatchController.aimStroke.hitTop) {
							// This potted foul shows item 0 in the first slot, unlike the
							// capturedBottom case, which copies slotY.
							shotStatusBoxes[index].slots[0] = 0;
							return Strings.resolve(Strings.refereeKey, "f_potted");
						} else if (MatchController.aimStroke.hitRight) {
							return Strings.resolve(Strings.refereeKey, "f_no_colour");
						} else if (MatchController.aimStroke.movedUp) {
							return Strings.resolve(Strings.refereeKey, "f_snookered");
						} else if (MatchController.aimStroke.gameOver) {
							return ("Foul - Bad play from behind the Head String ");
						} else if (MatchController.aimStroke.dropPending) {
							return ("Foul - No rail after contact");
						} else if (MatchController.aimStroke.comboBroken) {
							return passLabel.value();
						} else if (MatchController.aimStroke.chainStarted) {
							return retakeLabel.value();
						} else if (MatchController.aimStroke.scoreAwarded) {
							// The screen's isComplete flag chooses the rack concession text over
							// the frame one.
							return Strings.resolve(Strings.refereeKey, (
									(GameManager.getCurrentScreen().isComplete) ? "concede_rack" : "concede_frame"));
						} else if (GameManager.screenData.gameType == Game.GameType.SNOOKER
								&& MatchController.shotStart.streak > 0) {
							return snookerTargetText.value();
						} else if (!(MatchController.ruleset instanceof SnookerMatchRuleset)
								&& MatchController.aimStroke.count > 0) {
							// Outside snooker, a positive count returns empty text and fills the
							// slots from slotX, so the bar shows items without words.
							for (int i = 0; i < MatchController.aimStroke.slotX.length; i++) {
								if (MatchController.aimStroke.slotX[i] != -1) {
									shotStatusBoxes[index].slots[i] = MatchController.aimStroke.slotX[i];
								}
							}
							return "";
						}
					} else if (MatchController.ruleset.getClass() == SnookerPracticeRuleset.class
							&& MatchController.shotStart.streak > 0
							&& MatchController.shotStart.timer != index) {
						return snookerTargetText.value();
					}
					return null;
				}
			};
			shotStatusBoxes[i].animator = new Animator() {
				@Override
				public void apply() {
					// In practice mode, both slots share one spot left of centre with alignment
					// -1. Otherwise slot 0 sits at the left edge of the play area with alignment
					// -1, and slot 1 at the right edge with alignment +1.
					if (MatchController.ruleset.getClass() == SnookerPracticeRuleset.class) {
						shotStatusBoxes[index].posX = TableLayout.boardOffset - (TableLayout.railDepth * 8 + TableLayout.ballSize / 8 * 7) / 2;
						shotStatusBoxes[index].posY = TableLayout.bottomMargin - TableLayout.scaleOne * (TableLayout.rackWidth / 2 + TableLayout.ballRadiusPx / 2);
						shotStatusBoxes[index].alignment = -1;
					} else {
						shotStatusBoxes[index].posX = TableLayout.boardOffset + (index * 2 - 1) * (TableLayout.playAreaHeight / 2);
						shotStatusBoxes[index].posY = TableLayout.bottomMargin - TableLayout.scaleOne * (TableLayout.rackWidth / 2 + TableLayout.ballRadiusPx / 2);
						shotStatusBoxes[index].alignment = index * 2 - 1;
					}
				}
			};
		}

		foulMessageBoxes = new FadingIcon[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			foulMessageBoxes[i] = new FadingIcon();
			// The background uses textColor with its alpha scaled to three quarters.
			foulMessageBoxes[i].backgroundColor = new Color(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * 0.75f);
			foulMessageBoxes[i].imageSupplier = new ImageSupplier() {
				@Override
				public TextureRegion getImage() {
					// Show the player's reaction icon for three seconds
					if (GameManager.screenState.multiplayer.remoteTimes[index] > System.currentTimeMillis() - 3000) {
						int iconIndex = GameManager.screenState.multiplayer.remoteScores[index];
						if (iconIndex == 0) {
							return GameAssets.faceLuckyIcon;
						} else if (iconIndex == 1) {
							return GameAssets.faceHappyIcon;
						} else if (iconIndex == 2) {
							return GameAssets.faceNeutralIcon;
						} else if (iconIndex == 3) {
							return GameAssets.faceShockedIcon;
						} else if (iconIndex == 4) {
							return GameAssets.faceSadIcon;
						}
					}
					return null;
				}
			};
			foulMessageBoxes[i].animator = new Animator() {
				@Override
				public void apply() {
					foulMessageBoxes[index].currentSize = TableLayout.rackWidth;
					// (1 - index * 2) is +1 for slot 0 and -1 for slot 1, so the icon sits past
					// the status box on its inner side. Example: width 100, ballSize 16, size 60
					// gives an offset of 100 + 2 + 30 = 132. An empty box (width 0) puts the icon
					// at the left ball group's x instead.
					foulMessageBoxes[index].posX = shotStatusBoxes[index].width > 0
							? shotStatusBoxes[index].posX + (1 - index * 2) * (shotStatusBoxes[index].width + TableLayout.ballSize / 8 + foulMessageBoxes[index].currentSize / 2f)
							: leftBallGroups[index].posX;
					foulMessageBoxes[index].posY = TableLayout.bottomMargin - TableLayout.scaleOne * (TableLayout.rackWidth / 2 + foulMessageBoxes[index].currentSize / 2f);
					// The previous size is three quarters of the current one: 60 gives 45.
					foulMessageBoxes[index].previousSize = foulMessageBoxes[index].currentSize * 3 / 4f;
				}
			};
		}
	}

	/**
	 * Draws all elements in a fixed back-to-front order: the backdrop and boxes first, then the
	 * text, the icons, and last the status bars. initHud must have run first, because every array
	 * is read without a null check.
	 */
	public static void drawHud(SpriteBatch renderer, BitmapFont textRenderer) {
		// The backdrop, score boxes, shot clock and reaction icons are drawn only for MatchRuleset
		// instances. The frame count further down depends only on the ruleset being active.
		if (MatchController.ruleset instanceof MatchRuleset) {
			// Top bar backdrop
			renderer.setColor(Colors.backdrop);
			// Three strips: one ballSpacing wide at the left edge of the play area, one
			// centerWidth wide around boardOffset, and one ballSpacing wide ending at the right
			// edge.
			renderer.draw(GameAssets.whiteTexture,
					TableLayout.boardOffset - TableLayout.playAreaHeight / 2,
					TableLayout.bottomMargin - TableLayout.rackWidth / 2,
					TableLayout.ballSpacing, TableLayout.rackWidth);
			renderer.draw(GameAssets.whiteTexture,
					TableLayout.boardOffset - TableLayout.centerWidth / 2,
					TableLayout.bottomMargin - TableLayout.rackWidth / 2,
					TableLayout.centerWidth, TableLayout.rackWidth);
			renderer.draw(GameAssets.whiteTexture,
					TableLayout.boardOffset + TableLayout.playAreaHeight / 2 - TableLayout.ballSpacing,
					TableLayout.bottomMargin - TableLayout.rackWidth / 2,
					TableLayout.ballSpacing, TableLayout.rackWidth);

			for (int i = 0; i < rightScoreBoxes.length; i++) {
				// With margin 40, halfBall 30 and rackWidth 20, the translucent shade is 40 + 2 *
				// (30 - 20) = 60 wide. A gold box, margin wide and halfBall high, is then drawn
				// centred on the score origin.
				int width = TableLayout.margin + (TableLayout.halfBall - TableLayout.rackWidth) * 2;
				renderer.setColor(0, 0, 0, 0.15f);
				renderer.draw(GameAssets.whiteTexture,
						rightScoreBoxes[i].originX - width / 2,
						TableLayout.bottomMargin - TableLayout.rackWidth / 2,
						width, TableLayout.rackWidth);

				renderer.setColor(1, 0.7882353f, 0, 1f);
				renderer.draw(GameAssets.whiteTexture,
						rightScoreBoxes[i].originX - TableLayout.margin / 2,
						rightScoreBoxes[i].originY - TableLayout.halfBall / 2,
						TableLayout.margin,
						TableLayout.halfBall);
				// Flushing sends the queued rectangles before the label draws its text on top of
				// them.
				renderer.flush();
				rightScoreBoxes[i].draw(GameAssets.extraFont, 0.2f, 0.2f, 0.2f, 1);
			}

			// Shot clock bar; it flashes in the last three seconds while no shot is being played
			if (GameManager.screenState.camera.getTimeLimit() > 0
					&& MatchController.aimStroke.speed > 0) {
				double shotTime = GameManager.screenState.camera.getTimeLimit();
				// Example: with a limit of 30 and speed 28.1, the remainder is 1.9, and 1.9 % 0.4
				// = 0.3 picks the warning colour; at speed 28.3, 1.7 % 0.4 = 0.1 picks the timer
				// colour. The colour therefore switches every 0.2 units.
				boolean warning = (shotTime - MatchController.aimStroke.speed < 3) && ((shotTime - MatchController.aimStroke.speed) % 0.4 > 0.2);
				warning = warning && !MatchController.aimStroke.busy;
				int width = TableLayout.screenWidth;
				int height = TableLayout.ballSize / 6;
				Color color = warning ? Colors.warningColor : Colors.timerColor;
				renderer.setColor(color.r, color.g, color.b, color.a * 1);
				// The bar length is ballSpacing times min(1, speed / limit): speed 15 of 30 draws
				// half. Slot 0's bar starts at a fixed left edge and grows rightward; slot 1's bar
				// is anchored at its right end and grows leftward.
				if (MatchController.shotStart.timer == 0) {
					renderer.draw(GameAssets.whiteTexture,
							TableLayout.boardOffset - TableLayout.centerWidth / 2 - TableLayout.margin - TableLayout.ballSpacing / 2 - TableLayout.ballSpacing / 2,
							TableLayout.bottomMargin + TableLayout.rackWidth / 2 - height,
							(float) (TableLayout.ballSpacing * Math.min(1, MatchController.aimStroke.speed / GameManager.screenState.camera.getTimeLimit())),
							height);
				} else {
					renderer.draw(GameAssets.whiteTexture,
							(float) (TableLayout.boardOffset + TableLayout.margin + TableLayout.centerWidth / 2 + TableLayout.ballSpacing / 2 + TableLayout.ballSpacing / 2 - TableLayout.ballSpacing * Math.min(1, MatchController.aimStroke.speed / GameManager.screenState.camera.getTimeLimit())),
							TableLayout.bottomMargin + TableLayout.rackWidth / 2 - height,
							(float) (TableLayout.ballSpacing * Math.min(1, MatchController.aimStroke.speed / GameManager.screenState.camera.getTimeLimit())),
							height);
				}
			}

			for (int i = 0; i < 2; i++) {
				foulMessageBoxes[i].render(1);
			}
		}

		if (MatchController.ruleset.active) {
			// For example, getRoundCount() of 3 displays "5".
			String timeText = Strings.numberText((GameManager.screenState.camera.getRoundCount() * 2) - 1);
			// Snooker draws the count in the small grey font, other games in the medium font in
			// the text colour. Both are centred on boardOffset, because GlyphLayout.setText with
			// target width 0 and halign 1 centres the text on x.
			if (GameManager.screenData.gameType == Game.GameType.SNOOKER) {
				GameAssets.smallFont.setColor(0.65f, 0.65f, 0.65f, 1);
				GameAssets.fontParameterHolder.setText(GameAssets.smallFont, timeText, GameAssets.smallFont.getColor(), 0, 1, false);
				GameAssets.smallFont.draw(renderer, GameAssets.fontParameterHolder,
						TableLayout.boardOffset,
						TableLayout.bottomMargin - 1 + GameAssets.smallFont.getCapHeight() / 2f);
			} else {
				GameAssets.mediumFont.setColor(Colors.textColor);
				GameAssets.fontParameterHolder.setText(GameAssets.mediumFont, timeText, GameAssets.mediumFont.getColor(), 0, 1, false);
				GameAssets.mediumFont.draw(renderer, GameAssets.fontParameterHolder,
						TableLayout.boardOffset,
						TableLayout.bottomMargin - 1 + GameAssets.mediumFont.getCapHeight() / 2f);
			}

		}

		// The left score boxes appear only in snooker.
		for (int i = 0; i < leftScoreBoxes.length; i++) {
			if (MatchController.ruleset instanceof SnookerMatchRuleset) {
				leftScoreBoxes[i].draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 1);
			}
		}
		for (int i = 0; i < leftBallGroups.length; i++) {
			if (MatchController.ruleset instanceof MatchRuleset) {
				// The right group is drawn before the left, so the left icon lies on top where
				// they meet.
				rightBallGroups[i].render(1);
				leftBallGroups[i].render(1);
			}
		}
		for (int i = 0; i < leftPlayerMarkers.length; i++) {
			if (MatchController.ruleset.active) {
				leftPlayerMarkers[i].draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 1);
			}
		}
		for (int i = 0; i < rightPlayerMarkers.length; i++) {
			if (MatchController.ruleset.active) {
				rightPlayerMarkers[i].draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 0.5f);
			}
		}

		// Flushing here submits the queued markers before the status bars render in the small
		// font.
		renderer.flush();
		for (int i = 0; i < shotStatusBoxes.length; i++) {
			shotStatusBoxes[i].render(GameAssets.smallFont);
		}
	}
}
