/*
 * Builds, lays out and updates the on-screen controls of the menu and game screens: icons,
 * buttons, text labels, a hold gauge and a slider, all kept in static fields. createControls
 * creates each Indicator with an icon supplier, a click callback and a state supplier. These read
 * GameManager and MatchController state each time they are asked, so the buttons follow the game
 * without being told. It registers every Indicator with EntityManager and then calls
 * layoutControls, which places the controls whose geometry depends only on TableLayout and the
 * ruleset's slot count. updateControls refreshes every control, advances fade alphas by the Gdx
 * frame delta, recomputes the multiplayer and confirm flags and positions the rest. createControls
 * must run before the other two, because both dereference the fields it fills.
 */
package app.gameui;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.talvario.total.ruleset.MatchRuleset;
import com.talvario.total.ruleset.pool.EightBallPracticeRuleset;
import com.talvario.total.ruleset.pool.NineBallPracticeRuleset;
import com.talvario.total.ruleset.pool.UKPracticeRuleset;
import com.talvario.total.ruleset.snooker.SnookerPracticeRuleset;
import entity.Callback;
import entity.EntityManager;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import hud.Label;
import hud.MarqueeLabel;
import hud.Animator;
import hud.StateSupplier;
import hud.TextLabel;
import app.pool.GameController;
import multiplayer.MultiplayerManager;
import app.stats.AchievementsScreen;
import game.player.PlayerRegistry;
import game.core.TableLayout;
import app.scene.ScoreScreen;
import app.scene.Screen;
import app.stats.StatisticsScreen;
import app.route.GameSession;
import app.route.MultiplayerSync;
import settings.SettingsScreen;
import app.combat.Planner;
import app.combat.ReplayShot;
import skins.BallSkins;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import app.ui.HoldGauge;
import app.ui.IconSupplier;
import app.ui.Indicator;
import app.ui.Indicator.Icon;
import app.ui.SliderBar;
import app.ui.Visibility;

public class GameControls {

    /**
     * Each Icon pairs a palette colour pair with a GameAssets graphic. They are built once in
     * createControls and handed out by icon suppliers, so one instance can serve several buttons
     * or states; menuStartIcon, for example, serves both the empty-stack menu and a stacked
     * ScoreScreen.
     */
    public static Icon menuStartIcon;
    public static Icon pauseStartIcon;
    public static Icon rackNextIcon;
    public static Icon dialogCloseIcon;
    public static Icon undoEnabledIcon;
    public static Icon undoDisabledIcon;
    public static Icon shotEnabledIcon;
    public static Icon shotAltIcon;
    public static Icon forwardIcon;
    public static Icon settingsIcon;
    public static Icon skipIcon;
    public static Icon fastForwardIcon;
    public static Icon slowMotionIcon;
    public static Icon tableIcon;
    public static Icon replayIcon;
    public static Icon replayAltIcon;
    public static Icon cameraIcon;
    public static Icon playIcon;
    public static Icon leftArrowIcon;
    public static Icon rightArrowIcon;
    public static Icon endArrowIcon;
    /**
     * Ten per-slot ball icons, built with a null graphic. updateControls fills the graphic from
     * BallSkins for slots below the ruleset's slotCount, so slots at or above it keep a null
     * graphic.
     */
    public static Icon ballIconsEnabled[];
    public static Icon ballIconsDisabled[];
    /**
     * Widest rack caption text seen in the last updateControls pass; it is reset to 0 before the
     * rack loop.
     */
    public static float maxPanelWidth;
    /**
     * The two panel edges are written by the rack stacking in updateControls. Which edge is the
     * near side (next to the aim toggle) and which is the far side depends on
     * TableLayout.stackDirection.
     */
    public static float leftPanelEdge;
    public static float rightPanelEdge;
    public static MarqueeLabel infoLabel;
    public static TextLabel titleLabel;
    public static Indicator aimToggle;
    public static Indicator pauseToggle;
    public static Indicator rackToggle;
    /**
     * Three rack-menu entries: index 0 replays, 1 pushes the player manager screen and 2 pushes
     * the ball pool screen. All three are shown only while pendingAction is true.
     */
    public static Indicator rackButtons[];
    /**
     * When an entry's flag is true, updateControls shifts that entry by an extra quarter of the
     * rack height. createControls allocates all three as false.
     */
    public static boolean rackFlags[];
    /**
     * Toggled by aimToggle. While true, the three rack entries are visible and the hold gauge
     * stays hidden. Pressing any rack entry clears it again.
     */
    public static boolean pendingAction;
    public static Indicator undoButton;
    public static Indicator ballButtons[];
    public static HoldGauge scoreLabel;
    public static Indicator speedButtons[];
    public static SliderBar frameLabel;
    public static TextLabel frameInfoLabel;
    public static Indicator menuButton;
    public static Indicator gameMenuButton;
    public static Indicator shotButton;
    public static Indicator actionButtons[];
    /**
     * When an action button is active, shotButton flips this flag. It picks the shot button's
     * arrow icon and, when false, keeps scrollAlpha rising.
     */
    public static boolean cueBallFlag;
    /**
     * Recomputed from false on every updateControls call. When it is true and no action button is
     * active, shotButton switches to its reaction mode.
     */
    public static boolean multiplayerFlag;
    /**
     * Opens the five-button reaction row while multiplayerFlag is set. Sending any reaction clears
     * it, and updateControls clears it whenever an action button is active.
     */
    public static boolean confirmFlag;
    public static Indicator ballSelectButtons[];
    /**
     * The three alphas stay in [0, 1]. updateControls moves them by delta time divided by 1/6 s,
     * so a full fade lasts about a sixth of a second. Off the game and to-menu screens they drop
     * to 0 at once.
     */
    public static float scrollAlpha;
    public static float panelAlpha;
    public static float panelVisibleAlpha;
    public static Indicator closeButton;

