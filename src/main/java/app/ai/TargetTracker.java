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
 * Tracks hovered and pressed targets, a unit ball or one of six cushion buildings, and turns them
 * into battle selections.
 */
public class TargetTracker
  implements Entity
{
  public int targetUnit = -1;
  public int targetBuilding = -1;

  public int unitIndex;
  public int lastUnitIndex;
  public int buildingIndex;
  public int lastBuildingIndex;
  public boolean engaged;
  public double unitHoldTime;
  public double buildingHoldTime;
  public double chaseTime;
  public boolean chasing;
  int priority = 0;

  public void trackTargets(RoundState roundData, double elapsed)
  {
    // The hover is applied only when it differs from the current selection and no lock is set. A
    // lock from onRelease stops hovering from overwriting a tapped choice.
    if ((MatchController.currentShot().input.ballIndex != this.unitIndex) && (!MatchController.currentShot().input.immuneHit))
    {
      if (this.lastUnitIndex == this.unitIndex)
      {
        this.unitHoldTime += Gdx.graphics.getDeltaTime();

        // commit the hovered target once it has been held long enough
        if (((this.unitHoldTime > 0.4D) || (elapsed <= 0.0D)) && ((this.unitIndex == -1) || ((!MatchController.currentShot().input.immuneHit) && (roundData.immune[this.unitIndex]))))
          MatchController.currentShot().input.ballIndex = this.unitIndex;
      }
      else
      {
        this.unitHoldTime = 0.0D;
      }
    }
    if ((MatchController.currentShot().input.targetIndex != this.buildingIndex) && (!MatchController.currentShot().input.buildingLocked))
    {
      if (this.lastBuildingIndex == this.buildingIndex)
      {
        this.buildingHoldTime += Gdx.graphics.getDeltaTime();

        if (((this.buildingHoldTime > 0.4D) || (elapsed <= 0.0D)) && ((this.buildingIndex == -1) || ((!MatchController.currentShot().input.buildingLocked) && (roundData.armed[this.buildingIndex]))))
          MatchController.currentShot().input.targetIndex = this.buildingIndex;
      }
      else
      {
        this.buildingHoldTime = 0.0D;
      }
    }
    // Store this call's hover so the next call can tell whether it stayed unchanged.
    this.lastUnitIndex = this.unitIndex;
    this.lastBuildingIndex = this.buildingIndex;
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
    if (this.targetUnit >= 0)
    {
      if (ctx.center.squaredDistanceTo(GameManager.screenState.stroke.touchHistory.points[this.targetUnit].position) > TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale))
      {
        if (MatchController.hud.tryBegin(ctx))
          ctx.holder = MatchController.hud;

        this.targetUnit = -1;
        this.chasing = false;
      }
    }
    if (this.targetBuilding >= 0)
    {
      if (ctx.center.squaredDistanceTo(MatchController.physics.cushions[this.targetBuilding].position) > TableLayout.ballSize * 2 * TableLayout.unitScale * (TableLayout.ballSize * 2 * TableLayout.unitScale))
      {
        if (MatchController.hud.tryBegin(ctx))
          ctx.holder = MatchController.hud;

        this.targetBuilding = -1;
        this.chasing = false;
      }
    }
    if (this.chasing)
    {
      this.chaseTime += Gdx.graphics.getDeltaTime();
      if ((this.targetUnit >= 0) && (GameManager.screenState.stroke.round.flipped[this.targetUnit]))
      {
        // When pressing a flipped unit, the overlay takes over after 0.2 s or a drag of more than
        // ballSize/8.
        if ((this.chaseTime > 0.2D) || (ctx.origin.distanceTo(ctx.current) > TableLayout.ballSize / 8))
        {
          if (MatchController.overlay.tryBegin(ctx))
            ctx.holder = MatchController.overlay;

          this.targetUnit = -1;
          this.chasing = false;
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
    this.targetUnit = -1;
    this.targetBuilding = -1;

    for (int i = 0; i < MatchController.ruleset.ballCount; i++)
    {
      if (((GameManager.screenState.stroke.round.immune[i]) || (GameManager.screenState.stroke.round.currentPlayer == i)))
      {
        double distance = ctx.center.squaredDistanceTo(GameManager.screenState.stroke.touchHistory.points[i].position);
        if (distance <= shortest)
        {
          this.targetUnit = i;
          this.targetBuilding = -1;
          shortest = distance;
        }
      }
    }
    // Buildings are scanned after units and use <=, so on an equal distance a building, or a later
    // index, wins. At most one of the two targets stays set.
    for (int i = 0; i < 6; i++)
    {
      if (GameManager.screenState.stroke.round.armed[i])
      {
        double distance = ctx.center.squaredDistanceTo(MatchController.physics.cushions[i].position);
        if (distance <= shortest)
        {
          this.targetUnit = -1;
          this.targetBuilding = i;
          shortest = distance;
        }
      }
    }
    if ((this.targetUnit >= 0) || (this.targetBuilding >= 0))
    {
      this.chasing = true;
      this.chaseTime = 0.0D;
    }
    else
    {
      this.chasing = false;
    }
    return this.chasing;
  }

  @Override
  public int getLayer()
  {
    return this.priority;
  }

  @Override
  public void onRelease(EntityContext ctx)
  {
    this.chasing = false;

    if (this.targetUnit >= 0)
    {
      // A tap on the current player's own ball highlights the scoreboard. A tap on the selected
      // target unselects and unlocks it. Any other tap selects and locks.
      if (this.targetUnit == GameManager.screenState.stroke.round.currentPlayer)
      {
        MatchController.scoreBoard.highlighted = true;
        MatchController.scoreBoard.offset = 0;
      }
      else if (MatchController.currentShot().input.ballIndex == this.targetUnit)
      {
        MatchController.currentShot().input.ballIndex = -1;
        MatchController.currentShot().input.immuneHit = false;
      }
      else
      {
        MatchController.currentShot().input.ballIndex = this.targetUnit;
        MatchController.currentShot().input.immuneHit = true;
      }
    }
    if (this.targetBuilding >= 0)
    {
      if (MatchController.currentShot().input.targetIndex == this.targetBuilding)
      {
        MatchController.currentShot().input.targetIndex = -1;
        MatchController.currentShot().input.buildingLocked = false;
      }
      else
      {
        MatchController.currentShot().input.targetIndex = this.targetBuilding;
        MatchController.currentShot().input.buildingLocked = true;
      }
    }
    this.targetBuilding = -1;
    this.targetUnit = -1;
  }
}
