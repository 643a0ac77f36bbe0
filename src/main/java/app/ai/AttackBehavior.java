/*
 * Lets a pointer pick up a table ball whose pocketed and flipped flags are both set and drag it to
 * a new spot during a ReplayShot turn. Every array is indexed by pointer id, so ids must lie in 0
 * to 9. tryBegin chooses the ball and remembers where it sat relative to the touch. onDrag asks
 * PathPlanner for a cushion for the moved spot and places the ball again. onRelease either puts
 * the ball on that cushion's endpoint or sets its pocketed flag again, and each of these steps
 * ends with ruleset.placeBall on the shared stroke state.
 */
package app.ai;

import entity.Entity;
import entity.EntityContext;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.gameui.GameControls;
import avoidance.PathPlanner;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;

public class AttackBehavior
  implements Entity
{
  /**
   * Held ball index per pointer id, or -1 when that pointer holds none; the constructor sets every
   * slot to -1.
   */
  public int[] ballIds = new int[10];
  public int[] cushionIds = new int[10];
  /**
   * Pointer-to-ball-centre offset captured at pick-up, so a drag moves the ball by the pointer's
   * motion instead of snapping its centre under the pointer.
   */
  public double[] offsetX = new double[10];
  public double[] offsetY = new double[10];
  int state = 0;

  public AttackBehavior()
  {
    for (int i = 0; i < this.ballIds.length; i++)
      this.ballIds[i] = -1;
  }

  public boolean isHeld(int ballIndex)
  {
    for (int i = 0; i < this.ballIds.length; i++)
    {
      if (this.ballIds[i] == ballIndex)
        return true;
    }
    return false;
  }

  @Override
  public void onStart(EntityContext ctx)
  {
    onRelease(ctx);
  }

  @Override
  public void onDrag(EntityContext ctx)
  {
    {
      // The flag passed to the planner is true only when the ruleset is inactive and the held
      // index is above 0, so holding ball 0 passes false.
      boolean actionAllowed = !MatchController.ruleset.active && this.ballIds[ctx.pointerId] > 0;
      this.cushionIds[ctx.pointerId] = PathPlanner.planMove(
        GameManager.screenState.stroke.touchHistory,
        ctx.center.x + this.offsetX[ctx.pointerId],
        ctx.center.y + this.offsetY[ctx.pointerId],
        this.ballIds[ctx.pointerId],
        GameManager.screenState.stroke.round.roundIndex,
        actionAllowed,
        true);

      // Motion state is zeroed after every drag step so the ball sits still at each placement
      // before placeBall sees it.
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].state = 0;
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].angularVelocity.set(0.0D, 0.0D, 0.0D);
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].velocity.set(0.0D, 0.0D, 0.0D);
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].pocketed = false;

      MatchController.ruleset.placeBall(this.ballIds[ctx.pointerId],
        GameManager.screenState.stroke.round,
        GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
      if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER)
      {
        MultiplayerManager.messageQueue.queueBall(this.ballIds[ctx.pointerId], GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].position);
        MultiplayerManager.messageQueue.flush();
      }
    }
  }

  @Override
  public boolean tryBegin(EntityContext ctx)
  {
    // Any turn other than a ReplayShot refuses the gesture without touching any state.
    if (MatchController.currentShot().getClass() != ReplayShot.class)
    {
      return false;
    }
    GameControls.pendingAction = false;
    MatchController.scoreBoard.highlighted = false;

    // squared pick radius around the pointer
    double nearestDistance = TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale);
    // Reset before the scan so a touch that finds no ball leaves both slots at -1 and returns
    // false.
    this.ballIds[ctx.pointerId] = -1;
    this.cushionIds[ctx.pointerId] = -1;

    for (int i = 0; i < MatchController.ruleset.ballCount; i++)
    {
      if (!GameManager.screenState.stroke.touchHistory.points[i].pocketed)
        continue;
      if (!GameManager.screenState.stroke.round.flipped[i])
        continue;

      double distance = GameManager.screenState.stroke.touchHistory.points[i].position.squaredDistanceToPoint(ctx.center.x, ctx.center.y, 0.0D);
      // Strict < with the radius shrinking to each hit keeps the nearest ball, and on an exact tie
      // the lower index.
      if (distance < nearestDistance)
      {
        this.ballIds[ctx.pointerId] = i;
        this.offsetX[ctx.pointerId] = (GameManager.screenState.stroke.touchHistory.points[i].position.x - ctx.center.x);
        this.offsetY[ctx.pointerId] = (GameManager.screenState.stroke.touchHistory.points[i].position.y - ctx.center.y);
        nearestDistance = distance;
      }
    }
    // A picked ball is stopped and its pocketed flag cleared as soon as it is grabbed, before any
    // drag.
    if (this.ballIds[ctx.pointerId] > -1)
    {
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].state = 0;
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].angularVelocity.set(0.0D, 0.0D, 0.0D);
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].velocity.set(0.0D, 0.0D, 0.0D);
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].pocketed = false;

      MatchController.ruleset.placeBall(this.ballIds[ctx.pointerId],
        GameManager.screenState.stroke.round,
        GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
    }
    return this.ballIds[ctx.pointerId] > -1;
  }

  @Override
  public int getLayer()
  {
    return this.state;
  }

  @Override
  public void onRelease(EntityContext ctx)
  {
    // Reads the cushion from the last onDrag; a press with no drag keeps the -1 set in tryBegin
    // and takes the else branch.
    if (this.cushionIds[ctx.pointerId] >= 0)
    {
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].pocketed = false;
      // State 3 plus lastContact record the cushion the ball now rests against, and addId
      // registers the ball with the touch history.
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].state = 3;
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].lastContact = this.cushionIds[ctx.pointerId];
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].position.copyFrom(MatchController.physics.cushions[this.cushionIds[ctx.pointerId]].endpoint);
      GameManager.screenState.stroke.touchHistory.addId(this.ballIds[ctx.pointerId]);
    }
    else
    {
      GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].pocketed = true;
    }
    GameManager.screenState.stroke.touchHistory.points[this.ballIds[ctx.pointerId]].updateBounds();
    MatchController.ruleset.placeBall(this.ballIds[ctx.pointerId],
      GameManager.screenState.stroke.round,
      GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player);
    // Frees the pointer slot so isHeld stops reporting this ball.
    this.ballIds[ctx.pointerId] = -1;
  }
}
