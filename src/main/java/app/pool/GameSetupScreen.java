/*
 * Runs the pre-match setup screen for a match, a tournament round or a multiplayer game. Five
 * wheel pickers write the chosen indices into fields of GameManager.screenState.camera, and every
 * label rebuilds its text from that shared state each time value() is called. deactivate sets each
 * picker's range, defaults and enabled state for the current mode, and layout places the pickers
 * and the player row from TableLayout sizes. A picker change sets a dirty flag, which update
 * consumes to rebroadcast the settings while a multiplayer game is connected. onBack commits the
 * chosen ruleset and either routes to the game screen or starts the multiplayer game. draw reads
 * the geometry that layout computes, so layout must run first.
 */
package app.pool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.assets.GameAssets;
import app.assets.MatchRating;
import app.assets.TournamentTable;
import app.game.GameManager;
import app.game.MatchSettings;
import app.gameui.Colors;
import app.route.GameSession;
import app.sphere.TableRenderer;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import app.ui.PlayerIndicator;
import app.ui.Visibility;
import com.talvario.total.Game;
import game.core.TableLayout;
import game.player.PlayerInfo;
import game.player.PlayerRegistry;
import hud.Animator;
import hud.FadingIcon;
import hud.ImageSupplier;
import hud.IndexListener;
import hud.Label;
import hud.TextLabel;
import multiplayer.MultiplayerManager;
import ui.wheel.WheelGroup;
import ui.wheel.WheelPicker;

public class GameSetupScreen extends GameScreen
{
	/**
	 * Delegates with an empty title.
	 */
	public GameSetupScreen()
	{
		this("");
	}