    public static void createControls() {
        menuStartIcon = new Icon(Palette.primary, GameAssets.buttonPlayIcon);
        pauseStartIcon = new Icon(Palette.neutral, GameAssets.buttonLeftIcon);
        rackNextIcon = new Icon(Palette.primary, GameAssets.buttonRightIcon);
        dialogCloseIcon = new Icon(Palette.primary, GameAssets.buttonSaveIcon);
        undoEnabledIcon = new Icon(Palette.neutral, GameAssets.buttonCancelIcon);
        undoDisabledIcon = new Icon(new Palette.Pair(Palette.base, Palette.fade), GameAssets.buttonCancelIcon);
        shotEnabledIcon = new Icon(Palette.neutral, GameAssets.buttonReplayIcon);
        shotAltIcon = new Icon(new Palette.Pair(Palette.base, Palette.glow), GameAssets.buttonReplayIcon);
        forwardIcon = new Icon(Palette.neutral, GameAssets.buttonRulesIcon);
        settingsIcon = new Icon(Palette.neutral, GameAssets.buttonMenuIcon);
        skipIcon = new Icon(Palette.neutral, GameAssets.buttonQuitIcon);
        fastForwardIcon = new Icon(Palette.danger, GameAssets.buttonQuitIcon);
        slowMotionIcon = new Icon(Palette.primary, GameAssets.buttonQuitIcon);
        tableIcon = new Icon(Palette.neutral, GameAssets.buttonSearchIcon);
        replayIcon = new Icon(Palette.primary, GameAssets.buttonGameIcon);
        replayAltIcon = new Icon(Palette.neutral, GameAssets.buttonGameIcon);
        cameraIcon = new Icon(Palette.neutral, GameAssets.buttonShopIcon);
        playIcon = new Icon(Palette.neutral, GameAssets.buttonPlayIcon);
        leftArrowIcon = new Icon(Palette.accent, GameAssets.buttonCrossIcon);
        rightArrowIcon = new Icon(Palette.accent, GameAssets.buttonUpIcon);
        endArrowIcon = new Icon(Palette.accent, GameAssets.buttonFaceIcon);
        titleLabel = new TextLabel();
        titleLabel.textSource = new Label() {
            @Override
            public String value() {
                // The title comes from the current menu screen while nothing is stacked, or from
                // the top stacked screen's title otherwise, but only in MENUSCREEN or
                // TOGAMESCREEN. In any other snapshot, or when the chosen screen has no title, the
                // value is null.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                        return GameController.currentScreen.titleText != null ? GameController.currentScreen.titleText.value() : null;
                    }
                    return null;
                } else if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                    return GameManager.screenStack.peek().title != null ? GameManager.screenStack.peek().title.value() : null;
                } else {
                    return null;
                }
            }
        };
        titleLabel.animator = new Animator() {
            @Override
            public void apply() {
                // Recomputed whenever the animator applies, so the title follows TableLayout
                // changes. For example, with leftBound 100 and rightBound 900, originX = 100 + 800
                // / 2 = 500, centred between the bounds and half a rail depth above bottomBound.
                titleLabel.height = 0;
                titleLabel.padding = 0;
                titleLabel.originX = TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2;
                titleLabel.originY = TableLayout.bottomBound - TableLayout.railDepth / 2;
            }
        };
        titleLabel.alignment = 1;
        infoLabel = new MarqueeLabel();
        infoLabel.textSource = new Label() {
            @Override
            public String value() {
                // The subtitle appears only when no screen is stacked and the snapshot is
                // MENUSCREEN or TOGAMESCREEN. A stacked screen hides it even in those snapshots.
                return (GameManager.screenStack.size() == 0 && (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN)) ? (GameController.currentScreen.subtitleText != null ? GameController.currentScreen.subtitleText.value() : null) : null;
            }
        };
        menuButton = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                // The icon follows the same branches as the state supplier below. Empty stack in a
                // menu snapshot gives the play icon, a stacked SettingsScreen gives the save icon
                // and a stacked ScoreScreen gives the play icon. Any other stacked screen gets a
                // null icon.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                        return menuStartIcon;
                    }
                } else {
                    if (GameManager.screenStack.peek() instanceof SettingsScreen) {
                        return dialogCloseIcon;
                    } else if (GameManager.screenStack.peek() instanceof ScoreScreen) {
                        return menuStartIcon;
                    }
                }
                return null;
            }
        }, new Callback() {
            @Override
            public void run() {
                // With nothing stacked, a press resumes GameController, but only in the two menu
                // snapshots. In any other snapshot the press does nothing.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                        GameController.resume();
                    }
                } else {
                    // With a screen stacked, this button confirms the top screen (onShow) instead of
                    // resuming the menu.
                    GameManager.screenStack.peek().onShow();
                }
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // Visibility with an empty stack comes from currentScreen.status only in
                // MENUSCREEN. TOGAMESCREEN yields GONE even though getIcon still returns an icon
                // for it. A stacked screen supplies its own initialState.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN) {
                        return GameController.currentScreen.status;
                    }
                    return Visibility.GONE;
                } else {
                    return GameManager.screenStack.peek().initialState;
                }
            }
        });
        EntityManager.register(menuButton);
        // Layer 2 is shared by this button, gameMenuButton, the rack entries and both sound-screen
        // buttons; aimToggle uses layer 1.
        menuButton.layerValue = 2;
        gameMenuButton = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                // With an empty stack, the menu snapshots take their icon from the current
                // screen's transition, and during a replay the button becomes a back-out control
                // with pauseStartIcon. Any stacked screen chooses the style itself.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                        return GameController.currentScreen.getTransition();
                    } else if (MatchController.replaying) {
                        return pauseStartIcon;
                    } else {
                        return null;
                    }
                }
                return GameManager.screenStack.peek().getButtonStyle();
            }
        }, new Callback() {
            @Override
            public void run() {
                // During a replay with nothing stacked, a press seeks to segments.size() - 1. With
                // 5 segments it calls seekReplay(4), the same target the last-step button reaches
                // on its second press.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
                        GameController.pause();
                    } else if (MatchController.replaying) {
                        MatchController.seekReplay(GameManager.screenState.stroke.segments.size() - 1);
                    }
                } else {
                    GameManager.screenStack.peek().onFadeOut();
                }
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // Mirrors getIcon: the current menu screen's visibility field in MENUSCREEN,
                // ACTIVE during a replay, and GONE otherwise, including TOGAMESCREEN.
                if (GameManager.screenStack.size() == 0) {
                    if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN) {
                        return GameController.currentScreen.visibility;
                    } else if (MatchController.replaying) {
                        return Visibility.ACTIVE;
                    } else {
                        return Visibility.GONE;
                    }
                }
                // With a screen stacked, that screen's state decides this button's visibility.
                return GameManager.screenStack.peek().state;
            }
        });
        EntityManager.register(gameMenuButton);
        gameMenuButton.layerValue = 2;
        // The flags and the entries are parallel arrays of three, indexed the same way in the
        // stacking loop of updateControls.
        rackFlags = new boolean[3];
        rackButtons = new Indicator[3];
        rackButtons[0] = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN) {
                    // A null ruleset also fails instanceof, so it counts as disabled here. The
                    // same three-part test is repeated in getState, and the icon and state stay
                    // consistent only if both copies are kept alike.
                    if (!(MatchController.ruleset instanceof MatchRuleset) || GameManager.screenState.camera.getTimeLimit() != 0 || GameManager.screenState.stroke.segments.size() <= 1) {
                        return shotAltIcon;
                    }
                    return shotEnabledIcon;
                } else {
                    return shotEnabledIcon;
                }
            }
        }, new Callback() {
            @Override
            public void run() {
                // Jumps the replay to the segment before the last and closes the rack menu. With 3
                // segments this calls seekReplay(1).
                MatchController.seekReplay(GameManager.screenState.stroke.segments.size() - 2);
                pendingAction = false;
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // Hidden unless the rack menu is open on the game screen. When open, it is
                // disabled under the same conditions that select shotAltIcon.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && pendingAction) {
                    if (!(MatchController.ruleset instanceof MatchRuleset) || GameManager.screenState.camera.getTimeLimit() != 0 || GameManager.screenState.stroke.segments.size() <= 1) {
                        return Visibility.DISABLED;
                    }
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        rackButtons[1] = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                return forwardIcon;
            }
        }, new Callback() {
            @Override
            public void run() {
                // Opens the player manager screen on the stack and closes the rack menu in the
                // same press, so the entries disappear behind the new screen.
                GameManager.pushScreen(GameManager.playerManager);
                pendingAction = false;
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && pendingAction) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        rackButtons[2] = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                return skipIcon;
            }
        }, new Callback() {
            @Override
            public void run() {
                // Pushes the ball pool screen and closes the rack menu, like the rules entry
                // above.
                GameManager.pushScreen(GameManager.ballPool);
                pendingAction = false;
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && pendingAction) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        // Captions are resolved under Strings.hamburgerKey. Their widths feed maxPanelWidth during
        // the rack stacking in updateControls.
        rackButtons[0].fadeValue = new KeyText(Strings.hamburgerKey, "replay");
        rackButtons[1].fadeValue = new KeyText(Strings.hamburgerKey, "rules");
        rackButtons[2].fadeValue = new KeyText(Strings.hamburgerKey, "quit");
        for (int n = 0; n < rackButtons.length; ++n) {
            rackButtons[n].layerValue = 2;
            EntityManager.register(rackButtons[n]);
        }
        // Create undo button
        undoButton = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                // The icon re-evaluates this button's own state supplier. This works only because
                // the static field is set before any getIcon call happens, which is after
                // construction.
                if (GameControls.undoButton.stateSupplier.getState() == Visibility.DISABLED) {
                    return undoDisabledIcon;
                } else {
                    return undoEnabledIcon;
                }
            }
        }, new Callback() {
            @Override
            public void run() {
                // Undo is delegated entirely to MatchController.requestPlacement; this button only
                // gates when that request can be made.
                MatchController.requestPlacement();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.ruleset.active) {
                    // Undo is DISABLED at zero points while no ball has been placed by hand and no
                    // shot is under way. Otherwise it is ACTIVE only while no transition is in
                    // progress, and GONE during one.
                    if (GameManager.screenState.stroke.pointCount == 0 && !GameManager.screenState.stroke.round.turnLocked && !GameManager.screenState.stroke.player.busy) {
                        return Visibility.DISABLED;
                    } else if (GameManager.transitionProgress == 0 || !GameManager.isTransitionActive) {
                        return Visibility.ACTIVE;
                    } else {
                        return Visibility.GONE;
                    }
                } else {
                    return Visibility.GONE;
                }
            }
        });
        EntityManager.register(undoButton);
        // Create ball buttons
        ballIconsEnabled = new Icon[10];
        ballIconsDisabled = new Icon[10];
        ballButtons = new Indicator[10];
        for (int n = 0; n < ballButtons.length; ++n) {
            ballIconsEnabled[n] = new Icon(new Palette.Pair(Color.WHITE, Palette.glow), null, false);
            ballIconsDisabled[n] = new Icon(new Palette.Pair(Color.WHITE, Palette.fade), null, true);
            // The loop counter changes, so the anonymous classes below capture this final copy
            // instead. Each button keeps its own slot number.
            final int index = n;
            ballButtons[n] = new Indicator(new IconSupplier() {
                @Override
                public Icon getIcon() {
                    // Like undo, the icon follows the button's own state: the faded pair when
                    // DISABLED, the glowing pair otherwise.
                    if (ballButtons[index].stateSupplier.getState() == Visibility.DISABLED) {
                        return ballIconsDisabled[index];
                    } else {
                        return ballIconsEnabled[index];
                    }
                }
            }, new Callback() {
                @Override
                public void run() {
                    // Rulesets are matched by exact class, so a subclass of any of these four
                    // matches no branch and the press does nothing. Snooker slot 0 places the
                    // lowest-numbered unpocketed ball from 1 to 15, and slot k above 0 maps to
                    // ball k + 15; slot 3, for example, places ball 18.
                    if (MatchController.ruleset.getClass() == SnookerPracticeRuleset.class) {
                        if (index == 0) {
                            for (int i = 1; i <= 15; ++i) {
                                if (!GameManager.screenState.stroke.touchHistory.points[i].pocketed) {
                                    // resetBall is called before placeBall, so the touch history
                                    // already holds the ball when it is placed. The break limits
                                    // one press to one ball.
                                    MatchController.ruleset.resetBall(GameManager.screenState.stroke.touchHistory, i);
                                    MatchController.ruleset.placeBall(i, GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
                                    break;
                                }
                            }
                        } else {
                            if (!GameManager.screenState.stroke.touchHistory.points[index + 15].pocketed) {
                                MatchController.ruleset.resetBall(GameManager.screenState.stroke.touchHistory, index + 15);
                                MatchController.ruleset.placeBall(index + 15, GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
                            }
                        }
                    }
                    // Nine-ball maps slot k straight to ball k + 1, so slot 0 is ball 1 and slot 8
                    // is ball 9. Nothing happens if that ball is not pocketed.
                    if (MatchController.ruleset.getClass() == NineBallPracticeRuleset.class) {
                        if (!GameManager.screenState.stroke.touchHistory.points[index + 1].pocketed) {
                            MatchController.ruleset.resetBall(GameManager.screenState.stroke.touchHistory, index + 1);
                            MatchController.ruleset.placeBall(index + 1, GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
                        }
                    }
                    // Eight-ball and UK share a mapping. Slot 0 takes the lowest unpocketed ball
                    // from 1 to 7, slot 1 the lowest from 9 to 15 and slot 2 ball 8. Any other
                    // slot matches no ball and does nothing.
                    if (MatchController.ruleset.getClass() == EightBallPracticeRuleset.class || MatchController.ruleset.getClass() == UKPracticeRuleset.class) {
                        for (int i = 1; i <= 15; ++i) {
                            if (index == 0 && i < 8 || index == 2 && i == 8 || index == 1 && i > 8) {
                                if (!GameManager.screenState.stroke.touchHistory.points[i].pocketed) {
                                    MatchController.ruleset.resetBall(GameManager.screenState.stroke.touchHistory, i);
                                    MatchController.ruleset.placeBall(i, GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
                                    break;
                                }
                            }
                        }
                    }
                }
            }, new StateSupplier() {
                @Override
                public Visibility getState() {
                    // Slots are GONE off the game screen, while the ruleset is active, at or
                    // beyond slotCount, or during a running transition. Otherwise a slot is ACTIVE
                    // when some ball it maps to is pocketed and not held by the overlay.
                    if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.ruleset.active) {
                        if (index < MatchController.ruleset.slotCount && (GameManager.transitionProgress == 0 || !GameManager.isTransitionActive)) {
                            if (MatchController.ruleset.getClass() == SnookerPracticeRuleset.class) {
                                if (index == 0) {
                                    // Bound i < 16 covers the same balls 1 to 15 as the click
                                    // handler's i <= 15 loop.
                                    for (int i = 1; i < 16; ++i) {
                                        if (!GameManager.screenState.stroke.touchHistory.points[i].pocketed &&
                                                !MatchController.overlay.isHeld(i)) {
                                            return Visibility.ACTIVE;
                                        }
                                    }
                                } else if (!GameManager.screenState.stroke.touchHistory.points[index + 15].pocketed &&
                                        !MatchController.overlay.isHeld(index + 15)) {
                                    return Visibility.ACTIVE;
                                }
                            }
                            if (MatchController.ruleset.getClass() == NineBallPracticeRuleset.class) {
                                if (!GameManager.screenState.stroke.touchHistory.points[index + 1].pocketed &&
                                        !MatchController.overlay.isHeld(index + 1)) {
                                    return Visibility.ACTIVE;
                                }
                            }
                            if (MatchController.ruleset.getClass() == EightBallPracticeRuleset.class || MatchController.ruleset.getClass() == UKPracticeRuleset.class) {
                                for (int i = 1; i <= 15; ++i) {
                                    // Same slot-to-ball grouping as the click handler, with the
                                    // extra overlay check. A slot can be DISABLED while its press
                                    // would still place a ball the overlay holds.
                                    if (index == 0 && i < 8 || index == 2 && i == 8 || index == 1 && i > 8) {
                                        if (!GameManager.screenState.stroke.touchHistory.points[i].pocketed &&
                                                !MatchController.overlay.isHeld(i)) {
                                            return Visibility.ACTIVE;
                                        }
                                    }
                                }
                            }

                            // Reached when no matching ball is available, and also for any ruleset
                            // class other than the four tested, so such slots show as DISABLED
                            // rather than GONE.
                            return Visibility.DISABLED;

                        }
                    }
                    return Visibility.GONE;
                }
            });
            EntityManager.register(ballButtons[n]);
        }
        Indicator aimButton = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                return settingsIcon;
            }
        }, new Callback() {
            @Override
            public void run() {
                // Opening the rack menu also hides MatchController's scoreboard. Closing it only
                // clears the flag and leaves the scoreboard as it is.
                if (!pendingAction) {
                    MatchController.scoreBoard.visible = false;
                    pendingAction = true;
                } else {
                    pendingAction = false;
                }
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN) {
                    // The toggle stays visible but DISABLED during a replay. It is GONE everywhere
                    // except the game screen.
                    return MatchController.replaying ? Visibility.DISABLED : Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        aimToggle = aimButton;
        aimButton.layerValue = 1;
        EntityManager.register(aimButton);
        // This constructor takes a palette and texture in place of an icon supplier. The button
        // opens the sound manager screen from the menu and is shown only with an empty stack in
        // MENUSCREEN.
        Indicator pauseButton = new Indicator(Palette.neutral, GameAssets.whiteTexture, new Callback() {
            @Override
            public void run() {
                GameManager.pushScreen(GameManager.soundManager);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN && GameManager.screenStack.size() == 0) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        // Stored as rackToggle. updateControls widens it, puts the current player's badge on it
        // and offsets its caption.
        rackToggle = pauseButton;
        pauseButton.layerValue = 2;
        EntityManager.register(pauseButton);
        Indicator pauseToggleButton = new Indicator(Palette.neutral, GameAssets.whiteTexture, new Callback() {
            @Override
            public void run() {
                GameManager.pushScreen(GameManager.soundManager);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // This game-screen copy also pushes the sound manager. It stays visible over any
                // stacked screen except the statistics, achievements and settings screens.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN) {
                    if (GameManager.screenStack.size() == 0) {
                        return Visibility.ACTIVE;
                    } else {
                        Screen scr = GameManager.screenStack.peek();
                        if (scr instanceof StatisticsScreen || scr instanceof AchievementsScreen || scr instanceof SettingsScreen) {
                            return Visibility.GONE;
                        } else {
                            return Visibility.ACTIVE;
                        }
                    }
                } else {
                    return Visibility.GONE;
                }
            }
        });
        pauseToggle = pauseToggleButton;
        pauseToggleButton.layerValue = 2;
        EntityManager.register(pauseToggleButton);
        shotButton = new Indicator(new IconSupplier() {
            @Override
            public Icon getIcon() {
                // The shot button has two modes. When any action button is active it shows an
                // arrow chosen by cueBallFlag. Otherwise, in multiplayer mode, it opens or closes
                // the reaction row, with the icon chosen by confirmFlag.
                if (hasActiveAction()) {
                    return cueBallFlag ? rightArrowIcon : leftArrowIcon;
                } else if (multiplayerFlag) {
                    return confirmFlag ? leftArrowIcon : endArrowIcon;
                } else {
                    return null;
                }
            }
        }, new Callback() {
            @Override
            public void run() {
                // The click uses the same priority as the icon: with an action active it flips
                // cueBallFlag, and otherwise it flips confirmFlag.
                if (hasActiveAction()) {
                    cueBallFlag = !cueBallFlag;
                } else {
                    confirmFlag = !confirmFlag;
                }
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && (hasActiveAction() || multiplayerFlag)) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        EntityManager.register(shotButton);
        ballSelectButtons = new Indicator[5];
        // One supplier instance is shared by all five reaction buttons, so the whole row appears
        // and disappears together.
        StateSupplier selectVisibility = new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && multiplayerFlag && confirmFlag) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        };
        ballSelectButtons[0] = new Indicator(Palette.accent, GameAssets.faceLuckyIcon, new Callback() {
            @Override
            public void run() {
                // Each reaction sends its array index as the ping value, 0 to 4 in the order the
                // face icons are listed, and then closes the row.
                MultiplayerManager.sendPing(0);
                confirmFlag = false;
            }
        }, selectVisibility);
        ballSelectButtons[1] = new Indicator(Palette.accent, GameAssets.faceHappyIcon, new Callback() {
            @Override
            public void run() {
                MultiplayerManager.sendPing(1);
                confirmFlag = false;
            }
        }, selectVisibility);
        ballSelectButtons[2] = new Indicator(Palette.accent, GameAssets.faceNeutralIcon, new Callback() {
            @Override
            public void run() {
                MultiplayerManager.sendPing(2);
                confirmFlag = false;
            }
        }, selectVisibility);
        ballSelectButtons[3] = new Indicator(Palette.accent, GameAssets.faceShockedIcon, new Callback() {
            @Override
            public void run() {
                MultiplayerManager.sendPing(3);
                confirmFlag = false;
            }
        }, selectVisibility);
        ballSelectButtons[4] = new Indicator(Palette.accent, GameAssets.faceSadIcon, new Callback() {
            @Override
            public void run() {
                MultiplayerManager.sendPing(4);
                confirmFlag = false;
            }
        }, selectVisibility);
        for (int n = 0; n < ballSelectButtons.length; ++n) {
            EntityManager.register(ballSelectButtons[n]);
        }
        // The four replay navigation buttons are visible only during a replay on the game screen.
        // Their positions are set in updateControls.
        speedButtons = new Indicator[4];
        speedButtons[0] = new Indicator(Palette.neutral, GameAssets.replayFirstIcon, new Callback() {
            @Override
            public void run() {
                MatchController.seekReplay(0);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && MatchController.replaying) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        speedButtons[1] = new Indicator(Palette.neutral, GameAssets.replayPrevIcon, new Callback() {
            @Override
            public void run() {
                // Within the first second of a step this moves back one step. Later it restarts
                // the current step. From index 3, replayTime 0.5 seeks 2 and replayTime 1.5 seeks
                // 3. Index 0 always reseeks 0.
                MatchController.seekReplay(MatchController.replayTime < 1 && MatchController.replayIndex > 0 ? MatchController.replayIndex - 1 : MatchController.replayIndex);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && MatchController.replaying) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        speedButtons[2] = new Indicator(Palette.neutral, GameAssets.replayNextIcon, new Callback() {
            @Override
            public void run() {
                // Advances one step from the current replay index; the bound is left to
                // seekReplay.
                MatchController.seekReplay(MatchController.replayIndex + 1);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && MatchController.replaying) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        speedButtons[3] = new Indicator(Palette.neutral, GameAssets.replayLastIcon, new Callback() {
            @Override
            public void run() {
                // Alternates between the last two targets. With 6 segments, a press from index 4
                // seeks 5, and a press from any other index seeks 4.
                MatchController.seekReplay(MatchController.replayIndex == GameManager.screenState.stroke.segments.size() - 2 ? GameManager.screenState.stroke.segments.size() - 1 : GameManager.screenState.stroke.segments.size() - 2);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && MatchController.replaying) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        // Bounds and visibility are set in updateControls. Here it is only constructed.
        scoreLabel = new HoldGauge();
        for (int n = 0; n < speedButtons.length; ++n) {
            EntityManager.register(speedButtons[n]);
        }
        frameLabel = new SliderBar();
        frameInfoLabel = new TextLabel();
        frameInfoLabel.textSource = new Label() {
            @Override
            public String value() {
                if (MatchController.replaying) {
                    // Shows a 1-based step counter. For example, replayIndex 2 with 6 segments
                    // gives "3 / 5". Outside a replay the label has no text.
                    return (MatchController.replayIndex + 1) + " / " + (GameManager.screenState.stroke.segments.size() - 1);
                } else {
                    return null;
                }
            }
        };
        // Slots 0 to 5 are rule actions, each gated on one shotStart flag. Slots 6 and 7 switch
        // comboEnabled for Planner shots. hasActiveAction scans all eight.
        actionButtons = new Indicator[8];
        actionButtons[0] = new Indicator(Palette.primary, new KeyText(Strings.nominateKey, "pass"), new Callback() {
            @Override
            public void run() {
                MatchController.requestMiss();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // The six rule actions share the same gate: game screen, no replay, no shot
                // under way and a current shot of exactly ReplayShot. Each then checks its own
                // shotStart flag.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.pendingCancel) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[1] = new Indicator(Palette.primary, new KeyText(Strings.nominateKey, "retake"), new Callback() {
            @Override
            public void run() {
                MatchController.requestBank();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.pendingConfirm) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[2] = new Indicator(Palette.primary, new Label() {
            @Override
            public String value() {
                // The caption is resolved each time it is read, so it switches between the rack
                // and frame wording as soon as the current screen's isComplete flag changes.
                return Strings.resolve(Strings.nominateKey, GameManager.getCurrentScreen().isComplete ? "concede_rack" : "concede_frame");
            }
        }, new Callback() {
            @Override
            public void run() {
                // The frame is conceded as a shot, as the AI does (Planner), so the rules give it
                // to the opponent.
                MatchController.requestSafety();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.pendingReset) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[3] = new Indicator(Palette.primary, new LiteralText("Rerack"), new Callback() {
            @Override
            public void run() {
                // Calls the same requestSafety as the concede button; only its caption and the
                // pendingRedo flag that gates it differ.
                MatchController.requestSafety();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.pendingRedo) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[4] = new Indicator(Palette.primary, new LiteralText("Replace Cue Ball"), new Callback() {
            @Override
            public void run() {
                MatchController.requestSwerve();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.pendingUndo) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[5] = new Indicator(Palette.primary, new LiteralText("Play Push Out"), new Callback() {
            @Override
            public void run() {
                MatchController.requestJump();
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy &&
                        MatchController.currentShot().getClass() == ReplayShot.class && MatchController.shotStart.overtime) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        // Create buttons for speeding the game up and slowing it back down
        actionButtons[6] = new Indicator(Palette.primary, new LiteralText("Fast forward"), new Callback() {
            @Override
            public void run() {
                MatchController.comboEnabled = true;
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // Planner is matched with instanceof here, so subclasses qualify, unlike the exact
                // ReplayShot class test used by the rule actions. At least two consecutive shots
                // are required.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && (MatchController.currentShot() instanceof Planner) &&
                        MatchController.consecutiveShots > 1 && !MatchController.comboEnabled) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        actionButtons[7] = new Indicator(Palette.primary, new LiteralText("Normal speed"), new Callback() {
            @Override
            public void run() {
                MatchController.comboEnabled = false;
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                // Exactly one of the pair can be visible at a time, since their states differ only
                // in comboEnabled.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && (MatchController.currentShot() instanceof Planner) &&
                        MatchController.consecutiveShots > 1 && MatchController.comboEnabled) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        for (int n = 0; n < actionButtons.length; ++n) {
            EntityManager.register(actionButtons[n]);
        }
        // The caption is a LiteralText built from null. A press pushes the aim manager screen,
        // available on the game screen outside replays in any mode except PRACTICE.
        closeButton = new Indicator(Palette.subtle, new LiteralText(null), new Callback() {
            @Override
            public void run() {
                GameManager.pushScreen(GameManager.aimManager);
            }
        }, new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying &&
                        GameManager.screenState.camera.mode != MatchSettings.GameMode.PRACTICE) {
                    return Visibility.ACTIVE;
                } else {
                    return Visibility.GONE;
                }
            }
        });
        EntityManager.register(closeButton);
        // Runs once here so every button has bounds before the first updateControls call.
        layoutControls();
    }

    /**
     * Reads each action button's stored targetState rather than calling its state supplier. It is
     * true if any of the eight is ACTIVE.
     */
    public static boolean hasActiveAction() {
        for (int n = 0; n < actionButtons.length; ++n) {
            if (actionButtons[n].targetState == Visibility.ACTIVE) {
                return true;
            }
        }
        return false;
    }

    public static void layoutControls() {
        // Layout control buttons
        int iconSpan = 2 * TableLayout.ballSize;
        // With ballSize 20, iconSpan is 40 and iconSize is 30. The menu button then sits 20 px
        // inside the right bound and 20 px beyond the top bound.
        int iconSize = (int) (0.75f * iconSpan);
        menuButton.setBounds(TableLayout.rightBound - iconSpan / 2, TableLayout.topBound + iconSpan / 2, iconSpan, iconSpan, iconSpan, iconSpan, iconSize, iconSize);
        int btnSpan = 2 * TableLayout.railDepth;
        // iconSize is reassigned to three quarters of the rail depth, and this value is reused for
        // undoButton below. With railDepth 40 it becomes 30.
        iconSize = (int) (0.75f * TableLayout.railDepth);
        gameMenuButton.setBounds(TableLayout.leftBound + TableLayout.railDepth / 2, TableLayout.bottomBound - TableLayout.railDepth / 2, btnSpan, btnSpan, TableLayout.railDepth, TableLayout.railDepth, iconSize, iconSize);
        infoLabel.originX = TableLayout.centerXBound;
        infoLabel.originY = TableLayout.topBound + TableLayout.railWidth / 2;
        infoLabel.layout(GameAssets.mediumFont, TableLayout.playWidth, 0.0F);
        if (MatchController.ruleset != null) {
            for (int n = 0; n < ballButtons.length; ++n) {
                // Slot pitch is ballSize / 8 (integer division) plus railDepth. With ballSize 20,
                // railDepth 40 and slotCount 3, the pitch is 42 and the offsets from centerXBound
                // are -21, 21 and 63. Skipped while no ruleset is set.
                ballButtons[n].setBounds(TableLayout.centerXBound + (int) ((TableLayout.ballSize / 8 + TableLayout.railDepth) * (n + 0.5f - (MatchController.ruleset.slotCount - 1) / 2f)), TableLayout.bottomMargin, 3 * TableLayout.ballSize / 2, TableLayout.railDepth, TableLayout.railDepth, TableLayout.railDepth, TableLayout.railDepth / 2, TableLayout.railDepth / 2);
            }
        }
        // Undo is placed one slot pitch to the left of slot 0. With slot 0 at centerXBound - 21 in
        // the example above, it lands at centerXBound - 63.
        undoButton.setBounds(ballButtons[0].x - TableLayout.railDepth - TableLayout.ballSize / 8, TableLayout.bottomMargin, 3 * TableLayout.ballSize / 2, TableLayout.railDepth, TableLayout.railDepth, TableLayout.railDepth, iconSize, iconSize);
        for (int n = 0; n < actionButtons.length; ++n) {
            // All eight action buttons share one spot at the top-left; their state suppliers
            // decide which of them show.
            actionButtons[n].setBounds(TableLayout.leftBound, TableLayout.topBound, 7 * TableLayout.ballSize, 1.5f * TableLayout.ballDiameter, 7 * TableLayout.ballSize, TableLayout.ballDiameter, 7 * TableLayout.ballSize, TableLayout.ballDiameter);
        }
        closeButton.setBounds(TableLayout.boardOffset, TableLayout.bottomMargin, TableLayout.playAreaHeight, TableLayout.railDepth, TableLayout.playAreaHeight, TableLayout.railDepth, TableLayout.playAreaHeight, TableLayout.railDepth);
    }

    public static void updateControls() {
        menuButton.refresh();
        gameMenuButton.refresh();
        // Cleared on every call and set again only in the branch where panelVisibleAlpha rises, so
        // the gauge shows only while its conditions hold.
        scoreLabel.visible = false;
        if (GameManager.screenState.snapshot != GameSession.Screen.GAMESCREEN && GameManager.screenState.snapshot != GameSession.Screen.TOMENUSCREEN) {
            panelVisibleAlpha = 0.0F;
            panelAlpha = 0.0F;
        } else {
            // Panel alphas rise only for a ReplayShot outside replays with controlScheme 2. The
            // visible alpha and the gauge also need no shot under way on the game screen, a closed
            // rack menu and an empty screen stack.
            if (MatchController.currentShot().getClass().equals(ReplayShot.class) && !MatchController.replaying && GameManager.tableManager.invertedControlsSetting.selectedIndex == 2) {
                GameSession state = GameManager.screenState;
                if (state.snapshot == GameSession.Screen.GAMESCREEN && !state.stroke.player.busy && !pendingAction && GameManager.screenStack.size() == 0) {
                    // Each step adds the value of Gdx.graphics.getDeltaTime() times 6, clamped to [0, 1]. If it
                    // returns 0.05, alpha moves 0.3 per update.
                    panelVisibleAlpha = Math.min(1.0F, panelVisibleAlpha + Gdx.graphics.getDeltaTime() / 0.16666667F);
                    scoreLabel.visible = true;
                } else {
                    panelVisibleAlpha = Math.max(0.0F, panelVisibleAlpha - Gdx.graphics.getDeltaTime() / 0.16666667F);
                }
                // panelAlpha keeps rising under the outer conditions even while panelVisibleAlpha
                // falls, for example while the rack menu is open.
                panelAlpha = Math.min(1.0F, panelAlpha + Gdx.graphics.getDeltaTime() / 0.16666667F);
            } else {
                panelVisibleAlpha = Math.max(0.0F, panelVisibleAlpha - Gdx.graphics.getDeltaTime() / 0.16666667F);
                panelAlpha = Math.max(0.0F, panelAlpha - Gdx.graphics.getDeltaTime() / 0.16666667F);
            }
        }
        // MatchController.ruleset must be non-null in these snapshots. Slot n takes skin icon n +
        // 1, so slot 0 shows icon 1. tableType 1 selects the primary set, and any other value
        // selects the alternate set.
        if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
            for (int n = 0; n < ballButtons.length; ++n) {
                if (n < MatchController.ruleset.slotCount) {
                    if (GameManager.screenState.camera.tableType == 1) {
                        ballIconsEnabled[n].graphic = BallSkins.getInstance().primaryIcons[n + 1];
                        ballIconsDisabled[n].graphic = BallSkins.getInstance().primaryIcons[n + 1];
                    } else {
                        ballIconsEnabled[n].graphic = BallSkins.getInstance().alternateIcons[n + 1];
                        ballIconsDisabled[n].graphic = BallSkins.getInstance().alternateIcons[n + 1];
                    }
                }
            }
        }
        // Starts false each call, so the flag lasts only while the time condition below keeps
        // holding.
        multiplayerFlag = false;
        if ((GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOMENUSCREEN) && !MatchController.replaying
                && GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
            MultiplayerSync status = GameManager.screenState.multiplayer;
            if (!status.finishedSync && !status.started) {
                // Set only in multiplayer, outside replays, while the session is neither
                // disconnected nor ended, and only when remoteTimes[0] is more than 10000 ms older
                // than now.
                multiplayerFlag = status.remoteTimes[0] < System.currentTimeMillis() - 10000L;
            }
        }
        // Action buttons take priority over the reaction row: clearing both flags here returns the
        // shot button to its action mode.
        if (hasActiveAction()) {
            confirmFlag = false;
            multiplayerFlag = false;
        }
        frameLabel.visible = false;
        if (GameManager.screenState.snapshot != GameSession.Screen.GAMESCREEN && GameManager.screenState.snapshot != GameSession.Screen.TOMENUSCREEN) {
            scrollAlpha = 0.0F;
        } else if (!MatchController.replaying && (!hasActiveAction() || cueBallFlag)) {
            scrollAlpha = Math.max(0.0F, scrollAlpha - Gdx.graphics.getDeltaTime() / 0.16666667F);
        } else {
            scrollAlpha = Math.min(1.0F, scrollAlpha + Gdx.graphics.getDeltaTime() / 0.16666667F);
            if (MatchController.replaying) {
                frameLabel.visible = true;
            }
        }
        // Redone every call, so it follows TableLayout changes. The shot button sits at the
        // top-right corner, half a ball diameter inside the bounds.
        shotButton.setBounds(TableLayout.rightBound - TableLayout.ballDiameter / 2, TableLayout.topBound + TableLayout.ballDiameter / 2, TableLayout.ballDiameter, TableLayout.ballDiameter * 2, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter * 3 / 4, TableLayout.ballDiameter * 3 / 4);
        int selectUnit = TableLayout.ballSize;
        int selectSize = selectUnit * 3;
        int selectGap = selectUnit / 2;
        // With ballSize 20, each button is 60 px with a 10 px gap, giving a 70 px pitch. The five
        // x positions are centerXBound -140, -70, 0, +70 and +140, at topBound + 40, with 40 px
        // icons.
        for (int n = 0; n < ballSelectButtons.length; ++n) {
            int selectIconSize = selectUnit * 6 / 3;
            ballSelectButtons[n].setBounds(TableLayout.centerXBound - (int) (((ballSelectButtons.length - 1) * 0.5F - n) * (selectSize + selectGap)), TableLayout.topBound + selectSize / 2 + selectGap, selectSize, selectSize, selectSize, selectSize, selectIconSize, selectIconSize);
        }
        // Symmetric about centerXBound. With ballDiameter 40 and ballSize 20, first, previous,
        // next and last sit at offsets -202, -160, +160 and +202, all half a diameter below
        // replayBarY.
        speedButtons[0].setBounds(TableLayout.centerXBound - TableLayout.ballDiameter * 5 - TableLayout.ballSize / 8, TableLayout.replayBarY - TableLayout.ballDiameter / 2, TableLayout.ballDiameter, TableLayout.ballDiameter * 2, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter);
        speedButtons[1].setBounds(TableLayout.centerXBound - TableLayout.ballDiameter * 4, TableLayout.replayBarY - TableLayout.ballDiameter / 2, TableLayout.ballDiameter, TableLayout.ballDiameter * 2, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter);
        speedButtons[2].setBounds(TableLayout.centerXBound + TableLayout.ballDiameter * 4, TableLayout.replayBarY - TableLayout.ballDiameter / 2, TableLayout.ballDiameter, TableLayout.ballDiameter * 2, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter);
        speedButtons[3].setBounds(TableLayout.centerXBound + TableLayout.ballDiameter * 5 + TableLayout.ballSize / 8, TableLayout.replayBarY - TableLayout.ballDiameter / 2, TableLayout.ballDiameter, TableLayout.ballDiameter * 2, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter, TableLayout.ballDiameter);
        // Height is the table span less four ball diameters and two gauge widths, capped at eight
        // gauge widths. With a span of 600, diameter 40 and gaugeWidth 30: min(380, 240) = 240.
        // barPositionSetting index 0 puts the gauge at the left edge, and any other index at the
        // right.
        int gaugeHeight = Math.min(TableLayout.bottomBound - TableLayout.topBound - TableLayout.ballDiameter * 4 - TableLayout.gaugeWidth * 2, TableLayout.gaugeWidth * 8);
        int gaugeX = GameManager.tableManager.barPositionSetting.selectedIndex == 0 ? TableLayout.leftBound + TableLayout.gaugeWidth / 2 : TableLayout.rightBound - TableLayout.gaugeWidth / 2;
        scoreLabel.setBounds(gaugeX, TableLayout.topBound / 2 + TableLayout.bottomBound / 2, TableLayout.gaugeWidth, gaugeHeight, TableLayout.gaugeWidth, gaugeHeight);
        scoreLabel.refresh();
        // The slider shares the replay bar's row and spans seven ball diameters, centred between
        // the first-step and last-step buttons.
        frameLabel.setBounds(TableLayout.centerXBound, TableLayout.replayBarY - TableLayout.ballDiameter / 2, TableLayout.ballDiameter * 7, TableLayout.ballDiameter * 2, TableLayout.ballDiameter * 7 - TableLayout.ballDiameter, TableLayout.ballDiameter * 2 / 3);
        undoButton.refresh();
        for (int n = 0; n < ballButtons.length; ++n) {
            ballButtons[n].refresh();
        }
        int buttonSize = TableLayout.ballDiameter;
        int buttonWidth = (int) (buttonSize * 1.0F);
        int iconSize = (int) (buttonSize * 0.75F);
        int buttonY = TableLayout.bottomBound - buttonSize / 2;
        // Badge and caption offset are reset each call because pauseToggle shares caption styling
        // with rackToggle, which does carry a badge and an offset caption.
        pauseToggle.badge = null;
        pauseToggle.caption.offsetX = 0;
        pauseToggle.setBounds(TableLayout.rightBound - buttonWidth / 2, buttonY, buttonWidth * 2, buttonSize * 2, buttonWidth, buttonSize, iconSize, iconSize);
        aimToggle.setBounds(TableLayout.leftBound + buttonWidth / 2, buttonY, buttonWidth * 2, buttonSize * 2, buttonWidth, buttonSize, iconSize, iconSize);
        aimToggle.refresh();
        // The rack toggle is widened by eight ball sizes. With ballSize 20 and ballDiameter 40,
        // menuWidth is 160, halfButton is 20 and the caption offsetX is -60.
        int menuWidth = TableLayout.ballSize * 8;
        int halfButton = buttonSize / 2;
        rackToggle.badge = PlayerRegistry.getCurrentPlayer();
        rackToggle.caption.alignment = 1;
        rackToggle.caption.offsetX = -menuWidth / 2 + halfButton;
        rackToggle.caption.offsetY = halfButton;
        rackToggle.setBounds(TableLayout.rightBound - menuWidth / 2, TableLayout.bottomBound - halfButton, buttonSize + menuWidth, buttonSize * 2, menuWidth, buttonSize, iconSize, iconSize);
        // Both toggles' captions use the same gradient sprite as their background.
        Sprite captionBackground = rackToggle.caption.background = GameAssets.gradientImage;
        pauseToggle.caption.background = captionBackground;
        pauseToggle.refresh();
        rackToggle.refresh();
        // Stack the rack menu entries away from the aim toggle
        int rackHeight = TableLayout.ballSize * 3 / 2;
        int rackWidth = TableLayout.ballSize * 7;
        int halfRack = rackHeight / 2;
        // Uses aimToggle's y and height set earlier in this method. With y 500, height 80,
        // ballSize 20 (so rackHeight 30 and halfRack 15) and stackDirection 1, the result is 500 -
        // (40 + 15 + 2) = 443.
        float rackY = aimToggle.y - TableLayout.stackDirection * (aimToggle.height / 2 + halfRack + TableLayout.ballSize / 8);
        // The edge next to the aim toggle is recorded before the loop. The far edge is recorded
        // after it.
        if (TableLayout.stackDirection == 1) {
            rightPanelEdge = halfRack + rackY;
        } else {
            leftPanelEdge = rackY - halfRack;
        }
        maxPanelWidth = 0.0F;
        for (int n = 0; n < rackButtons.length; n++) {
            int index;
            // Reversing the visiting order when stackDirection is not positive keeps entry 0 at
            // the greatest y. For direction 1, y falls through 0, 1, 2. For -1, it rises through
            // 2, 1, 0.
            if (TableLayout.stackDirection > 0) {
                index = n;
            } else {
                index = rackButtons.length - 1 - n;
            }
            // Widths are read before this entry's refresh below, so they reflect caption text from
            // an earlier pass.
            maxPanelWidth = Math.max(maxPanelWidth, rackButtons[index].caption.textWidth);
            if (rackFlags[index]) {
                rackY += (float) (-TableLayout.stackDirection * rackHeight / 4);
            }
            rackButtons[index].caption.alignment = 8;
            rackButtons[index].caption.offsetY = rackHeight * 3 / 4;
            rackButtons[index].refresh();
            rackButtons[index].setBounds(TableLayout.leftBound + rackWidth / 2, (int) rackY, rackWidth, rackHeight, rackWidth, rackHeight, iconSize, iconSize);
            // Depends on the width just set by setBounds, so this line must stay after that call.
            rackButtons[index].caption.offsetX = -rackButtons[index].width / 2 + halfRack;
            // Each step moves rackHeight plus ballSize / 8 away from the toggle. With 30 + 2 = 32
            // and a start of 443, the rack y values are 443, 411 and 379, ending at 347.
            rackY += (float) (-TableLayout.stackDirection * (TableLayout.ballSize / 8 + rackHeight));
        }
        if (TableLayout.stackDirection == 1) {
            // Continuing the example, the far edge is 347 + 15 = 362, and the near edge set before
            // the loop is 443 + 15 = 458.
            leftPanelEdge = rackY + halfRack;
        } else {
            rightPanelEdge = rackY - halfRack;
        }
        // These refreshes come last so the remaining controls update with the bounds set above.
        shotButton.refresh();
        for (int n = 0; n < ballSelectButtons.length; ++n) {
            ballSelectButtons[n].refresh();
        }
        for (int n = 0; n < speedButtons.length; ++n) {
            speedButtons[n].refresh();
        }
        for (int n = 0; n < actionButtons.length; ++n) {
            actionButtons[n].refresh();
        }
        closeButton.refresh();
    }
}
