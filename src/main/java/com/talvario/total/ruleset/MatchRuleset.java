package com.talvario.total.ruleset;

import app.assets.SaveManager;
import app.game.GameManager;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.TouchHistory;
import app.stats.StatStore;
import billiards.physics.Frame;
import com.talvario.total.Game;
import ruleset.Ruleset;
import shot.ShotContext;

/**
 * A ruleset played as a match between two sides.
 */
public class MatchRuleset extends Ruleset
{
	/** Read by MatchController.startNewFrame when a new frame is racked. */
	public boolean freeRerack;

	/**
	 * Counts a pool shot in the statistics as the snooker rulesets count theirs (which this leaves
	 * to them): the shot for its shooter, and for the player a shot that potted a ball or none,
	 * the first pot earning its achievement. Replays and the computer's trials are not counted.
	 */
	@Override
	public void resolveShot(RoundState round, TouchHistory table, PlayerState player, ShotContext shot, Frame frame)
	{
		super.resolveShot(round, table, player, shot, frame);
		if (frame.replaying || GameManager.screenData.gameType != Game.GameType.POOL)
			return;
		StatStore.addCount("shots", 1, shot.round.timer);
		if (player.count > 0)
		{
			StatStore.addNumerator("pots", 1, shot.round.timer);
			if (shot.round.timer == 0)
				SaveManager.advanceTournament("first_pot");
		}
		else
			StatStore.addDenominator("pots", 1, shot.round.timer);
	}
}
