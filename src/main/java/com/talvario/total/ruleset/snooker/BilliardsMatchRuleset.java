/*
 * Adds scoring, fouls and respotting for a three-ball game on top of MatchRuleset, with balls 0
 * and 1 belonging to the two players and ball 2 shared. onShotTaken and onFirstHit turn shot
 * events into PlayerState flags, and checkFouls adds more flags. resolveShot reads those flags,
 * plus the pre-shot snapshot in shotContext.round, and writes scores, counters and whose turn it
 * is into the live RoundState. match.timer picks the shooter through turnOrder, and that player
 * index is also used as the index of that player's ball in history.points. startFrame,
 * resetPositions and resolveShot all end by replacing the shooter's ball with resetBall and
 * setting roundIndex to 2.
 */
package com.talvario.total.ruleset.snooker;

import vecmath.Vector3;

import app.game.MatchController;

import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;

import com.talvario.total.ruleset.MatchRuleset;

import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;

import avoidance.PathPlanner;

import shot.BallEvents;
import shot.ShotContext;

import placement.MoveTemplate;
import placement.MoveTemplate.MoveType;

public class BilliardsMatchRuleset extends MatchRuleset {
   // Respots ball 2 on the first free spot; the order of spots tried depends on pointsLeft
   private void placeCueBall(TouchHistory history, RoundState match) {
      // Clears ball 2's contact and state data before it is moved, so the respotted ball starts
      // with no record from the previous shot.
      history.points[2].resetIfCollided();
      (history.points[2]).pocketed = true;
      (history.points[2]).lastContact = -1;
      (history.points[2]).state = 0;

      // Drops any stroke entry that still refers to ball 2, since that ball is leaving its old
      // position.
      for(int set = 0; set < history.strokeIds.length; ++set) {
         if(2 == history.strokeIds[set]) {
            history.strokeIds[set] = -1;
         }
      }

      // For example, pointsLeft 4 gives 4 % 3 = 1, so rightEdgeX is tried first, while pointsLeft
      // 5 gives 2 and the origin is tried first. In either order the last candidate is used
      // without checking whether it is blocked.
      if(match.pointsLeft % 3 != 2) {
         if(!PathPlanner.isBlocked(history, 2, MatchController.physics.rightEdgeX, 0.0D, 0, true)) {
            (history.points[2]).position.set(MatchController.physics.rightEdgeX, 0.0D, 0.0D);
         } else if(!PathPlanner.isBlocked(history, 2, MatchController.physics.halfRailWidth, 0.0D, 0, true)) {
            (history.points[2]).position.set(MatchController.physics.halfRailWidth, 0.0D, 0.0D);
         } else {
            (history.points[2]).position.set(0.0D, 0.0D, 0.0D);
         }
      } else if(PathPlanner.isBlocked(history, 2, 0.0D, 0.0D, 0, true)) {
         if(!PathPlanner.isBlocked(history, 2, MatchController.physics.halfRailWidth, 0.0D, 0, true)) {
            (history.points[2]).position.set(MatchController.physics.halfRailWidth, 0.0D, 0.0D);
         } else {
            (history.points[2]).position.set(MatchController.physics.rightEdgeX, 0.0D, 0.0D);
         }
      } else {
         (history.points[2]).position.set(0.0D, 0.0D, 0.0D);
      }

      (history.points[2]).updateBounds();
   }