	public GameSetupScreen( String name_param )
	{
		this.touchable = false;
		
		this.title = name_param;
		// Joins the four settings into one line. Each value is read by indexing a picker's labels
		// with the camera field that picker writes. For example, roundIndex 2 shows "5", because
		// score labels are 1+2*i. The heading switches between the "racks" and "frames" keys on
		// the current screen's isComplete.
		this.summary = new Label() 
		{
			@Override public String value()
			{
				String result = Strings.resolve(Strings.prematchKey,
											 GameManager.getCurrentScreen().isComplete ? "racks" : "frames")+" "+GameSetupScreen.this.scoreOption.labels[GameManager.screenState.camera.roundIndex].value() + Strings.indentPhrase.value();
				result += Strings.resolve(Strings.prematchKey, "variant")+" "+GameSetupScreen.this.variantOption.labels[GameManager.screenState.camera.shots].value() + Strings.indentPhrase.value();
				result += Strings.resolve(Strings.prematchKey, "timer")+" "+GameSetupScreen.this.timerOption.labels[GameManager.screenState.camera.timeSteps].value() + Strings.indentPhrase.value();
				result += Strings.resolve(Strings.prematchKey, "size")+" "+GameSetupScreen.this.sizeOption.labels[GameManager.screenState.camera.breaks].value();

				return result;
			}
		};
		// Tournament titles append the tournament id and round name, using startTime as the
		// tournament index and endTime as the round index. For NONE the result stays null.
		this.titleText = new Label() 
		{
			@Override public String value()
			{
				String result = null;
				switch ( GameManager.screenState.camera.mode )
				{
					case MATCH: result = Strings.resolve(Strings.menuKey, "match"); break;
					case MULTIPLAYER: result = Strings.resolve(Strings.menuKey, "multiplayer"); break;
					case TOURNAMENT: result = Strings.resolve(Strings.menuKey, "tournament") + Strings.separatorPhrase.value() + TournamentTable.tournaments[GameManager.screenState.camera.startTime].idLabel.value() + Strings.separatorPhrase.value() + TournamentTable.tournaments[GameManager.screenState.camera.startTime].getRoundName(GameManager.screenState.camera.endTime); break;
				}

				return result;
			}
		};
		// Only MULTIPLAYER and TOURNAMENT produce text; MATCH and NONE return null. In an invite
		// with losses 0 the text reports the connection wait or acceptance. In other multiplayer
		// cases it shows the summary once connected.
		this.subtitleText = new Label() 
		{
			@Override public String value()
			{
				String result = null;
				switch ( GameManager.screenState.camera.mode )
				{
					case MULTIPLAYER:
					{
						switch ( GameManager.screenState.camera.joinType )
						{
							case QUICK: result = GameManager.screenState.multiplayer.connected ? summary.value() : Strings.resolve(Strings.multiplayerKey, "connecting");
								break;
							case INVITE:
								if ( GameManager.screenState.camera.losses == 0 )
								{
									Strings.StringKey id = GameManager.screenState.multiplayer.connected ? Strings.multiplayerKey : Strings.multiplayerKey;
									String string = GameManager.screenState.multiplayer.connected ? "invite_accepted" : "waiting";
									result = Strings.resolve(id, string);
								}
								else {
									result = GameManager.screenState.multiplayer.connected ? summary.value() : Strings.resolve(Strings.multiplayerKey, "connecting");
								}
								break;
							default: result = summary.value();
						}

					}
					break;
					case TOURNAMENT:
						result = summary.value();
						break;
				}

				return result;
			}
		};
		// Slot 0 always shows the default player. Slot 1 looks up camera.label and keeps "Error"
		// when no player is registered under it.
		this.playerNames = new TextLabel[2];
		for (int i = 0; i < 2; i++)
		{
			this.playerNames[i] = new TextLabel();
			final int playerIndex = i;
			this.playerNames[i].textSource = new Label()
			{
				@Override public String value()
				{
					String res = "Error";
					PlayerInfo info;
					if (playerIndex == 0) info = PlayerRegistry.defaultPlayer;
					else {
						info = PlayerRegistry.getPlayerInfo(GameManager.screenState.camera.label);
						if ( info == null ) return res;
					}
					res = info.source.value();
					return res;
				}
			};
		}

		this.indicators = new PlayerIndicator[2];
		for (int i = 0; i < 2; i++)
		{
			this.indicators[i] = new PlayerIndicator();
		}

		this.avatars = new FadingIcon[2];
		for (int i = 0; i < 2; i++)
		{
			this.avatars[i] = new FadingIcon();
			final int slot = i;
			// The factor slot*2-1 is -1 for slot 0 and +1 for slot 1, which mirrors the icons
			// about centerX past the name panels. For example, unit 20, panelWidth 200 and
			// rowHeight 50 give a size of 62.5 and an offset of 10+200+31.25=241.25.
			this.avatars[i].animator = new Animator() { @Override public void apply()
			{
				FadingIcon iconI = avatars[slot];
				iconI.posY = centerY;
				iconI.previousSize = 5*rowHeight/4;
				iconI.posX = (int)(centerX + (slot * 2 - 1) * (unit/2 + panelWidth + iconI.previousSize/2));
			} };
			this.avatars[i].imageSupplier = new ImageSupplier() { @Override public TextureRegion getImage()
			{
				// Slot 0 shows the current player's image and slot 1 shows the image found for
				// camera.label.
				if (slot == 0) return PlayerRegistry.getCurrentPlayer();
				else return PlayerRegistry.findPlayer(GameManager.screenState.camera.label);
			} };
		}

		this.layout = new WheelGroup(true);

		// # PICKERS
		this.opponentOption = new WheelPicker("opponent", 5, 0, false, false, Strings.prematchKey, "opponent", 1, null, this.layout, new IndexListener()
		{
			@Override
			public void onSelect( int index )
			{
				// Only MATCH mode turns the index into an opponent id (0 is local, 1 to 4 are the
				// AI levels). Tournament mode sets camera.label in deactivate instead.
				if (GameManager.screenState.camera.mode != MatchSettings.GameMode.MATCH) return;
				switch (index)
				{
					case 0: GameManager.screenState.camera.label = "local";  break;
					case 1: GameManager.screenState.camera.label = "ai_easy";  break;
					case 2: GameManager.screenState.camera.label = "ai_medium";  break;
					case 3: GameManager.screenState.camera.label = "ai_hard";  break;
					case 4: GameManager.screenState.camera.label = "ai_expert";  break;
				}
			}
		});

		this.opponentOption.labels[0] = new KeyText(Strings.prematchKey, "local");
		this.opponentOption.labels[1] = new KeyText(Strings.prematchKey, "easy");
		this.opponentOption.labels[2] = new KeyText(Strings.prematchKey, "medium");
		this.opponentOption.labels[3] = new KeyText(Strings.prematchKey, "hard");
		this.opponentOption.labels[4] = new KeyText(Strings.prematchKey, "expert");

		this.scoreOption = new WheelPicker("winningScore", 18, 0, false, false, null, "", 1, null, this.layout, new IndexListener()
		{
			@Override
			public void onSelect( int index )
			{
				// Settings are editable unless this is an invite with losses not 0. The same guard
				// holds in the variant, size and timer listeners. markDirty makes update
				// rebroadcast the change.
				if (GameManager.screenState.camera.joinType != MatchSettings.JoinType.INVITE || GameManager.screenState.camera.losses == 0)
				{
					GameManager.screenState.camera.roundIndex = index;
					GameSetupScreen.this.markDirty();
				}
			}
		});
		this.scoreOption.title = new Label()
		{
			@Override
			public String value()
			{
				return Strings.resolve(Strings.prematchKey, GameManager.getCurrentScreen().isComplete ? "racks" : "frames");
			}
		};

		for (int i = 0; i < 18; i++)
		{
			// The labels are odd counts from 1 (i=0) to 35 (i=17).
			this.scoreOption.labels[i] = new LiteralText(Strings.numberText(1+2*i));
		}

		// flag every option after the first
		for (int i = 1; i < 18; i++)
		{
			this.scoreOption.skipped[i] = true;
		}

		// The starting-index argument differs for snooker (2) and other game types (0).
		this.variantOption = new WheelPicker("variant", 3, 0, false, false, Strings.prematchKey, "variant", GameManager.screenData.gameType == Game.GameType.SNOOKER ? 2:0, null, this.layout, new IndexListener()
		{
			@Override
			public void onSelect( int index )
			{
				if (GameManager.screenState.camera.joinType != MatchSettings.JoinType.INVITE || GameManager.screenState.camera.losses == 0)
				{
					GameManager.screenState.camera.shots = index;
					GameSetupScreen.this.markDirty();
				}
			}
		});
		for (int i = 0; i < 3; i++)
		{
			final int rowI = i;
			this.variantOption.labels[i] = new Label() { @Override public String value()
			{
				String result = "";
				// The three slots are fixed, but modeNames may be shorter or hold nulls; those
				// rows give an empty string. deactivate limits itemCount to modeNames.length.
				if (rowI < GameManager.getCurrentScreen().modeNames.length && GameManager.getCurrentScreen().modeNames[rowI] != null)
				{
					result += GameManager.getCurrentScreen().modeNames[rowI].value();
				}

				return result;
			} };
		}

		this.sizeOption = new WheelPicker("tableSize", 6, 0, false, false, Strings.prematchKey, "size", TableLayout.defaultSize - 7, null, this.layout, new IndexListener()
		{
			@Override
			public void onSelect( int index )
			{
				if (GameManager.screenState.camera.joinType != MatchSettings.JoinType.INVITE || GameManager.screenState.camera.losses == 0)
				{
					GameManager.screenState.camera.breaks = index;
					GameSetupScreen.this.markDirty();
				}
			}
		});
		// Only entries 5 to 12 are filled. Each size row reads footers[row + ballStart], so row +
		// ballStart must stay within 5..12. For example, ballStart 7 maps row 5 to "12 foot".
		final CompositeText[] footers = new CompositeText[13];

		for (int i = 5; i <= 12; i++)
		{
			footers[i] = new CompositeText(new LiteralText(i+" "), new KeyText(Strings.prematchKey, "foot"));
		}

		for (int i = 0; i < 6; i++)
		{
			final int rowI = i;
			this.sizeOption.labels[i] = new Label()
			{
				@Override
				public String value()
				{
					return footers[rowI + GameManager.getCurrentScreen().ballStart].value();
				}

			};
		}

		this.timerOption = new WheelPicker("timer", 3, 0, false, false, Strings.prematchKey, "timer", 0, null, this.layout, new IndexListener()
		{
			@Override
			public void onSelect( int index )
			{
				if (GameManager.screenState.camera.joinType != MatchSettings.JoinType.INVITE || GameManager.screenState.camera.losses == 0)
				{
					GameManager.screenState.camera.timeSteps = index;
					GameSetupScreen.this.markDirty();
				}
			}
		});
		this.timerOption.labels[0] = new KeyText(Strings.prematchKey, "off");
		this.timerOption.labels[1] = new KeyText(Strings.prematchKey, "15s");
		this.timerOption.labels[2] = new KeyText(Strings.prematchKey, "30s");

		this.layout.children.add(this.opponentOption);
		this.layout.children.add(this.scoreOption);
		this.layout.children.add(this.variantOption);
		this.layout.children.add(this.timerOption);
		this.layout.children.add(this.sizeOption);
	}

