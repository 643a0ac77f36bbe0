/*
 * Practice ruleset over 22 ball indices: 0, fifteen at 1 to 15, and six at 16 to 21, where index
 * minus 14 gives a phase value of 2 to 7. The constructor builds per-ball placement templates, and
 * startFrame resets and parks balls. During a shot, checkFouls, onFirstHit and onBallPocketed set
 * input.soundPlayed when an event misses the current target, and placeBall sets it on busy input;
 * once set, resolveShot skips scoring and colour respotting. RoundState carries synced, active and
 * phase, which decide what counts, while updateBallTargets and updateColourTargets rebuild immune
 * and joined from the pocketed flags.
 */
package com.talvario.total.ruleset.snooker;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import app.ai.BattleCommands;
import shot.ShotContext;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import ruleset.Ruleset;
import placement.MoveTemplate;
import placement.MoveTemplate.MoveType;

public class SnookerPracticeRuleset extends Ruleset
{
	/**
	 * Highest of balls 1 to 15 that startFrame keeps in play: 6, 10 or 15 from camera.shots, and
	 * unchanged for any other value.
	 */
	public int lastTargetBall;
	public int colourLimit = 7;
	public int spotLimit = 12;

	/**
	 * Only a pocketed ball above 15 can stay immune, and only while rules.synced is true; every
	 * other index gets false. Index 0 is never touched.
	 */
	public void updateBallTargets(TouchHistory touches, RoundState rules)
	{
		for (int i = 1; i < touches.points.length; i++)
		{
			if (touches.points[i].pocketed)
			{
				if (i <= 15) rules.immune[i] = false;
				else rules.immune[i] = rules.synced;
			}
			else
			{
				rules.immune[i] = false;
			}
		}
	}

	/**
	 * Sets active only when none of balls 1 to 15 is flagged pocketed, then picks phase as the
	 * lowest i in 2..7 whose ball 14 + i is flagged, or 8 if none. Flags on balls 18 and 20 give
	 * phase 4. When synced, joined marks only flagged balls above 15; otherwise it marks flagged
	 * balls 1 to 15, plus, while active, just ball 14 + phase.
	 */
	public void updateColourTargets(TouchHistory touches, RoundState rules)
	{
		rules.active = true;
		for (int i = 1; i <= 15; i++) if (touches.points[i].pocketed) rules.active = false;

		if (rules.active)
		{
			rules.phase = 8;
			// Counting down lets the lowest flagged index win; ball 16 maps to phase 2 and ball 21
			// to phase 7.
			for (int i = 7; i >= 2; i--) if (touches.points[i + 14].pocketed) rules.phase = i;
		}

		for (int i = 1; i < touches.points.length; i++)
		{
			if (touches.points[i].pocketed)
			{
				if (rules.synced)
				{
					if (i <= 15) rules.joined[i] = false;
					else rules.joined[i] = true;
				}
				else
				{
					if (i <= 15) rules.joined[i] = true;
					else if (rules.active) rules.joined[i] = i - 14 == rules.phase;
					else rules.joined[i] = false;
				}
			}
			else
			{
				rules.joined[i] = false;
			}
		}
	}

	public SnookerPracticeRuleset()
	{
		// Builds one template list per ball index. Ball 0 gets one NEAR template at leftEdgeX
		// minus pocketCenterRadius, balls 1 to 15 depend on camera.points, and balls 16 to 21 get
		// ordered lists over six anchors.
		ballCount = 22;
		slotCount = 7;

		moveTemplates = new MoveTemplate[ballCount][];
		moveTemplates[0] = new MoveTemplate[1];
		moveTemplates[0][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX - MatchController.physics.pocketCenterRadius, 0, 0), 0, 0, 2);

		double trianglePosition;
		int triangleRows;
		int triangleIndex;

