/*
 * Shows the modal score screen that sits between rounds. It holds a scrolling list with a row for
 * each index below stroke.samples.writeIndex, plus one for an unfinished round, and a header bar
 * with column titles. Once the round is ready it also shows a winner banner with a portrait and
 * replay and next buttons. reset() builds the winner text and the list and then calls layout(), so
 * it must run before attach(), render() or update(), which all use the scroller it creates. The
 * next button runs onShow(), which either ends the match and reports results or moves on, syncing
 * with the remote side in multiplayer. All match data is read from and written to the shared
 * GameManager.screenState.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import entity.Callback;
import hud.Label;
import hud.StateSupplier;
import app.ui.Indicator;
import app.ui.IconSupplier;
import app.ui.Visibility;
import app.gameui.Colors;
import app.gameui.GameControls;
import app.route.GameSession;
import app.route.Stroke;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.assets.MatchRating;
import app.assets.SaveManager;
import app.assets.TournamentTable;
import app.assets.TournamentTable.Tournament;
import app.text.Strings;
import game.core.SettingsStore;
import game.player.PlayerRegistry;
import com.talvario.total.Game;
import multiplayer.MultiplayerManager;
import ui.wheel.WheelGroup;
import ui.wheel.WheelItem;

import static app.assets.GameAssets.largeFont;
import static app.assets.GameAssets.fontParameterHolder;
import static app.assets.GameAssets.whiteTexture;
import static game.core.TableLayout.ballSize;
import static game.core.TableLayout.bottomBound;
import static game.core.TableLayout.centerXBound;
import static game.core.TableLayout.railDepth;
import static game.core.TableLayout.railWidth;
import static game.core.TableLayout.screenWidth;
import static game.core.TableLayout.topBound;

public class ScoreScreen extends Screen
{
    /**
     * Rebuilt by each reset() with one WheelItem per index below samples.writeIndex, plus one for
     * writeIndex while the round is not ready; attach() and detach() register and unregister it.
     */
    WheelGroup scroller;

    /**
     * Set in update() the first time the round is ready with this screen on top, so the
     * interstitial check runs at most once per reset(); reset() clears it.
     */
    public boolean interstitialShown;

    /**
     * Metrics recomputed by layout() from ballSize: topY is the banner's vertical centre and
     * rowHeight its height, barHeight and midY are the height and centre of the column header bar,
     * labelWidth is the scroller's centre column width, and gap is the scroller padding.
     */
    float topY;
    float rowHeight;
    float barHeight;
    float midY;
    float labelWidth;
    float gap;

    /**
     * Built by reset() only when the round is ready; render() draws it only in that case too.
     */
    String winMessage;

    /**
     * Replay and next buttons; their captions and visibility are computed from screenState by the
     * suppliers given in the constructor, and layout() positions them.
     */
    public Indicator rackButton;
    public Indicator nextButton;

    public ScoreScreen()
    {
        this.modal = true;

        // Replay button: visible only while the round is ready; pressing it pops this screen and
        // seeks the replay to position 0.
        this.rackButton = new Indicator(new IconSupplier()
        {
            public Indicator.Icon getIcon()
            {
                return GameControls.replayIcon;
            }
        }, new Callback()
        {
            public void run()
            {
                GameManager.popScreen();

                MatchController.seekReplay(0);

                // In multiplayer the local slot is stepped back to writeIndex - 1 and broadcast,
                // so the next button's localSlot == writeIndex check no longer hides it.
                if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
                {
                    GameManager.screenState.multiplayer.localSlot = GameManager.screenState.stroke.samples.writeIndex - 1;
                    MultiplayerManager.matchmaker.sendState();
                    MultiplayerManager.matchmaker.flush();
                }
            }
        }, new StateSupplier()
        {
            public Visibility getState()
            {
                // Any missing link in the screenState chain yields GONE instead of throwing.
                if (GameManager.screenState != null && GameManager.screenState.stroke != null && GameManager.screenState.stroke.round != null)
                {
                    return GameManager.screenState.stroke.round.ready ? Visibility.ACTIVE : Visibility.GONE;
                } else
                {
                    return Visibility.GONE;
                }
            }
        });

        this.rackButton.caption.alignment = 1;

        // Caption is resolved under Strings.hamburgerKey on each call: "replay_rack" when the
        // current screen's isComplete flag is set, otherwise "replay_frame".
        this.rackButton.fadeValue = new Label()
        {
            public String value()
            {
                return Strings.resolve(Strings.hamburgerKey, GameManager.getCurrentScreen().isComplete ? "replay_rack" : "replay_frame");
            }
        };

        this.buttons.add(this.rackButton);

        // Next button: its action is onShow(), the same routine that runs when the screen is
        // shown, so pressing it either ends the match or moves on to the next round.
        this.nextButton = new Indicator(new IconSupplier()
        {
            public Indicator.Icon getIcon()
            {
                return GameControls.rackNextIcon;
            }
        }, new Callback()
        {
            public void run()
            {
                onShow();
            }
        }, new StateSupplier()
        {
            public Visibility getState()
            {
                // Hidden unless the round is ready. While samples are not full it is also hidden
                // without a camera, and in multiplayer when there is no multiplayer state or
                // localSlot already equals writeIndex, which onShow() sets after this side presses
                // next. Once samples are full those checks are skipped, so the end-match button
                // appears as soon as the round is ready.
                if (GameManager.screenState != null && GameManager.screenState.stroke != null && GameManager.screenState.stroke.samples != null)
                {
                    if (!GameManager.screenState.stroke.samples.full)
                    {
                        if (GameManager.screenState.camera == null)
                        {
                            return Visibility.GONE;
                        }

                        if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
                        {
                            if (GameManager.screenState.multiplayer == null)
                            {
                                return Visibility.GONE;
                            }

                            if (GameManager.screenState.multiplayer.localSlot == GameManager.screenState.stroke.samples.writeIndex)
                            {
                                return Visibility.GONE;
                            }
                        }
                    }

                    if (GameManager.screenState.stroke.round == null)
                    {
                        return Visibility.GONE;
                    }

                    return GameManager.screenState.stroke.round.ready ? Visibility.ACTIVE : Visibility.GONE;
                } else
                {
                    return Visibility.GONE;
                }
            }
        });

        this.nextButton.caption.alignment = 1;

        this.nextButton.fadeValue = new Label()
        {
            public String value()
            {
                // Caption is "end_match" once samples are full, else "next_rack" or "next_frame"
                // depending on the current screen's isComplete flag.
                Strings.StringKey key = Strings.hamburgerKey;
                String unlocalizedString;

                if (GameManager.screenState.stroke.samples.full)
                {
                    unlocalizedString = "end_match";
                } else
                {
                    unlocalizedString = GameManager.getCurrentScreen().isComplete ? "next_rack" : "next_frame";
                }

                String localizedString = Strings.resolve(key, unlocalizedString);
                return localizedString;
            }
        };

        this.buttons.add(this.nextButton);
    }

    /**
     * Undoes attach(): the scroller registered there is unregistered here.
     */
    public void detach()
    {
        super.detach();
        this.scroller.unregister();
    }

    /**
     * The screen removes itself from the stack once its fade-out ends.
     */
    public void onFadeOut()
    {
        super.onFadeOut();
        GameManager.popScreen();
    }

    /**
     * Takes one of three paths. When samples are full the match is over, so it reports results and
     * returns to the menu. In a multiplayer match still under way it publishes this side's slot
     * and may advance the flow. Any other mode pops the screen and starts a new frame at once.
     */
    public void onShow()
    {
        super.onShow();

        if (GameManager.screenState.stroke.samples.full)
        {
            // This screen is popped and touches set to MENUSCREEN before any result screen is
            // pushed on top.
            GameManager.popScreen();
            GameManager.screenState.touches = GameSession.Screen.MENUSCREEN;

            if (GameManager.screenState.camera.mode == MatchSettings.GameMode.TOURNAMENT)
            {
                // camera.startTime indexes the tournament table and camera.endTime the current
                // opponent within that tournament.
                Tournament[] tournaments = TournamentTable.tournaments;
                Tournament tournament = tournaments[GameManager.screenState.camera.startTime];
                Tournament.Opponent opponent = tournament.opponents[GameManager.screenState.camera.endTime];

                if (GameManager.screenState.stroke.round.dirty == 0) //local player won
                {
                    // The message screen is pushed first; its text is set below according to
                    // whether more opponents remain.
                    GameManager.pushScreen(GameManager.spriteFactory);

                    // Example: with three opponents and endTime 1, endTime becomes 2 and the
                    // message names opponents[1] as beaten and opponents[2] as next; with endTime
                    // 2 the tournament is won instead.
                    if (GameManager.screenState.camera.endTime < tournament.opponents.length - 1)
                    {
                        ++GameManager.screenState.camera.endTime;

                        Tournament.Opponent nextOpponent = tournament.opponents[GameManager.screenState.camera.endTime];
                        GameManager.spriteFactory.setMessage(Strings.resolve(Strings.tournamentKey, "won0") + " " + opponent.opponentName + "\n\n" + Strings.resolve(Strings.tournamentKey, "won1") + " - " + nextOpponent.opponentName);
                    } else
                    {
                        // Beating the last opponent records a win for this tournament index and
                        // builds a champion message, naming the following tournament when
                        // startTime is not the last index.
                        MatchRating.recordBreak(GameManager.screenState.camera.startTime, true);

                        if (GameManager.screenState.camera.startTime < tournaments.length - 1)
                        {
                            GameManager.spriteFactory.setMessage(Strings.resolve(Strings.tournamentKey, "won0") + " " + opponent.opponentName + "\n\n" + Strings.resolve(Strings.tournamentKey, "champion") + " - " + tournament.longNameLabel.value() + "\n\n" + Strings.resolve(Strings.tournamentKey, "next_tournament") + " - " + tournaments[GameManager.screenState.camera.startTime + 1].longNameLabel.value());
                        } else
                        {
                            GameManager.spriteFactory.setMessage(Strings.resolve(Strings.tournamentKey, "won0") + " " + opponent.opponentName + "\n\n" + Strings.resolve(Strings.tournamentKey, "champion") + " - " + tournament.longNameLabel.value());
                        }

                        // isRanked is cleared and endTime reset to 0 on both a tournament win and
                        // a loss, so the next entry starts from the first opponent.
                        GameManager.screenState.camera.isRanked = false;
                        GameManager.screenState.camera.endTime = 0;
                    }
                } else
                {
                    // A loss records a failed result for the tournament and pushes no message
                    // screen.
                    MatchRating.recordBreak(GameManager.screenState.camera.startTime, false);

                    GameManager.screenState.camera.isRanked = false;
                    GameManager.screenState.camera.endTime = 0;
                }
            }

            // In MATCH mode a win with getRoundCount() equal to 2 advances the save with a key
            // chosen by camera.label; labels other than the four listed record nothing.
            if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MATCH)
            {
                if (GameManager.screenState.stroke.round.dirty == 0 && GameManager.screenState.camera.getRoundCount() == 2)
                {
                    if (GameManager.screenState.camera.label.equals("ai_easy"))
                    {
                        SaveManager.advanceTournament("easy_win");
                    }

                    if (GameManager.screenState.camera.label.equals("ai_medium"))
                    {
                        SaveManager.advanceTournament("medium_win");
                    }

                    if (GameManager.screenState.camera.label.equals("ai_hard"))
                    {
                        SaveManager.advanceTournament("hard_win");
                    }

                    if (GameManager.screenState.camera.label.equals("ai_expert"))
                    {
                        SaveManager.advanceTournament("expert_win");
                    }
                }
            }

            if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
            {
                // A sampleCount of 0 selects the won text. QUICK joins append the saved rating,
                // truncated to an int by the cast; other joins show only the won or lost text.
                if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK)
                {
                    if (GameManager.screenState.stroke.samples.sampleCount == 0)
                    {
                        GameManager.spriteFactory.setMessage(Strings.resolve(Strings.multiplayerKey, "won") + "\n\n" + Strings.resolve(Strings.multiplayerKey, "new_ranking") + " " + ((int) SaveManager.currentSave.rating));
                    } else
                    {
                        GameManager.spriteFactory.setMessage(Strings.resolve(Strings.multiplayerKey, "lost") + "\n\n" + Strings.resolve(Strings.multiplayerKey, "new_ranking") + " " + ((int) SaveManager.currentSave.rating));
                    }
                } else
                {
                    if (GameManager.screenState.stroke.samples.sampleCount == 0)
                    {
                        GameManager.spriteFactory.setMessage(Strings.resolve(Strings.multiplayerKey, "won"));
                    } else
                    {
                        GameManager.spriteFactory.setMessage(Strings.resolve(Strings.multiplayerKey, "lost"));
                    }
                }

                // Pushed only after the message is set; the join and connection types are then
                // cleared and the multiplayer match is reset.
                GameManager.pushScreen(GameManager.spriteFactory);

                GameManager.screenState.camera.joinType = MatchSettings.JoinType.NONE;
                GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.NONE;
                MultiplayerManager.resetMatch();
            }
        } else if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
        {
            // Mid-match in multiplayer this side publishes localSlot = writeIndex, which also
            // hides its own next button. MultiplayerManager.updateFlow() runs only when the remote
            // slot already equals writeIndex and camera.losses is 0.
            GameManager.screenState.multiplayer.localSlot = GameManager.screenState.stroke.samples.writeIndex;
            MultiplayerManager.matchmaker.sendState();
            MultiplayerManager.matchmaker.flush();

            if (GameManager.screenState.multiplayer.remoteSlot == GameManager.screenState.stroke.samples.writeIndex && GameManager.screenState.camera.losses == 0)
            {
                MultiplayerManager.updateFlow();
            }
        } else
        {
            // Single-device modes leave at once and start the next frame.
            GameManager.popScreen();
            MatchController.startNewFrame();
        }
    }

    /**
     * Prepares a new showing: clears the interstitial guard, builds winMessage, rebuilds the list
     * rows, snaps both button animations to their end state and lays everything out.
     */
    public void reset()
    {
        super.reset();
        this.interstitialShown = false;

        Stroke stroke = GameManager.screenState.stroke;
        if (stroke.round.ready)
        {
            if (stroke.samples.full)
            {
                // The winner is MatchController.shots indexed by round.dirty. The suffix is
                // "wins_match" when samples are full, otherwise "wins_rack" or "wins_frame"
                // depending on the current screen's isComplete flag.
                this.winMessage = MatchController.shots[stroke.round.dirty].player.source.value() + " " + Strings.resolve(Strings.hamburgerKey, "wins_match");
            } else
            {
                this.winMessage = MatchController.shots[stroke.round.dirty].player.source.value() + " " + Strings.resolve(Strings.hamburgerKey, GameManager.getCurrentScreen().isComplete ? "wins_rack" : "wins_frame");
            }
        }

        this.scroller = new WheelGroup(true);

        // Example: writeIndex 3 gives rows 0, 1 and 2, and a fourth row 3 is added while the round
        // is not ready.
        for (int i = 0; i < GameManager.screenState.stroke.samples.writeIndex; ++i)
        {
            this.scroller.children.add(new WheelItem(i));
        }

        if (!GameManager.screenState.stroke.round.ready)
        {
            this.scroller.children.add(new WheelItem(GameManager.screenState.stroke.samples.writeIndex));
        }

        this.scroller.kind = 1;
        this.scroller.alignment = 0;
        // Animation progress is set directly to 1 for an active button and 0 otherwise.
        this.nextButton.anim.progress = this.nextButton.stateSupplier.getState() == Visibility.ACTIVE ? 1.0F : 0.0F;
        this.rackButton.anim.progress = this.rackButton.stateSupplier.getState() == Visibility.ACTIVE ? 1.0F : 0.0F;
        // layout() sets the scroller's bounds and lays out its children before scroll is set to
        // maxScroll.
        this.layout();
        this.scroller.scroll = scroller.maxScroll;
    }

    public void attach()
    {
        super.attach();
        this.scroller.register();
    }

    public void render(SpriteBatch renderer, BitmapFont font0, BitmapFont font1, float alpha)
    {
        super.render(renderer, font0, font1, alpha);

        // Banner geometry for ballSize 20 and a message 200 wide: rowHeight is 50, portraitSize is
        // 62.5 and totalWidth is 200 + 80 + 62.5 = 342.5, so the panel starts at centerXBound -
        // 171.25.
        if (GameManager.screenState.stroke.round.ready)
        {
            float portraitSize = rowHeight * 5.0F / 4.0F;
            float labelWidth = ballSize * 4;
            fontParameterHolder.setText(largeFont, this.winMessage);
            float totalWidth = fontParameterHolder.width + ballSize * 4 + portraitSize;

            renderer.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, Colors.panelColor.a * alpha);
            renderer.draw(whiteTexture, centerXBound - totalWidth / 2.0F, this.topY - rowHeight / 2.0F, totalWidth, rowHeight);

            largeFont.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * alpha);
            // With zero target width and centre alignment, the message is centred on centerXBound
            // + labelWidth / 2, to the right of the portrait box.
            largeFont.draw(renderer, this.winMessage, centerXBound + labelWidth / 2.0F, this.topY + largeFont.getCapHeight() / 2.0F, 0.0F, 1, false);
            // A second panel-coloured box, labelWidth wide, is drawn over the banner's left end
            // behind the portrait.
            renderer.draw(whiteTexture, centerXBound - totalWidth / 2.0F + labelWidth / 2.0F - portraitSize / 2.0F, this.topY - rowHeight / 2.0F, labelWidth, rowHeight);

            renderer.setColor(1.0F, 1.0F, 1.0F, alpha);
            // The portrait is the current player when round.dirty is 0, otherwise the player found
            // by camera.label; the tint is reset to white first so it draws at full colour.
            renderer.draw(GameManager.screenState.stroke.round.dirty == 0 ? PlayerRegistry.getCurrentPlayer() : PlayerRegistry.findPlayer(GameManager.screenState.camera.label), centerXBound - totalWidth / 2.0F + labelWidth - portraitSize, topY - portraitSize / 2.0F, portraitSize, portraitSize);
        }

        scroller.drawGroup(renderer, font0, alpha);

        // The header bar is three panel strips split at offsetX and offsetY; the outer two are
        // pulled back by shadowSize to leave gaps around the centre column.
        float shadowSize = ballSize / 8;

        renderer.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, Colors.panelColor.a * alpha);
        renderer.draw(whiteTexture, scroller.minX, this.midY - barHeight / 2, scroller.offsetX - scroller.minX - shadowSize, this.barHeight);
        renderer.draw(whiteTexture, scroller.offsetX, this.midY - barHeight / 2, scroller.offsetY - scroller.offsetX, this.barHeight);
        renderer.draw(whiteTexture, scroller.offsetY + shadowSize, this.midY - barHeight / 2, scroller.maxX - (scroller.offsetY + shadowSize), this.barHeight);

        // Column titles sit at 10, 30, 50, 70 and 90 percent of the scroller width, mirrored
        // around the central score column, all at 60 percent text alpha. Snooker uses breaks and
        // points; other game types use runs and potted.
        font0.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * 0.6F * alpha);
        font0.draw(renderer, Strings.resolve(Strings.hamburgerKey, GameManager.screenData.gameType == Game.GameType.SNOOKER ? "breaks" : "runs"), scroller.minX + (scroller.maxX - scroller.minX) * 0.1F, midY + font0.getCapHeight() / 2, 0.0F, 1, false);
        font0.draw(renderer, Strings.resolve(Strings.hamburgerKey, GameManager.screenData.gameType == Game.GameType.SNOOKER ? "points" : "potted"), scroller.minX + (scroller.maxX - scroller.minX) * 0.3F, midY + font0.getCapHeight() / 2, 0.0F, 1, false);
        font0.draw(renderer, Strings.resolve(Strings.hamburgerKey, "score"), scroller.minX + (scroller.maxX - scroller.minX) * 0.5F, midY + font0.getCapHeight() / 2, 0.0F, 1, false);
        font0.draw(renderer, Strings.resolve(Strings.hamburgerKey, GameManager.screenData.gameType == Game.GameType.SNOOKER ? "points" : "potted"), scroller.minX + (scroller.maxX - scroller.minX) * 0.7F, midY + font0.getCapHeight() / 2, 0.0F, 1, false);
        font0.draw(renderer, Strings.resolve(Strings.hamburgerKey, GameManager.screenData.gameType == Game.GameType.SNOOKER ? "breaks" : "runs"), scroller.minX + (scroller.maxX - scroller.minX) * 0.9F, midY + font0.getCapHeight() / 2, 0.0F, 1, false);
    }

    public void update()
    {
        super.update();

        // Runs once the round is ready and this screen is on top of the stack. The guard is set
        // before the inner conditions, so a check that fails is not retried until reset().
        if (GameManager.screenState.stroke.round.ready && !this.interstitialShown && GameManager.screenStack.size() > 0 && GameManager.screenStack.peek() == this)
        {
            this.interstitialShown = true;

            // Because of short-circuit evaluation, showInterstitial() is called only when
            // isInitialised is false. A "review" preference key stops the rest of the check.
            if ((GameManager.isInitialised || !GameManager.statsListener.showInterstitial()) && !SettingsStore.preferences.contains("review"))
            {
                // 600000 ms is ten minutes after lastUpdateTime. The effect screen is pushed only
                // at match end with sampleCount 0 and outside tournament mode.
                if (System.currentTimeMillis() > GameManager.lastUpdateTime + 600000L)
                {
                    if (GameManager.screenState.stroke.samples.full && GameManager.screenState.stroke.samples.sampleCount == 0 && GameManager.screenState.camera.mode != MatchSettings.GameMode.TOURNAMENT)
                    {
                        GameManager.pushScreen(GameManager.effectManager);
                    }
                }
            }
        }

        this.scroller.update();

        // The screen is ACTIVE while the round is still being played and GONE once it is ready.
        this.initialState = Visibility.GONE;
        this.state = GameManager.screenState.stroke.round.ready ? Visibility.GONE : Visibility.ACTIVE;
    }

    public void layout()
    {
        super.layout();

        // Example with ballSize 20 (integer division applies): rowHeight 50, labelWidth 80, gap 2,
        // and topY = bottomBound - 25 - railDepth - 30.
        this.rowHeight = ballSize * 2.5F;
        this.topY = bottomBound - this.rowHeight / 2 - railDepth - ballSize * 3 / 2;
        this.labelWidth = ballSize * 4;
        this.gap = ballSize / 8;

        // Both buttons are stendWidth (eight ball sizes) wide and railDepth tall. They are centred
        // stendWidth / 2 + ballSize either side of the screen centre, with a corner radius of 0.75
        // of their height truncated to an int.
        int stendHeight = railDepth;
        int stendWidth = ballSize * 8;
        int centerX = screenWidth / 2;
        int centerY = topBound + ballSize + stendHeight / 2;

        int radius = (int) (stendHeight * 0.75F);
        this.rackButton.anim.mode = 1;
        // The two buttons use opposite signs for offset and travel, so their animations mirror
        // each other about the centre.
        this.rackButton.anim.offset = railDepth / 3;
        this.rackButton.setBounds(centerX - stendWidth / 2 - ballSize, centerY, stendWidth, stendHeight, stendWidth, stendHeight, radius, radius);
        this.rackButton.anim.travel = -this.rackButton.width / 2 + stendHeight / 2;

        this.nextButton.anim.mode = 1;
        this.nextButton.anim.offset = railDepth * -1 / 3;
        this.nextButton.setBounds(centerX + stendWidth / 2 + ballSize, centerY, stendWidth, stendHeight, stendWidth, stendHeight, radius, radius);
        this.nextButton.anim.travel = this.rackButton.width / 2 - stendHeight / 2;

        // The scroller exists only after reset(), so a layout() call before that skips this part.
        if (this.scroller != null)
        {
            this.scroller.padding = gap;
            // The scroller spans five label widths centred on centerXBound; its centre column,
            // between offsetX and offsetY, is one label width wide.
            this.scroller.minX = centerXBound - this.labelWidth * 2.5F;
            this.scroller.maxX = centerXBound + this.labelWidth * 2.5F;

            this.scroller.offsetX = centerXBound - this.labelWidth / 2.0F;
            this.scroller.offsetY = centerXBound + this.labelWidth / 2.0F;

            Stroke stroke = GameManager.screenState.stroke;
            // With a ready round the list is fitted between the button row and the banner;
            // otherwise it spans from topBound + railWidth to bottomBound - 2 * railDepth -
            // ballSize.
            if (stroke != null && stroke.round.ready)
            {
                this.scroller.topEdge = centerY + ballSize * 3 / 2 + stendHeight / 2;
                this.scroller.bottomEdge = this.topY - this.rowHeight / 2 - ballSize * 3 / 2 - railDepth;
            } else
            {
                this.scroller.topEdge = topBound + railWidth;
                this.scroller.bottomEdge = bottomBound - railDepth * 2 - ballSize;
            }

            // Children must be laid out before contentHeight and contentTop are read below.
            this.scroller.layoutChildren();

            this.barHeight = railDepth;

            // If the rows are taller than the visible span, the header bar is placed at
            // bottomEdge; otherwise it follows contentTop. Either way it is offset by half its
            // height plus gap.
            if (this.scroller.contentHeight > this.scroller.bottomEdge - this.scroller.topEdge)
            {
                this.midY = this.scroller.bottomEdge + this.barHeight / 2.0F + this.gap;
            } else
            {
                this.midY = this.scroller.contentTop + this.barHeight / 2.0F + this.gap;
            }
        }
    }
}