	/**
	 * Registers the picker group on hide; release unregisters it.
	 */
	@Override public void hide()
	{
		super.hide();
		this.layout.register();
	}

	@Override public void onEnter()
	{
		super.onEnter();

		// Resets mode state on entry: MATCH falls back to NONE, a tournament loses its ranked
		// flag, and multiplayer leaves its room.
		switch(GameManager.screenState.camera.mode)
		{
			case MATCH:
				GameManager.screenState.camera.mode = MatchSettings.GameMode.NONE;
			break;

			case TOURNAMENT:
				GameManager.screenState.camera.isRanked = false;
			break;

			case MULTIPLAYER:

				MultiplayerManager.leaveRoom();

			break;

			case NONE:
			break;
		}
	}

	@Override public void onBack()
	{
		super.onBack();

		// The shots index is clamped to the last variant id. For example, shots 2 with two ids
		// picks index 1. rulesetClassNames must not be empty, or the index becomes -1.
		GameManager.screenState.camera.name = GameManager.getCurrentScreen().rulesetClassNames[Math.min(GameManager.getCurrentScreen().rulesetClassNames.length -1, GameManager.screenState.camera.shots)];

		// clearText runs before routing so that, in MATCH mode, the current picker choices are
		// saved.
		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MATCH )
		{
			this.clearText();
			GameManager.screenState.touches = GameSession.Screen.GAMESCREEN;
		}

		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.TOURNAMENT )
		{
			this.clearText();
			GameManager.screenState.touches = GameSession.Screen.GAMESCREEN;
		}

		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER )
		{
			// Claims local slot 0 and broadcasts it. The game starts here only if the remote side
			// also holds slot 0 and losses is 0.
			this.clearText();
			GameManager.screenState.multiplayer.localSlot = 0;
			MultiplayerManager.matchmaker.reset();
			MultiplayerManager.matchmaker.broadcast();

			if ( GameManager.screenState.multiplayer.remoteSlot == 0 && GameManager.screenState.camera.losses == 0 )
			{
				MultiplayerManager.startGame();
			}
		}
	}

	@Override public void deactivate()
	{
		super.deactivate();

		// Picker ranges follow the current screen. For example, ballStart 7 and ballEnd 10 allow 4
		// table sizes.
		this.variantOption.itemCount = GameManager.getCurrentScreen().modeNames.length;
		this.sizeOption.itemCount = GameManager.getCurrentScreen().ballEnd - GameManager.getCurrentScreen().ballStart +1;
		// Hidden until update decides visibility for the mode.
		this.status = Visibility.GONE;

		GameManager.screenState.camera.fouls = 0;
		// Taking nanoTime modulo 2147483647 keeps the value within int range before the cast.
		GameManager.screenState.camera.rank = (int)(System.nanoTime() % 2147483647);
		// -1 marks that no slot is claimed yet; in multiplayer, update shows the screen only in
		// that state while connected.
		GameManager.screenState.multiplayer.localSlot = -1;

		this.components.clear();

		GameManager.screenState.camera.tableType = GameManager.getCurrentScreen().playerCount;

		switch (GameManager.screenState.camera.mode)
		{
			case TOURNAMENT:
				final int tournamentI = GameManager.screenState.camera.startTime;
				final int roundJ = GameManager.screenState.camera.endTime;
				TournamentTable.Tournament.Opponent currentOpponent = TournamentTable.tournaments[tournamentI].opponents[roundJ];
				GameManager.screenState.camera.label = currentOpponent.opponentId;
				// The frame count maps back to a score index. For example, 7 frames gives index 3,
				// whose label is 7 (1+2*3). All pickers are locked for tournaments.
				this.scoreOption.selectedIndex = currentOpponent.frames / 2;
				this.variantOption.selectedIndex = 2;
				this.sizeOption.selectedIndex = tournamentI +1;
				this.timerOption.selectedIndex = 0;

				this.opponentOption.setEnabled(false);
				this.scoreOption.setEnabled(false);
				this.variantOption.setEnabled(false);
				this.sizeOption.setEnabled(false);
				this.timerOption.setEnabled(false);
			break;
			case MATCH:
				// Index 5 is the last of the six size rows.
				this.sizeOption.selectedIndex = 5;
				this.opponentOption.setEnabled(true);
				this.scoreOption.setEnabled(true);
				this.variantOption.setEnabled(true);
				this.sizeOption.setEnabled(true);
				this.timerOption.setEnabled(true);
			break;
			case MULTIPLAYER:
				this.scoreOption.selectedIndex = 0;
				this.variantOption.selectedIndex = 2;
				this.sizeOption.selectedIndex = 5;
				this.timerOption.selectedIndex = 2;
				switch (GameManager.screenState.camera.joinType)
				{
					case QUICK:
						this.opponentOption.setEnabled(false);
						this.scoreOption.setEnabled(false);
						this.variantOption.setEnabled(false);
						this.sizeOption.setEnabled(false);
						this.timerOption.setEnabled(false);
					break;
					case INVITE:
						// With losses 0 everything but the opponent stays editable; otherwise
						// every picker is locked.
						if ( GameManager.screenState.camera.losses == 0 )
						{
							this.opponentOption.setEnabled(false);
							this.scoreOption.setEnabled(true);
							this.variantOption.setEnabled(true);
							this.sizeOption.setEnabled(true);
							this.timerOption.setEnabled(true);
						}
						else {
							this.opponentOption.setEnabled(false);
							this.scoreOption.setEnabled(false);
							this.variantOption.setEnabled(false);
							this.sizeOption.setEnabled(false);
							this.timerOption.setEnabled(false);
						}
					break;
					default:
					break;
				}
			break;

			case NONE:
			break;
		}

		// The reset and re-layout run after the ranges and selections change, so geometry reflects
		// the new item counts.
		this.layout.reset();
		this.layout();
		return;
	}

	@Override public void release()
	{
		super.release();
		this.layout.unregister();
	}

	/**
	 * Only sets the flag; update acts on it and clears it each frame.
	 */
	public void markDirty()
	{
		this.dirty = true;
	}

	@Override public void clearLabels()
	{
		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MATCH )
		{
			// The key suffix is empty for snooker and "_" plus playerCount otherwise, so each
			// player count keeps its own saved picker choices. clearText saves under the same key,
			// and the two must stay in step.
			this.layout.restore(GameManager.screenData.gameType == Game.GameType.SNOOKER ? "" : "_" + GameManager.screenState.camera.playerCount);
		}

		super.clearLabels();
	}

	@Override public void clearText()
	{
		super.clearText();

		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MATCH )
		{
			this.layout.save(GameManager.screenData.gameType == Game.GameType.SNOOKER ? "" : "_" + GameManager.screenState.camera.playerCount);
		}
	}

	@Override public void draw( SpriteBatch renderer_param, float alpha )
	{
		super.draw(renderer_param, alpha);

		renderer_param.setColor(Colors.panelBackground.r, Colors.panelBackground.g, Colors.panelBackground.b, Colors.panelBackground.a * alpha);
		// Draws two background panels, one on each side of a unit-wide gap at centerX, each
		// panelWidth+borderWidth wide and one row high.
		renderer_param.draw(GameAssets.whiteTexture, this.centerX - this.unit / 2 - this.panelWidth - this.borderWidth, this.centerY - this.rowHeight / 2, this.panelWidth + this.borderWidth, this.rowHeight);
		renderer_param.draw(GameAssets.whiteTexture, this.centerX + this.unit / 2, this.centerY - this.rowHeight / 2, this.panelWidth + this.borderWidth, this.rowHeight);

		renderer_param.setColor(Colors.panelBorder.r, Colors.panelBorder.g, Colors.panelBorder.b, Colors.panelBorder.a * alpha);

		// Border bars are centred on each avatar's x position, so avatar positions must already be
		// set.
		renderer_param.draw(GameAssets.whiteTexture, avatars[0].posX - this.borderWidth / 2, this.centerY - this.rowHeight / 2, this.borderWidth, this.rowHeight);
		renderer_param.draw(GameAssets.whiteTexture, avatars[1].posX - this.borderWidth / 2, this.centerY - this.rowHeight / 2, this.borderWidth, this.rowHeight);

		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER && GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK )
		{
			// Quick matchmaking adds a marker under each name showing that player's rating, cast
			// to int, plus a centred heading.
			for (int i = 0; i < this.playerNames.length; i++)
			{
				renderer_param.draw(GameAssets.whiteTexture, this.playerNames[i].originX - this.markerWidth/2, this.quickY - this.markerHeight/2, this.markerWidth, this.markerHeight);
			}

			GameAssets.largeFont.setColor(Colors.text.r, Colors.text.g, Colors.text.b, Colors.text.a * alpha);
			GameAssets.largeFont.draw(renderer_param, ((int)MatchRating.getRating())+"", this.playerNames[0].originX, this.quickY + GameAssets.largeFont.getCapHeight()/2, 0, 1, false);
			GameAssets.largeFont.draw(renderer_param, ((int)MatchRating.opponentRating)+"", this.playerNames[1].originX, this.quickY + GameAssets.largeFont.getCapHeight()/2, 0, 1, false);

			GameAssets.mediumFont.setColor(Colors.text.r, Colors.text.g, Colors.text.b, Colors.text.a * alpha);
			GameAssets.mediumFont.draw(renderer_param, "Ranking", this.centerX, this.quickY + GameAssets.mediumFont.getCapHeight()/2, 0, 1, false);
		}

		this.layout.drawGroup(renderer_param, GameAssets.mediumFont, alpha);

		for (int i = 0; i < this.playerNames.length; i++)
		{
			TextLabel txt = this.playerNames[i];
			txt.draw(GameAssets.largeFont, Colors.text.r, Colors.text.g, Colors.text.b, Colors.text.a * alpha);
		}

		// Avatars are reset and rendered every frame with the screen's alpha.
		for (int i = 0; i < 2; i++)
		{
			this.avatars[i].reset();
			this.avatars[i].render(alpha);
		}

		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER )
		{
			int indicatorRadius = (int)(rowHeight/2);

			for (int i = 0; i < 2; i++)
			{
				// A quad rowHeight/2 wide, centred on the avatar, is drawn only while that
				// indicator's alpha is above zero.
				if ( indicators[i].alpha > 0 )
				{
					renderer_param.setColor(Colors.highlight.r, Colors.highlight.g, Colors.highlight.b, Colors.highlight.a * alpha * indicators[i].alpha);
					TableRenderer.drawQuad(GameAssets.buttonSaveIcon, avatars[i].posX - indicatorRadius/2, avatars[i].posY - indicatorRadius/2, indicatorRadius, indicatorRadius);
				}
			}
		}
	}

	@Override public float getTransitionTime()
	{
		return 0;
	}

	@Override public void layout()
	{
		super.layout();

		// Every size derives from the ball size. For example, ballSize 16 gives rowHeight 40, unit
		// 16, panelWidth 160 and borderWidth 64.
		this.rowHeight = 5*TableLayout.ballSize/2;
		this.unit = TableLayout.ballSize;
		this.panelWidth = 10*this.unit;
		this.borderWidth = 4*this.unit;
		this.centerX = TableLayout.centerXBound;
		this.centerY = TableLayout.lowerY - this.rowHeight / 2  - TableLayout.pocketSize;

		int marginX = TableLayout.ballSize + TableLayout.railWidth;

		int lowMidSlotSize = 9*TableLayout.ballSize;
		int highMidSlotSize = 16*TableLayout.ballSize;

		int midSpacing = TableLayout.ballSize/8;

		int totalMidSize = lowMidSlotSize + midSpacing + highMidSlotSize;

		// When the two picker columns (9 and 16 ball widths plus spacing) do not fit between the
		// margins, they stretch to the margins. offsetY holds the x where the first column ends.
		if (totalMidSize > TableLayout.rightBound - TableLayout.leftBound - 2*marginX)
		{
			this.layout.offsetX = TableLayout.leftBound + marginX;
			this.layout.maxX = TableLayout.rightBound - marginX;

			this.layout.minX = this.layout.offsetX + lowMidSlotSize;
			this.layout.offsetY = this.layout.minX;
			this.layout.minX += midSpacing;
		}
		else
		{
			// Otherwise the columns are centred. For example, bounds 0 and 1000 with ballSize 16
			// give total 402, offsetX 299, offsetY 443, minX 445 and maxX 701.
			this.layout.offsetX = TableLayout.leftBound/2 + TableLayout.rightBound/2 - totalMidSize/2;
			this.layout.minX = this.layout.offsetX + lowMidSlotSize + midSpacing;
			this.layout.offsetY = this.layout.offsetX + lowMidSlotSize;
			this.layout.maxX = this.layout.minX + highMidSlotSize;
		}

		this.layout.padding = TableLayout.ballSize/8;
		this.layout.topEdge = TableLayout.pocketY + TableLayout.railDepth + TableLayout.pocketSize;
		this.layout.bottomEdge = this.centerY - this.rowHeight / 2 - TableLayout.pocketSize;
		this.layout.layoutChildren();

		// With no picker content, the player row is centred in the space between the rail and
		// lowerY.
		if (this.layout.contentHeight == 0)
		{
			this.centerY = TableLayout.pocketY + TableLayout.railDepth + (TableLayout.lowerY - TableLayout.pocketY - TableLayout.railDepth)/2 + TableLayout.railDepth/2;
		}
		else if (this.layout.contentHeight < this.layout.bottomEdge - this.layout.topEdge)
		{
			// When the content fits, the leftover height is split into three equal gaps: above the
			// pickers, between the pickers and the row, and below the row. The pickers are then
			// laid out again with the new edges.
			int slackY = (int)((TableLayout.lowerY - TableLayout.pocketY - TableLayout.railDepth - this.layout.contentHeight -rowHeight)/3);
			this.centerY = TableLayout.lowerY - slackY - rowHeight/2;
			this.layout.topEdge = TableLayout.pocketY + TableLayout.railDepth + slackY;
			this.layout.bottomEdge = this.layout.topEdge + this.layout.contentHeight;
			this.layout.layoutChildren();
		}

		// Quick matchmaking shifts the row by one ball size and places the rating markers half a
		// ball plus half a marker beyond the row's edge. Each marker is twice as wide as it is
		// tall.
		if ( GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER && GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK )
		{
			this.centerY += TableLayout.ballSize;
			this.markerHeight = TableLayout.ballSize * 2;
			this.quickY = (int)(this.centerY - rowHeight/2 - TableLayout.ballSize/2 - markerHeight/2);
			this.markerWidth = (int)(2 * this.markerHeight);
		}

		for (int i = 0; i < 2; i++)
		{
			TextLabel txt = this.playerNames[i];

			// Each name sits at ±(unit/2 + panelWidth/2) from centerX, with slot 0 on the negative
			// side.
			txt.originX = this.centerX + (2*i - 1) * (this.unit/2 + this.panelWidth/2);
			txt.originY = this.centerY;

			this.indicators[i].posY = (int)txt.originY;
		}
	}

	@Override public void update()
	{
		super.update();
		this.layout.update();

		if ( this.dirty )
		{
			// A settings change while connected and with losses 0 clears both slots and
			// rebroadcasts, so both sides must pick slots again.
			if ( GameManager.screenState.camera.losses == 0 )
			{
				if ( GameManager.screenState.multiplayer.connected )
				{
					GameManager.screenState.multiplayer.localSlot = -1;
					GameManager.screenState.multiplayer.remoteSlot = -1;
					MultiplayerManager.matchmaker.reset();
					MultiplayerManager.matchmaker.broadcast();
				}
			}
		}
		this.dirty = false;

		switch (GameManager.screenState.camera.mode)
		{
			case NONE:
			break;
			case TOURNAMENT:
				this.status = Visibility.ACTIVE;
			break;
			case MATCH:
				this.status = Visibility.ACTIVE;
			break;
			case MULTIPLAYER:

				// Multiplayer shows the screen only when connected and no local slot is claimed.
				// Each indicator fades toward full while its side holds slot 0.
				this.status = (GameManager.screenState.multiplayer.localSlot < 0) && GameManager.screenState.multiplayer.connected ? Visibility.ACTIVE : Visibility.GONE;

				this.indicators[0].targetAlpha = GameManager.screenState.multiplayer.localSlot == 0 ? 1 : 0;
				this.indicators[1].targetAlpha = GameManager.screenState.multiplayer.remoteSlot == 0 ? 1 : 0;
				for (int i = 0; i < this.indicators.length; i++)
				{
					this.indicators[i].active = true;
					this.indicators[i].update();
				}

			break;
		}
	}


	/**
	 * Shared by the subtitle, which shows it in several multiplayer and tournament states.
	 */
	Label summary;

	public TextLabel[] playerNames;
	PlayerIndicator[] indicators;

	public FadingIcon[] avatars;

	public WheelGroup layout;

	WheelPicker opponentOption, scoreOption, variantOption, sizeOption, timerOption;

	/**
	 * These are set by layout() and read by draw and the avatar animators.
	 */
	float unit, panelWidth, borderWidth;
	float rowHeight, centerX, centerY;
	int markerHeight, markerWidth, quickY;

	/**
	 * Set by markDirty and cleared at the end of each update.
	 */
	boolean dirty;
}