		switch (GameManager.screenState.camera.points)
		{
			case 0:
				// Layout 0 is a five-row triangle filling indices 1 to 15 row by row (1+2+3+4+5 =
				// 15); each template carries row r and the offset 2c - r, so row 2 gets offsets
				// -2, 0 and 2.
				trianglePosition = MatchController.physics.halfRailWidth + 2 * Ball.radius + 0.005;
				triangleRows = 5;
				triangleIndex = 1;
				for (int r = 0; r < triangleRows; r++)
				for (int c = 0; c <= r; c++)
				{
					moveTemplates[triangleIndex] = new MoveTemplate[1];
					moveTemplates[triangleIndex][0] = new MoveTemplate(MoveType.NEAR, new Vector3(trianglePosition, 0, 0), r, 2 * c - r, 0);
					triangleIndex++;
				}
				break;
			case 1:
				// Layout 1 is a line along x: ball 1 sits one step of (rightEdgeX -
				// halfRailWidth)/5 beyond rightEdgeX, balls 2 to 5 step back toward halfRailWidth,
				// 6 to 13 sit at 8/9 down to 1/9 of halfRailWidth, and 14 and 15 at -1/9 and -2/9
				// of it.
				moveTemplates[1] = new MoveTemplate[1];
				moveTemplates[1][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.rightEdgeX + (MatchController.physics.rightEdgeX - MatchController.physics.halfRailWidth) / 5, 0, 0), 0, 0, 0);
				for (int i = 2; i < 6; i++)
				{
					moveTemplates[i] = new MoveTemplate[1];
					moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.rightEdgeX - (i - 1) * (MatchController.physics.rightEdgeX - MatchController.physics.halfRailWidth) / 5, 0, 0), 0, 0, 0);
				}
				for (int i = 6; i < 6 + 8; i++)
				{
					moveTemplates[i] = new MoveTemplate[1];
					moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.halfRailWidth - (i - 5) * MatchController.physics.halfRailWidth / 9, 0, 0), 0, 0, 0);
				}
				for (int i = 0; i <= 1; i++)
				{
					moveTemplates[14 + i] = new MoveTemplate[1];
					moveTemplates[14 + i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(-(14 - 13 + i) * MatchController.physics.halfRailWidth / 9, 0, 0), 0, 0, 0);
				}
				break;
		}

		// Anchor order matters: ball 16 + k uses anchors[k] as its own spot, so k = 0 and 1 sit
		// either side of leftEdgeX by pocketCenterRadius, 2 is at leftEdgeX, 3 the origin, 4
		// halfRailWidth and 5 rightEdgeX.
		Vector3[] anchors = new Vector3[] { new Vector3(MatchController.physics.leftEdgeX, -MatchController.physics.pocketCenterRadius, 0), new Vector3(MatchController.physics.leftEdgeX, MatchController.physics.pocketCenterRadius, 0), new Vector3(MatchController.physics.leftEdgeX, 0, 0), new Vector3(0, 0, 0), new Vector3(MatchController.physics.halfRailWidth, 0, 0), new Vector3(MatchController.physics.rightEdgeX, 0, 0) };
		// The same ON template objects go into several ball lists, so changing one changes it for
		// every ball that lists it.
		MoveTemplate[] encircleMoves = new MoveTemplate[anchors.length];
		for (int i = 0; i < anchors.length; i++)
		{
			encircleMoves[i] = new MoveTemplate(MoveType.ON, anchors[i], 0, 0, 0);
		}

		// Each list starts with the ball's own anchor, then the other anchors from index 5 down,
		// then an ABOVE template at its own anchor; balls 20 and 21 add a BELOW one as an eighth
		// entry.
		moveTemplates[16] = new MoveTemplate[7];
		moveTemplates[16][0] = encircleMoves[0];
		moveTemplates[16][1] = encircleMoves[5];
		moveTemplates[16][2] = encircleMoves[4];
		moveTemplates[16][3] = encircleMoves[3];
		moveTemplates[16][4] = encircleMoves[2];
		moveTemplates[16][5] = encircleMoves[1];
		moveTemplates[16][6] = new MoveTemplate(MoveType.ABOVE, anchors[0], 0, 0, 0);

		moveTemplates[17] = new MoveTemplate[7];
		moveTemplates[17][0] = encircleMoves[1];
		moveTemplates[17][1] = encircleMoves[5];
		moveTemplates[17][2] = encircleMoves[4];
		moveTemplates[17][3] = encircleMoves[3];
		moveTemplates[17][4] = encircleMoves[2];
		moveTemplates[17][5] = encircleMoves[0];
		moveTemplates[17][6] = new MoveTemplate(MoveType.ABOVE, anchors[1], 0, 0, 0);

		moveTemplates[18] = new MoveTemplate[7];
		moveTemplates[18][0] = encircleMoves[2];
		moveTemplates[18][1] = encircleMoves[5];
		moveTemplates[18][2] = encircleMoves[4];
		moveTemplates[18][3] = encircleMoves[3];
		moveTemplates[18][4] = encircleMoves[1];
		moveTemplates[18][5] = encircleMoves[0];
		moveTemplates[18][6] = new MoveTemplate(MoveType.ABOVE, anchors[2], 0, 0, 0);

		moveTemplates[19] = new MoveTemplate[7];
		moveTemplates[19][0] = encircleMoves[3];
		moveTemplates[19][1] = encircleMoves[5];
		moveTemplates[19][2] = encircleMoves[4];
		moveTemplates[19][3] = encircleMoves[2];
		moveTemplates[19][4] = encircleMoves[1];
		moveTemplates[19][5] = encircleMoves[0];
		moveTemplates[19][6] = new MoveTemplate(MoveType.ABOVE, anchors[3], 0, 0, 0);

		moveTemplates[20] = new MoveTemplate[8];
		moveTemplates[20][0] = encircleMoves[4];
		moveTemplates[20][1] = encircleMoves[5];
		moveTemplates[20][2] = encircleMoves[3];
		moveTemplates[20][3] = encircleMoves[2];
		moveTemplates[20][4] = encircleMoves[1];
		moveTemplates[20][5] = encircleMoves[0];
		moveTemplates[20][6] = new MoveTemplate(MoveType.ABOVE, anchors[4], 0, 0, 0);
		moveTemplates[20][7] = new MoveTemplate(MoveType.BELOW, anchors[4], 0, 0, 0);

		moveTemplates[21] = new MoveTemplate[8];
		moveTemplates[21][0] = encircleMoves[5];
		moveTemplates[21][1] = encircleMoves[4];
		moveTemplates[21][2] = encircleMoves[3];
		moveTemplates[21][3] = encircleMoves[2];
		moveTemplates[21][4] = encircleMoves[1];
		moveTemplates[21][5] = encircleMoves[0];
		moveTemplates[21][6] = new MoveTemplate(MoveType.ABOVE, anchors[5], 0, 0, 0);
		moveTemplates[21][7] = new MoveTemplate(MoveType.BELOW, anchors[5], 0, 0, 0);
	}

	@Override
	public void resolveShot(RoundState rules, TouchHistory touches, PlayerState input, ShotContext context, Frame frame)
	{
		// The gain is added to context.round.streak and written to rules.streak. When synced, it
		// is the selected ball's value if the event ball's slot was used. When not synced and not
		// active, it is levels[1], which also sets synced. While active, it is phase, provided the
		// slot of ball 14 + phase was used.
		super.resolveShot(rules, touches, input, context, frame);

		if (!input.soundPlayed)
		{
			if (context.round.synced)
			{
				if (context.events.ballIndex > 0 && input.slotUsed[context.events.ballIndex]) rules.streak = context.round.streak + BattleCommands.selectedUnit().ballValues[input.selectedIndex];
			}
			else
			{
				if (!context.round.active)
				{
					if (input.levels[1] > 0)
					{
						rules.streak = context.round.streak + input.levels[1];
						rules.synced = true;
					}
				}
				else if (input.slotUsed[14 + context.round.phase]) rules.streak = context.round.streak + context.round.phase;
			}

			// A colour ball 14 + i with a used slot is reset unless the round is active, unsynced
			// and on phase i; with phase 3 and slots 17 and 19 used, only ball 19 is reset.
			for (int i = 7; i > 1; i--)
				if (input.slotUsed[14 + i])
					if (!context.round.active || context.round.phase != i || context.round.synced) resetBall(touches, 14 + i);
		}

		// Ball 0 is reset whenever its slot was used, even after soundPlayed is set.
		if (input.slotUsed[0]) resetBall(touches, 0);

		// flipped is set for every ball before the target updates. updateRoundState runs last so it
		// sees both updates.
		for (int i = 0; i < touches.points.length; i++)
			rules.flipped[i] = true;

		// updateBallTargets reads rules.synced, which the levels[1] branch above may just have
		// set.
		updateBallTargets(touches, rules);
		updateColourTargets(touches, rules);
		updateRoundState(touches, rules);
	}

	@Override
	public void checkFouls(RoundState rules, TouchHistory touches, PlayerState input, ShotContext context)
	{
		// An unset selection (-1) is the only condition checked here, and it blocks scoring for
		// the shot.
		if (input.selectedIndex == -1) input.soundPlayed = true;
	}

	@Override
	public void placeBall(int player, RoundState rules, TouchHistory touches, PlayerState input)
	{
		// turnLocked and the streak reset apply on both branches.
		rules.turnLocked = true;

		if (!input.busy)
		{
			// With synced cleared first, updateBallTargets sets immune to false for every index,
			// and updateColourTargets works out active, phase and joined the unsynced way.
			rules.synced = false;
			updateColourTargets(touches, rules);
			updateBallTargets(touches, rules);
			MatchController.currentShot().input.ballIndex = -1;
			MatchController.currentShot().input.immuneHit = false;
		}
		else input.soundPlayed = true;
		rules.streak = 0;
	}

	@Override
	public void onShotTaken(RoundState rules, TouchHistory touches, PlayerState input, ShotContext context)
	{
	}

	@Override
	public void startFrame(SampleBuffer samples, RoundState rules, TouchHistory touches)
	{
		super.startFrame(samples, rules, touches);

		// Clears every pocketed flag, then resets each ball and marks it flipped.
		for (int i = 0; i < touches.points.length; i++)
			touches.points[i].pocketed = false;

		for (int i = 0; i < touches.points.length; i++)
		{
			resetBall(touches, i);
			rules.flipped[i] = true;
		}

		switch (GameManager.screenState.camera.shots)
		{
			// A camera.shots value outside 0 to 2 keeps the previous lastTargetBall, which starts
			// at 0; at 0 the loop below parks all fifteen.
			case 0: lastTargetBall = 6; break;
			case 1: lastTargetBall = 10; break;
			case 2: lastTargetBall = 15; break;
		}
		// Balls above lastTargetBall are parked at cushions[4].endpoint. Difficulty 0 parks balls
		// 7..15, nine balls.
		for (int i = lastTargetBall + 1; i <= 15; i++)
		{
			touches.points[i].pocketed = false;
			touches.points[i].position.copyFrom(MatchController.physics.cushions[4].endpoint);
		}
	}

	@Override
	public void onPreStroke(RoundState rules, TouchHistory touches, PlayerState input)
	{
		super.onPreStroke(rules, touches, input);
	}

	@Override
	public void onFirstHit(TouchHistory touches, PlayerState input, ShotContext context, Contact contact)
	{
		super.onFirstHit(touches, input, context, contact);

		// The hit passes, leaving soundPlayed unchanged, when synced and the selected ball is the
		// event ball with a value other than 1; or unsynced, active and the selected value equals
		// phase; or unsynced, not active and the value is 1. The value comes from
		// input.selectedIndex, not from the contacted ball.
		if (context.round.synced)
		{
			if (BattleCommands.selectedUnit().ballValues[input.selectedIndex] != 1 && context.events.ballIndex >= 0 && input.selectedIndex == context.events.ballIndex) return;
		}
		else
		{
			if (context.round.active)
			{
				if (BattleCommands.selectedUnit().ballValues[input.selectedIndex] == context.round.phase) return;
			}
			else if (BattleCommands.selectedUnit().ballValues[input.selectedIndex] == 1) return;
		}

		input.soundPlayed = true;
	}

	@Override
	public void onBallPocketed(TouchHistory touches, PlayerState input, ShotContext context, Contact contact)
	{
		super.onBallPocketed(touches, input, context, contact);

		// Ball 0 going down always sets soundPlayed. Any other ball passes if synced and it is the
		// event ball, if active and its value equals phase, or if neither and its value is 1; the
		// value is read from ballValues by ball number.
		if (contact.ball.ballNumber != 0)
		{
			if (context.round.synced)
			{
				if (contact.ball.ballNumber == context.events.ballIndex) return;
			}
			else
			{
				if (context.round.active)
				{
					if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber] == context.round.phase) return;
				}
				else if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber] == 1) return;
			}
		}

		input.soundPlayed = true;
	}
}