   @Override
   public void resolveShot(RoundState match, TouchHistory history, PlayerState inputState, ShotContext shotContext, Frame srcFrame) {
      // Scores and turn order are copied from the pre-shot snapshot, so the changes below are
      // applied to values from the start of the shot and are not added twice.
      super.resolveShot(match, history, inputState, shotContext, srcFrame);
      int turnOrder = 0;

      for(turnOrder = 0; turnOrder < 2; ++turnOrder) {
         match.scores[turnOrder] = shotContext.round.scores[turnOrder];
         match.turnOrder[turnOrder] = shotContext.round.turnOrder[turnOrder];
      }

      // chainEnded keeps the same shooter and resets the table. scoreAwarded does not change
      // match.timer here; it stores the other player's index in dirty.
      if(inputState.chainEnded || inputState.scoreAwarded) {
         if(inputState.chainEnded) {
            match.timer = shotContext.round.timer;
            this.resetPositions(history, match);
         }

         if(inputState.scoreAwarded) {
            match.dirty = (shotContext.round.timer + 1) % 2;
            match.ready = true;
         }
      } else if(inputState.hasPendingAction()) {
         match.scores[(shotContext.round.timer + 1) % 2] += 2;
         match.timer = (shotContext.round.timer + 1) % 2;
         match.pendingUndo = true;
      } else {
         boolean bothBallsHit = false;
         boolean cueBallPotted = false;
         int points = 0;
         // Potting ball 2 is worth 3 points. pointsLeft only advances when ball 2 reports no
         // collision, and pointsLeft in turn decides where placeCueBall respots ball 2.
         if(inputState.slotUsed[2]) {
            if(!shotContext.history.points[2].collided) {
               match.pointsLeft = shotContext.round.pointsLeft + 1;
            }

            points += 3;
         }

         // For example, if ball 2 and the shooter's own ball are both potted with selectedIndex 2,
         // the shot scores 3 + 3 = 6.
         if(inputState.slotUsed[shotContext.round.currentPlayer]) {
            if(inputState.selectedIndex == 2) {
               points += 3;
            } else {
               points += 2;
            }

            cueBallPotted = true;
         }

         if(inputState.slotUsed[(shotContext.round.currentPlayer + 1) % 2]) {
            points += 2;
            cueBallPotted = true;
         }

         if(inputState.slotDone[2] && inputState.slotDone[(shotContext.round.currentPlayer + 1) % 2]) {
            points += 2;
            bothBallsHit = true;
         }

         // These two counters record shots that potted a player ball without touching both other
         // balls, and shots that touched both without potting a player ball. checkFouls compares
         // them against fixed values.
         if(!bothBallsHit & cueBallPotted) {
            match.pointsRight = shotContext.round.pointsRight + 1;
         }

         if(bothBallsHit & !cueBallPotted) {
            match.pointsBonus = shotContext.round.pointsBonus + 1;
         }

         // Any points keep the same shooter (timer is unchanged) and add to the streak. With no
         // points the turn passes: for example, timer 0 becomes (0 + 1) % 2 = 1, and the new
         // shooter gets 2 points first if checkFouls set glowing.
         if(points > 0) {
            match.timer = shotContext.round.timer;
            match.scores[shotContext.round.timer] += points;
            match.streak = shotContext.round.streak + points;
         } else {
            if(inputState.glowing) {
               match.scores[(shotContext.round.timer + 1) % 2] += 2;
            }

            match.timer = (shotContext.round.timer + 1) % 2;
         }
      }

      // currentPlayer is recomputed after all timer changes, so the respot and reset below use the
      // player who shoots next.
      match.currentPlayer = match.turnOrder[match.timer];
      if(inputState.slotUsed[2]) {
         this.placeCueBall(history, match);
      }

      // If the next shooter's ball has its pocketed flag cleared, it is reset through resetBall
      // and flagged, as happens at frame start.
      if(!history.points[match.currentPlayer].pocketed) {
         resetBall(history, match.currentPlayer);
         match.flipped[match.currentPlayer] = true;
         match.roundIndex = 2;
      }

   }

   @Override
   public void checkFouls(RoundState match, TouchHistory history, PlayerState inputState, ShotContext shotContext) {
      if(inputState.chainEnded) {
         ;
      } else if(inputState.scoreAwarded) {
         ;
      } else {
         // Only when selectedIndex is -1: glowing is set if, during round 2, ball 2 and the
         // opponent's flagged ball both lie left of leftEdgeX. In every other case hitBottom is
         // set instead.
         if(shotContext.round.roundIndex == 2 && shotContext.history.points[2].position.x < MatchController.physics.leftEdgeX && shotContext.history.points[(shotContext.round.currentPlayer + 1) % 2].pocketed && shotContext.history.points[(shotContext.round.currentPlayer + 1) % 2].position.x < MatchController.physics.leftEdgeX) {
            if(inputState.selectedIndex == -1) {
               inputState.glowing = true;
            }
         } else if(inputState.selectedIndex == -1) {
            inputState.hitBottom = true;
         }

         boolean ballPotted = false;
         boolean bothBallsHit = false;
         if(inputState.slotDone[2] && inputState.slotDone[(shotContext.round.currentPlayer + 1) % 2]) {
            bothBallsHit = true;
         }

         if(inputState.slotUsed[0] || inputState.slotUsed[1] || inputState.slotUsed[2]) {
            ballPotted = true;
         }

         // Both tests read the counters from the pre-shot snapshot, not the values resolveShot
         // writes. The & between the first two operands does not short-circuit, but the result is
         // the same as with &&.
         if(!ballPotted & bothBallsHit && shotContext.round.pointsBonus == 75) {
            inputState.rowFull = true;
         }

         if(!bothBallsHit & ballPotted && shotContext.round.pointsRight == 15) {
            inputState.rowMarked = true;
         }

      }
   }

