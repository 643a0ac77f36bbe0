/*
 * Applies a 16-cell match ruleset on top of MatchRuleset. The constructor places cell 0 at the
 * left edge and cells 1–15 in a five-row triangle. It also sorts the cells into four groups that
 * every other method reads through ballGroups. The shot hooks (onShotTaken, onFirstHit,
 * onBallPocketed, checkFouls) set flags on PlayerState. resolveShot reads those flags, together
 * with player.levels, to build the next RoundState: whose turn it is (timer), which group each
 * side owns (turnOrder), respot or rerack, and then joined, immune and scores. The cell-8 gate on
 * bonuses appears in several methods and must stay identical in all of them.
 */
package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import shot.ShotContext;
import avoidance.SteeringPlanner;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import com.talvario.total.ruleset.MatchRuleset;
import placement.MoveTemplate;

public class WorldRulesMatchRuleset extends MatchRuleset
{
    public int targetScore = 6;
    public int winMargin = 8;

    /**
     * Builds the two tables that the rest of the class indexes by cell number, each with 16
     * entries. Every loop over history.points indexes ballGroups by the same j, so history.points
     * must not be longer than 16.
     */
    public WorldRulesMatchRuleset()
    {
        ballCount = 16;
        active = true;

        moveTemplates = new MoveTemplate[ballCount][];
        moveTemplates[0] = new MoveTemplate[1];
        // Cell 0 gets its own template at leftEdgeX, with a last argument of 2, while every rack
        // cell below uses 0.
        moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0, 0), 0, 0, 2);

        // spacing is the x coordinate shared by all fifteen rack templates: rightSideX moved in by
        // one cell diameter. For example, rightSideX 10 with radius 0.5 gives 9.
        double spacing = MatchController.physics.rightSideX - (Ball.radius * 2);

        // Each rack cell gets a one-entry array. Only index 0 is filled below, so a cell missing
        // from the assignments would keep a null entry.
        for (int i = 1; i < ballCount; i++)
            moveTemplates[i] = new MoveTemplate[1];

        // The fourth argument runs from 0 to 4, and row n holds n+1 cells whose fifth argument
        // steps by 2 from −n to n. That gives 1+2+3+4+5 = 15 cells, with cell 8 at offset 0 of row
        // 2.
        moveTemplates[1][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 0, 0, 0);

        moveTemplates[9][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 1, -1, 0);
        moveTemplates[2][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 1, 1, 0);

        moveTemplates[3][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 2, -2, 0);
        moveTemplates[8][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 2, 0, 0);
        moveTemplates[10][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 2, 2, 0);

        moveTemplates[11][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 3, -3, 0);
        moveTemplates[4][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 3, -1, 0);
        moveTemplates[12][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 3, 1, 0);
        moveTemplates[5][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 3, 3, 0);

        moveTemplates[6][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 4, -4, 0);
        moveTemplates[13][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 4, -2, 0);
        moveTemplates[14][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 4, 0, 0);
        moveTemplates[7][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 4, 2, 0);
        moveTemplates[15][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(spacing, 0, 0), 4, 4, 0);

        // Group 0 is cell 0, group 1 is cells 1–7, group 3 is cell 8 alone and group 2 is cells
        // 9–15. Groups 1 and 2 hold seven cells each, which is where every comparison with 7 comes
        // from.
        ballGroups = new int[ballCount];
        ballGroups[0] = 0;

        for (int i = 1; i < 8; i++)
            ballGroups[i] = 1;
        ballGroups[8] = 3;
        for (int i = 9; i < ballCount; i++)
            ballGroups[i] = 2;
    }

    /**
     * Writes the next state into roundFrom, reading the state after the shot from
     * shotContext.round and the flags left on player by the hooks. With no events, only a pending
     * victory is handled. Otherwise a decision tree sets turn, groups and streak, then cells are
     * counted and respotted. Both paths end by recomputing joined, immune and scores.
     */
    @Override
    public void resolveShot(RoundState roundFrom, TouchHistory history, PlayerState player, ShotContext shotContext, Frame frame)
    {
        super.resolveShot(roundFrom, history, player, shotContext, frame);

        roundFrom.scores[0] = 0;
        roundFrom.scores[1] = 0;

        // Without events, only a victory is acted on: cell 0 is respotted and timer and
        // suddenDeath carry over unchanged.
        if (shotContext.events.isEmpty())
        {
            if (shotContext.round.victory)
            {
                resetBall(history, 0);

                RoundState current = shotContext.round;

                roundFrom.timer = current.timer;
                // flipped[0] = true with roundIndex = 1 goes with every respot or rerack in this
                // class.
                roundFrom.flipped[0] = true;
                roundFrom.roundIndex = 1;
                roundFrom.suddenDeath = current.suddenDeath;

                updateValidMoves(history, roundFrom);
                SteeringPlanner.avoidCollisions(roundFrom, history);
            }
        }
        else
        {
            // These two flags take effect only after the bonus counts below, and only while
            // roundFrom.ready stays false; rerack wins over respotCue.
            boolean respotCue = false;
            boolean rerack = false;

            // This requires paused, no pending action, a hit cell, and (extraTurns == 0 or
            // levels[extraTurns] > 0). This class only sets extraTurns
            // to 1 or 2, and those index levels by group.
            if ((shotContext.round.paused) && !player.hasPendingAction() && (shotContext.events.ballIndex >= 0) &&
                ((shotContext.round.extraTurns == 0) || (player.levels[shotContext.round.extraTurns] > 0)))
            {
                // The shooter (index timer) gets the group of the cell the events name, and the
                // other side gets (g % 2) + 1. Group 1 gives 2 and group 2 gives 1, but cell 8
                // (group 3) gives 2 and cell 0 gives 1.
                roundFrom.turnOrder[shotContext.round.timer] = this.ballGroups[shotContext.events.ballIndex];
                roundFrom.turnOrder[(shotContext.round.timer + 1) % 2] = (((roundFrom.turnOrder[shotContext.round.timer]) % 2) + 1);
            }

            // slotUsed[0] asks for a respot of cell 0 whatever the branches below decide.
            if (player.slotUsed[0])
                respotCue = true;

            // On a finished round there are three cases. A group-3 pot (cell 8 only) reracks with
            // the same shooter. levelUp from checkFouls reracks under sudden death with the turn
            // passing. Otherwise levels decide between respot, keeping the turn or passing it.
            if (shotContext.round.finished)
            {
                if (player.levels[3] == 1)
                {
                    roundFrom.suddenDeath = shotContext.round.suddenDeath;
                    roundFrom.timer = shotContext.round.timer;
                    roundFrom.finished = true;
                    rerack = true;
                    respotCue = true;
                }
                else if (!player.levelUp)
                {
                    if (player.levels[0] == 1)
                    {
                        respotCue = true;
                        // (t + 1) % 2 toggles the side: 0 gives 1 and 1 gives 0.
                        roundFrom.timer = (shotContext.round.timer + 1) % 2;
                    }
                    else if ((player.levels[1] > 0) ||
                            (player.levels[2] > 0))
                    {
                        roundFrom.timer = shotContext.round.timer;
                        roundFrom.suddenDeath = shotContext.round.suddenDeath;
                        updateStreak(roundFrom, shotContext.round.streak,
                                        shotContext.round.streak + 1);

                        // The three tests below are mutually exclusive. With both groups potted,
                        // extraTurns keeps its value. With one group, extraTurns becomes that
                        // group number, which the assignment check at the top then uses to index
                        // levels.
                        if ((player.levels[1] > 0) && (player.levels[2] > 0))
                        {
                            roundFrom.paused = true;
                        }

                        if ((player.levels[1] > 0) && (player.levels[2] == 0))
                        {
                            roundFrom.paused = true;
                            roundFrom.extraTurns = 1;
                        }

                        if ((player.levels[1] == 0) && (player.levels[2] > 0))
                        {
                            roundFrom.paused = true;
                            roundFrom.extraTurns = 2;
                        }
                    }
                    else
                    {
                        // Without sudden death the turn passes; under it, the same side keeps
                        // shooting.
                        if (shotContext.round.suddenDeath)
                        {
                            roundFrom.timer = shotContext.round.timer;
                        }
                        else
                        {
                            roundFrom.timer = shotContext.round.timer;
                            roundFrom.timer = (roundFrom.timer + 1) % 2;
                        }
                    }
                }
                else
                {
                    // levelUp forces sudden death and a rerack, with the turn going to the other
                    // side.
                    roundFrom.suddenDeath = true;
                    rerack = true;
                    respotCue = true;
                    roundFrom.timer = (shotContext.round.timer + 1) % 2;
                    roundFrom.finished = true;
                }
            }
            else
            {
                // Outside a finished round, levels[3] == 1 means cell 8 was potted, since group 3
                // holds only that cell.
                if (player.levels[3] == 1)
                {
                    // A pending action or an unjoined cell 8 hands the turn to the other side.
                    // timer and dirty both name the side chosen, and ready blocks the respot step
                    // below in both cases.
                    if (player.hasPendingAction() || (!shotContext.round.joined[8]))
                    {
                        roundFrom.timer = (shotContext.round.timer + 1) % 2;
                        roundFrom.dirty = (shotContext.round.timer + 1) % 2;
                        roundFrom.ready = true;
                    }
                    else
                    {
                        roundFrom.timer = shotContext.round.timer;
                        roundFrom.dirty = shotContext.round.timer;
                        roundFrom.ready = true;

                        // This point survives because scores were zeroed above and the final loop
                        // only adds to them.
                        roundFrom.scores[roundFrom.timer]++;
                        updateStreak(roundFrom, shotContext.round.streak,
                                        shotContext.round.streak + 1);
                    }
                }
                else if (player.hasPendingAction())
                {
                    // hitBottom (no ball hit, or a shot played out of time) turns a pending
                    // action into victory. The turn passes under sudden death either way.
                    if (player.hitBottom)
                    {
                        roundFrom.victory = true;
                    }
                    roundFrom.timer = (shotContext.round.timer + 1) % 2;
                    roundFrom.suddenDeath = true;
                }
                else
                {
                    // The shooter already owns a group. Any pot from groups 1 or 2 keeps the turn,
                    // but the streak grows only by the count in the shooter's own group. For
                    // example, owning group 2 with levels {_,1,0} keeps the turn and adds 0.
                    if (shotContext.round.turnOrder[shotContext.round.timer] != 0)
                    {
                        if ((player.levels[1] + player.levels[2]) > 0)
                        {
                            roundFrom.suddenDeath = shotContext.round.suddenDeath;
                            roundFrom.timer = shotContext.round.timer;
                            updateStreak(roundFrom, shotContext.round.streak,
                                            shotContext.round.streak +
                                            player.levels[shotContext.round.turnOrder[shotContext.round.timer]]);
                        }
                        else
                        {
                            if (!shotContext.round.suddenDeath)
                            {
                                roundFrom.timer = shotContext.round.timer;
                                roundFrom.timer = (roundFrom.timer + 1) % 2;
                            }
                            else
                            {
                                roundFrom.timer = shotContext.round.timer;
                            }
                        }
                    }
                    else
                    {
                        // No group is owned yet. For non-negative levels exactly one of the four
                        // tests runs: both groups potted pauses without assigning, one group
                        // assigns it to the shooter, and none passes or keeps the turn by
                        // suddenDeath.
                        if ((player.levels[1] > 0) && (player.levels[2] > 0))
                        {
                            // paused is what the assignment block at the top of this branch tests,
                            // so a double pot leaves the choice of group to that block.
                            roundFrom.paused = true;
                            roundFrom.timer = shotContext.round.timer;
                            roundFrom.suddenDeath = shotContext.round.suddenDeath;
                            updateStreak(roundFrom, shotContext.round.streak,
                                            shotContext.round.streak + 1);
                        }
                        if ((player.levels[1] > 0) && (player.levels[2] == 0))
                        {
                            roundFrom.turnOrder[shotContext.round.timer] = 1;
                            roundFrom.turnOrder[(shotContext.round.timer + 1) % 2] = 2;
                            roundFrom.timer = shotContext.round.timer;
                            roundFrom.suddenDeath = shotContext.round.suddenDeath;
                            updateStreak(roundFrom, shotContext.round.streak,
                                            shotContext.round.streak +
                                            player.levels[1]);
                        }
                        if ((player.levels[1] == 0) && (player.levels[2] > 0))
                        {
                            roundFrom.turnOrder[shotContext.round.timer] = 2;
                            roundFrom.turnOrder[(shotContext.round.timer + 1) % 2] = 1;
                            roundFrom.timer = shotContext.round.timer;
                            roundFrom.suddenDeath = shotContext.round.suddenDeath;
                            updateStreak(roundFrom, shotContext.round.streak,
                                            shotContext.round.streak +
                                            player.levels[2]);
                        }
                        if ((player.levels[1] == 0) && (player.levels[2] == 0))
                        {
                            if (shotContext.round.suddenDeath)
                            {
                                roundFrom.timer = shotContext.round.timer;
                            }
                            else
                            {
                                roundFrom.timer = shotContext.round.timer;
                                roundFrom.timer = (roundFrom.timer + 1) % 2;
                            }
                        }
                    }
                }
            }

            // Count the cells of groups 1 to 3 still on the table.
            for (int i = 0; i < 3; i++)
            {
                roundFrom.bonuses[i + 1] = 0;
                // j starts at 1, so cell 0 never counts. Groups 1 and 2 range from 0 to 7, and
                // group 3 from 0 to 1.
                for (int j = 1; j < history.points.length; j++)
                {
                    if ((ballGroups[j] == i + 1) && (!history.points[j].pocketed))
                        roundFrom.bonuses[i + 1]++;
                }
            }

            // ready is set only in the cell-8 branch above; it skips both rerack and respot.
            if (!roundFrom.ready)
            {
                if (rerack)
                {
                    resetAllCells(history);
                    roundFrom.flipped[0] = true;
                    roundFrom.roundIndex = 1;
                }
                else if (respotCue)
                {
                    resetBall(history, 0);
                    roundFrom.flipped[0] = true;
                    roundFrom.roundIndex = 1;
                }
            }

            // joined is refreshed with the new turnOrder and bonuses before the planner reads the
            // state.
            updateValidMoves(history, roundFrom);
            SteeringPlanner.resolveAgentOrdering(roundFrom, history);

            // With a pending action and no respot, a heading chosen by findBestHeading (selected
            // set) becomes a victory. With a respot, only avoidCollisions runs.
            if (player.hasPendingAction())
            {
                if (!respotCue)
                {
                    SteeringPlanner.findBestHeading(roundFrom, history, true);
                    if (roundFrom.selected)
                        roundFrom.victory = true;
                }
                else
                {
                    SteeringPlanner.avoidCollisions(roundFrom, history);
                }
            }
        }

        // This runs for both paths. updateSelectableCells and the score loop read the turnOrder
        // and bonuses set above.
        updateValidMoves(history, roundFrom);
        updateSelectableCells(history, roundFrom);

        updateRoundState(history, roundFrom);

        // For example, turnOrder {2, 1} with bonuses[1] = 3 and bonuses[2] = 5 adds 5 to scores[0]
        // and 3 to scores[1]. A side whose turnOrder is 0 adds nothing.
        for (int i = 0; i < 2; i++)
        {
            if (roundFrom.turnOrder[i] != 0)
                roundFrom.scores[i] += roundFrom.bonuses[roundFrom.turnOrder[i]];
        }
    }

    /**
     * Derives further player flags from those the hooks set during the shot and from levels. With
     * no events it returns right after super, so none are set.
     */
    @Override
    public void checkFouls(RoundState roundPre, TouchHistory history, PlayerState player, ShotContext shotContext)
    {
        super.checkFouls(roundPre, history, player, shotContext);

        if (shotContext.events.isEmpty())
            return;

        // No cell was both knocked and joined (movedRight is set in onShotTaken) and nothing is
        // selected. resolveShot then turns a pending action into a victory.
        if (!player.movedRight
            && (player.selectedIndex == -1))
            player.hitBottom = true;

        if (shotContext.round.finished)
        {
            // levelUp needs no pot from groups 1–3 and depth below 4. resolveShot then reracks
            // under sudden death.
            if ((player.levels[1] <= 0) && (player.levels[2] <= 0) && (player.levels[3] <= 0) && (player.depth < 4))
                player.levelUp = true;
        }

        if ((!shotContext.round.finished) && (!shotContext.round.muted) && (!player.mirrored))
        {
            if ((player.levels[0] == 0) && (player.levels[1] == 0) && (player.levels[2] == 0) && (player.levels[3] == 0))
            {
                player.dropPending = true;
            }
        }

        // findBestHeading runs on roundPre, and movedUp is set only if its chosen focus is the
        // same cell the events name.
        if (!player.hasPendingAction() && player.count == 0 && shotContext.round.bonusActive)
        {
            if ((shotContext.events.ballIndex >= 0))
            {
                SteeringPlanner.findBestHeading(roundPre, history, true);
                if (roundPre.selected && (roundPre.focus == shotContext.events.ballIndex))
                    player.movedUp = true;
            }
        }
    }

    @Override
    public void startFrame(SampleBuffer buffer, RoundState round, TouchHistory history)
    {
        super.startFrame(buffer, round, history);
        // A new frame reracks the table and sets finished, the same as the cell-8 paths in
        // resolveShot.
        resetAllCells(history);
        round.flipped[0] = true;
        round.roundIndex = 1;
        round.finished = true;
    }

    @Override
    public void onPreStroke(RoundState round, TouchHistory history, PlayerState player)
    {
        super.onPreStroke(round, history, player);
    }

    /**
     * Flags here are set only when there are events and no result is pending. selectedIndex must
     * be a valid cell index at this point, because knocked and joined are indexed by it.
     */
    @Override
    public void onFirstHit(TouchHistory history, PlayerState player, ShotContext shotContext, Contact oldContact)
    {
        super.onFirstHit(history, player, shotContext, oldContact);
        if (shotContext.events.isEmpty())
            return;

        if (!player.hasPendingResult())
        {
            if (shotContext.round.knocked[player.selectedIndex] && !player.slotLocked[0])
                player.movedLeft = true;

            // capturedTop needs: no knocked-and-joined cell yet, a round not finished, the
            // selected cell not joined, and events naming a different cell.
            if (!player.movedRight & !shotContext.round.finished
                    && !shotContext.round.joined[player.selectedIndex]
                    && shotContext.events.ballIndex != player.selectedIndex)
                player.capturedTop = true;
        }
    }

    @Override
    public void onBallPocketed(TouchHistory history, PlayerState player, ShotContext shotContext, Contact contact)
    {
        super.onBallPocketed(history, player, shotContext, contact);

        // ballGroups holds only the values 0 to 3, so no default is needed. ballNumber must be in
        // the range 0 to 15.
        switch (ballGroups[contact.ball.ballNumber])
        {
            case 0:
                // Potting cell 0 sets hitTop and flips its slot.
                player.slotFlipped[contact.ball.ballNumber] = true;
                player.hitTop = true;
                break;
            case 1:
            case 2:
                // The cell the events name, potted while not paused, is only frozen. Any other
                // cell counts only when it belongs to the other side's group. For example, cell 3
                // potted while turnOrder[other] is 1 sets slotFlipped[3] and capturedBottom.
                if (((shotContext.events.ballIndex == contact.ball.ballNumber) &&
                    (!shotContext.round.paused)))
                {
                    player.slotFrozen[contact.ball.ballNumber] = true;
                    break;
                }

                if (shotContext.round.turnOrder[(shotContext.round.timer + 1) % 2] !=
                        ballGroups[contact.ball.ballNumber])
                    break;

                player.slotFlipped[contact.ball.ballNumber] = true;
                player.capturedBottom = true;
                break;
            case 3:
                if (shotContext.round.bonuses[shotContext.round.turnOrder[shotContext.round.timer]] == 7)
                    break;

                if ((shotContext.round.turnOrder[shotContext.round.timer] == 0) &&
                        ((shotContext.round.bonuses[1] == 7) ||
                         (shotContext.round.bonuses[2] == 7)))
                    break;

                player.slotFlipped[contact.ball.ballNumber] = true;
                player.capturedBottom = true;
                break;
        }
    }

    @Override
    public void onShotTaken(RoundState round, TouchHistory history, PlayerState player, ShotContext shotContext)
    {
        super.onShotTaken(round, history, player, shotContext);

        // This is set before the pending-result return, so a shot played out of time sets
        // hitBottom even when a result is pending.
        if (shotContext.events.scratched)
            player.hitBottom = true;

        if (player.hasPendingResult())
            return;

        // ballIndex of 0 or below, meaning cell 0 or no cell, while paused sets hitRight.
        if (shotContext.round.paused && shotContext.events.ballIndex <= 0)
            player.hitRight = true;

        // movedRight is set if any of the 16 cells is both knocked and joined; checkFouls and
        // onFirstHit read it.
        for (int i = 0; i < ballCount; i++)
        {
            if (round.knocked[i] && round.joined[i])
            {
                player.movedRight = true;
            }
        }
    }

    /**
     * Sets immune for cells 1–15 and hintShown from selected and paused; cell 0's entry is never
     * touched.
     */
    public void updateSelectableCells(TouchHistory history, RoundState state)
    {
        if (state.selected)
        {
            state.hintShown = true;

            // With no group owned and neither group having 7 cells left, cell 8 alone is immune.
            if ((state.turnOrder[state.timer] == 0) &&
                (state.bonuses[1] != 7) &&
                (state.bonuses[2] != 7))
            {
                for (int j = 1; j < history.points.length; j++)
                {
                    if (j == 8)
                        state.immune[j] = true;
                    else
                        state.immune[j] = false;
                }
            }
            else
            {
                for (int j = 1; j < history.points.length; j++)
                {
                    // Pocketed cells are immune unless they are in the shooter's group; cells
                    // still on the table are not.
                    if (history.points[j].pocketed)
                    {
                        if (state.turnOrder[state.timer] == ballGroups[j])
                            state.immune[j] = false;
                        else
                            state.immune[j] = true;
                    }
                    else
                    {
                        state.immune[j] = false;
                    }
                }

                // Cell 8 is released under the same gate used in updateValidMoves and
                // onBallPocketed.
                if ((state.bonuses[state.turnOrder[state.timer]] == 7)
                    || ((state.turnOrder[state.timer] == 0)
                        && ((state.bonuses[1] == 7) || (state.bonuses[2] == 7))))
                    state.immune[8] = false;
            }
        }
        else if (state.paused)
        {
            for (int j = 1; j < history.points.length; j++)
            {
                // When paused, pocketed cells of groups 1 and 2 are immune; cell 8 never is.
                if (ballGroups[j] != 3 && history.points[j].pocketed)
                    state.immune[j] = true;
                else
                    state.immune[j] = false;
            }
        }
        else
        {
            for (int j = 1; j < history.points.length; j++)
                state.immune[j] = false;

            state.hintShown = false;
        }
    }

    /**
     * joined starts as a copy of pocketed and is then cleared for two cases: a group-1 or group-2
     * cell owned by the other side, and cell 8 unless the gate holds. For example, with timer 0
     * and turnOrder {1, 2}, pocketed cell 10 becomes false and pocketed cell 3 stays true.
     */
    public void updateValidMoves(TouchHistory history, RoundState state)
    {
        for (int i = 1; i < history.points.length; i++)
        {
            state.joined[i] = true;
            if (!history.points[i].pocketed)
            {
                state.joined[i] = false;
            }
            else
            {
                switch (ballGroups[i])
                {
                    case 1:
                    case 2:
                        if ((state.turnOrder[(state.timer + 1) % 2]) == ballGroups[i])
                            state.joined[i] = false;
                        break;
                    case 3:
                        // The same test gates cell 8 in onBallPocketed and updateSelectableCells:
                        // the shooter's group still has all 7 cells unflagged, or no group is
                        // assigned and either group has 7. Change all three together.
                        if ((state.bonuses[state.turnOrder[state.timer]] == 7)
                            || ((state.turnOrder[state.timer] == 0)
                                && ((state.bonuses[1] == 7) || (state.bonuses[2] == 7))))
                        break;

                        state.joined[i] = false;
                        break;
                }
            }
        }
    }

    public void resetAllCells(TouchHistory history)
    {
        // pocketed is cleared for every point, cell 0 included, before any respot.
        for (int i = 0; i < history.points.length; i++)
            history.points[i].pocketed = false;

        // Respot every cell in rack order.

        resetBall(history, 0);
        // The order follows the constructor's rows left to right: 1 | 9, 2 | 3, 8, 10 | 11, 4, 12,
        // 5 | 6, 13, 14, 7, 15.
        resetBall(history, 1);
        resetBall(history, 9);
        resetBall(history, 2);
        resetBall(history, 3);
        resetBall(history, 8);
        resetBall(history, 10);
        resetBall(history, 11);
        resetBall(history, 4);
        resetBall(history, 12);
        resetBall(history, 5);
        resetBall(history, 6);
        resetBall(history, 13);
        resetBall(history, 14);
        resetBall(history, 7);
        resetBall(history, 15);
    }


}
