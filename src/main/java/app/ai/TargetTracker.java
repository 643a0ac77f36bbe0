/*
 * Turns hovered and pressed balls and pockets into the current shot's ball and target choices.
 * trackTargets is a per-frame dwell timer that commits the aimed target once it has stayed the
 * same for 0.4 s. tryBegin, onDrag and onRelease handle a press: a tap toggles a selection and
 * sets a lock flag that stops trackTargets from overriding it. A drag past the pick radius, or a
 * long press on a flipped ball, hands the gesture to the hud or the overlay.
 */
package app.ai;

import entity.Entity;
import entity.EntityContext;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.route.RoundState;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;
import com.badlogic.gdx.Gdx;

/**
 * Tracks the aimed-at and pressed targets, a ball or one of the six pockets, and turns them into
 * the shot's nominations.
 */
public class TargetTracker
  implements Entity
{
  /**
   * Index under the current press, or -1; tryBegin keeps at most one of pressedBall and
   * pressedPocket set.
   */
  public int pressedBall = -1;
  public int pressedPocket = -1;

  /**
   * Read by trackTargets but never assigned in this class; -1 stands for aiming at nothing.
   */
  public int aimedBall;
  public int lastAimedBall;
  public int aimedPocket;
  public int lastAimedPocket;
  public boolean engaged;
  public double aimedBallTime;
  public double aimedPocketTime;
  public double pressTime;
  public boolean pressing;
  int priority = 0;

  public void trackTargets(RoundState roundData, double elapsed)
  {
    // A ball chosen by tap sets immuneHit, which blocks this hover timer until the tap is undone.
    if ((MatchController.currentShot().input.ballIndex != this.aimedBall) && (!MatchController.currentShot().input.immuneHit))
    {
      if (this.lastAimedBall == this.aimedBall)
      {
        // Frame time accumulates only while the aim has not changed since the previous call; at 60
        // fps about 25 frames pass the 0.4 s mark.
        this.aimedBallTime += Gdx.graphics.getDeltaTime();

        // commit the hovered target once it has been held long enough
        if (((this.aimedBallTime > 0.4D) || (elapsed <= 0.0D)) && ((this.aimedBall == -1) || ((!MatchController.currentShot().input.immuneHit) && (roundData.immune[this.aimedBall]))))
          MatchController.currentShot().input.ballIndex = this.aimedBall;
      }
      else
      {
        // Any change of aim restarts the dwell from zero.
        this.aimedBallTime = 0.0D;
      }
    }
    if ((MatchController.currentShot().input.targetIndex != this.aimedPocket) && (!MatchController.currentShot().input.buildingLocked))
    {
      if (this.lastAimedPocket == this.aimedPocket)
      {
        this.aimedPocketTime += Gdx.graphics.getDeltaTime();

        // Same rule for pockets: once the time passes, a pocket is committed only if it is armed,
        // while -1 is committed to clear the target.
        if (((this.aimedPocketTime > 0.4D) || (elapsed <= 0.0D)) && ((this.aimedPocket == -1) || ((!MatchController.currentShot().input.buildingLocked) && (roundData.armed[this.aimedPocket]))))
          MatchController.currentShot().input.targetIndex = this.aimedPocket;
      }
      else
      {
        this.aimedPocketTime = 0.0D;
      }
    }
    // Stored last so the next call can tell whether the aim held still.
    this.lastAimedBall = this.aimedBall;
    this.lastAimedPocket = this.aimedPocket;
  }

  @Override
  public void onStart(EntityContext ctx)
  {
  }

  @Override
  public void onDrag(EntityContext ctx)
  {
    if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
    {
      MultiplayerManager.inviteTracker.syncSelection(MatchController.currentShot().input.immuneHit, MatchController.currentShot().input.ballIndex);
      MultiplayerManager.inviteTracker.flush();
    }

    // hand the gesture over once the pointer leaves the pick radius
    if (this.pressedBall >= 0)
    {
      // Squared distances on both sides; past the pick radius the press is dropped and the hud
      // gets a chance to take the gesture.
      if (ctx.center.squaredDistanceTo(GameManager.screenState.stroke.touchHistory.points[this.pressedBall].position) > TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale))
      {
        if (MatchController.hud.tryBegin(ctx))
          ctx.holder = MatchController.hud;

        this.pressedBall = -1;
        this.pressing = false;
      }
    }
    if (this.pressedPocket >= 0)
    {
      // Pocket positions come from the first six entries of physics.cushions.
      if (ctx.center.squaredDistanceTo(MatchController.physics.cushions[this.pressedPocket].position) > TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale))
      {
        if (MatchController.hud.tryBegin(ctx))
          ctx.holder = MatchController.hud;

        this.pressedPocket = -1;
        this.pressing = false;
      }
    }
    if (this.pressing)
    {
      // pressTime counts only while a press is live; tryBegin resets it to 0.
      this.pressTime += Gdx.graphics.getDeltaTime();
      if ((this.pressedBall >= 0) && (GameManager.screenState.stroke.round.flipped[this.pressedBall]))
      {
        // When pressing a flipped ball, the overlay takes over after 0.2 s or a drag of more than
        // ballSize/8.
        if ((this.pressTime > 0.2D) || (ctx.origin.distanceTo(ctx.current) > TableLayout.ballSize / 8))
        {
          // The overlay takes the gesture only if its tryBegin accepts; the press is cleared
          // either way, so onRelease then does nothing for it.
          if (MatchController.overlay.tryBegin(ctx))
            ctx.holder = MatchController.overlay;

          this.pressedBall = -1;
          this.pressing = false;
        }
      }
    }
  }

  @Override
  public boolean tryBegin(EntityContext ctx)
  {
    // Only acts during a ReplayShot turn whose shot is not under way.
    if ((MatchController.currentShot().getClass() != ReplayShot.class) || (GameManager.screenState.stroke.player.busy))
    {
      return false;
    }
    double shortest = TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale);
    this.pressedBall = -1;
    this.pressedPocket = -1;

    for (int i = 0; i < MatchController.ruleset.ballCount; i++)
    {
      // Only immune balls and the current player's ball can be pressed.
      if (((GameManager.screenState.stroke.round.immune[i]) || (GameManager.screenState.stroke.round.currentPlayer == i)))
      {
        double distance = ctx.center.squaredDistanceTo(GameManager.screenState.stroke.touchHistory.points[i].position);
        if (distance <= shortest)
        {
          this.pressedBall = i;
          this.pressedPocket = -1;
          shortest = distance;
        }
      }
    }
    // Pockets are scanned after balls and use <=, so on an equal distance a pocket, or a later
    // index, wins. At most one of the two targets stays set.
    for (int i = 0; i < 6; i++)
    {
      // Only armed pockets can be pressed; indices 0 to 5 are read from round.armed and
      // physics.cushions.
      if (GameManager.screenState.stroke.round.armed[i])
      {
        double distance = ctx.center.squaredDistanceTo(MatchController.physics.cushions[i].position);
        if (distance <= shortest)
        {
          this.pressedBall = -1;
          this.pressedPocket = i;
          shortest = distance;
        }
      }
    }
    if ((this.pressedBall >= 0) || (this.pressedPocket >= 0))
    {
      this.pressing = true;
      this.pressTime = 0.0D;
    }
    else
    {
      this.pressing = false;
    }
    return this.pressing;
  }

  @Override
  public int getLayer()
  {
    return this.priority;
  }

  @Override
  public void onRelease(EntityContext ctx)
  {
    this.pressing = false;

    if (this.pressedBall >= 0)
    {
      // Tapping the player's own ball highlights the score board instead of selecting it.
      if (this.pressedBall == GameManager.screenState.stroke.round.currentPlayer)
      {
        MatchController.scoreBoard.highlighted = true;
        MatchController.scoreBoard.offset = 0;
      }
      else if (MatchController.currentShot().input.ballIndex == this.pressedBall)
      {
        // Tapping the selected ball again clears the choice and lifts the lock, so hover selection
        // resumes.
        MatchController.currentShot().input.ballIndex = -1;
        MatchController.currentShot().input.immuneHit = false;
      }
      else
      {
        // A new ball is chosen and locked against the hover timer.
        MatchController.currentShot().input.ballIndex = this.pressedBall;
        MatchController.currentShot().input.immuneHit = true;
      }
    }
    if (this.pressedPocket >= 0)
    {
      // Pockets toggle the same way, with buildingLocked as the lock.
      if (MatchController.currentShot().input.targetIndex == this.pressedPocket)
      {
        MatchController.currentShot().input.targetIndex = -1;
        MatchController.currentShot().input.buildingLocked = false;
      }
      else
      {
        MatchController.currentShot().input.targetIndex = this.pressedPocket;
        MatchController.currentShot().input.buildingLocked = true;
      }
    }
    this.pressedPocket = -1;
    this.pressedBall = -1;
  }
}