   @Override
   public void startFrame(SampleBuffer sampleBuffer, RoundState match, TouchHistory history) {
      super.startFrame(sampleBuffer, match, history);
      int turnOrder = 0;

      // Every ball starts the frame with its pocketed flag cleared. Ball 2 and the shooter's ball
      // are then set up with resetBall, while the other player's ball keeps its flag cleared.
      for(turnOrder = 0; turnOrder < history.points.length; ++turnOrder) {
         (history.points[turnOrder]).pocketed = false;
      }

      resetBall(history, 2);
      // Turn order is reset to player 0 then player 1, but match.timer is kept, so the existing
      // timer still decides who breaks.
      match.turnOrder[0] = 0;
      match.turnOrder[1] = 1;
      match.currentPlayer = match.turnOrder[match.timer];
      resetBall(history, match.currentPlayer);
      match.flipped[match.currentPlayer] = true;
      match.roundIndex = 2;
   }

   @Override
   public void onPreStroke(RoundState roundState, TouchHistory touchHistory, PlayerState inputState) {
      super.onPreStroke(roundState, touchHistory, inputState);
   }

   @Override
   public void onFirstHit(TouchHistory history, PlayerState iShot, ShotContext shotContext, Contact closest) {
      super.onFirstHit(history, iShot, shotContext, closest);
      // The cast assumes the first contact is with a Ball. In round 2, a first hit on a ball at or
      // left of leftEdgeX ends the game unless the shot is frozen; checkFouls tests the same line
      // with a strict less-than.
      if(shotContext.round.roundIndex == 2 && ((Ball)closest.target).position.x <= MatchController.physics.leftEdgeX && !iShot.frozen) {
         iShot.gameOver = true;
      }

   }

   @Override
   public void onShotTaken(RoundState match, TouchHistory history, PlayerState inputState, ShotContext shotContext) {
      super.onShotTaken(match, history, inputState, shotContext);
      BallEvents ballEvents = shotContext.events;
      // These events only set flags here; resolveShot and checkFouls read them later to pick their
      // branch.
      if(ballEvents.swerveRequested) {
         inputState.chainEnded = true;
      }

      if(ballEvents.safetyShot) {
         inputState.scoreAwarded = true;
      }

   }

   /**
    * Public full-table reset used by resolveShot after chainEnded. Ball 2 goes to rightEdgeX, the
    * non-shooter's ball to the origin, and the shooter's ball through resetBall.
    */
   public void resetPositions(TouchHistory history, RoundState match) {
      history.points[2].resetIfCollided();
      (history.points[2]).pocketed = true;
      (history.points[2]).lastContact = -1;
      (history.points[2]).state = 0;
      (history.points[2]).position.set(MatchController.physics.rightEdgeX, 0.0D, 0.0D);
      (history.points[2]).updateBounds();
      history.points[(match.currentPlayer + 1) % 2].resetIfCollided();
      (history.points[(match.currentPlayer + 1) % 2]).pocketed = true;
      (history.points[(match.currentPlayer + 1) % 2]).lastContact = -1;
      (history.points[(match.currentPlayer + 1) % 2]).state = 0;
      (history.points[(match.currentPlayer + 1) % 2]).position.set(0.0D, 0.0D, 0.0D);
      (history.points[(match.currentPlayer + 1) % 2]).updateBounds();
      resetBall(history, match.currentPlayer);
      match.flipped[match.currentPlayer] = true;
      match.roundIndex = 2;
   }

   public BilliardsMatchRuleset() {
      // Each ball gets its own group. The templates for ball 2 are the same three spots that
      // placeCueBall and resetPositions use. Both player balls share one NEAR template placed
      // pocketCenterRadius beyond leftEdgeX.
      this.ballCount = 3;
      this.active = true;
      this.moveTemplates = new MoveTemplate[3][];
      this.moveTemplates[0] = new MoveTemplate[]{new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX - MatchController.physics.pocketCenterRadius, 0.0D, 0.0D), 0, 0, 2)};
      this.moveTemplates[1] = new MoveTemplate[]{new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX - MatchController.physics.pocketCenterRadius, 0.0D, 0.0D), 0, 0, 2)};
      this.moveTemplates[2] = new MoveTemplate[]{new MoveTemplate(MoveType.ON, new Vector3(MatchController.physics.rightEdgeX, 0.0D, 0.0D), 0, 0, 0), new MoveTemplate(MoveType.ON, new Vector3(MatchController.physics.halfRailWidth, 0.0D, 0.0D), 0, 0, 0), new MoveTemplate(MoveType.ON, new Vector3(0.0D, 0.0D, 0.0D), 0, 0, 0)};
      this.ballGroups = new int[]{0, 1, 2};
   }
}
