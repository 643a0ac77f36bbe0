package app.ai;

import app.game.GameManager;
import app.sphere.TableRenderer;
import app.table.Unit;
import billiards.physics.Ball;

public class BattleCommands
{
  public static Unit selectedUnit()
  {
    // The current screen's index must lie within the units array.
    return GameManager.screenData.units[GameManager.getCurrentScreen().index];
  }

  public static void resetState()
  {
    GameManager.screenData.reset();
    // This runs after the reset, so the ball layer gets unit 0's ball as it stands after the
    // reset.
    TableRenderer.ballLayer.addBall(GameManager.screenData.units[0].ball);
  }

  public static void selectSpeedSlow(int ballIndex)
  {
    Ball.configureSnookerBalls();
  }

  public static void selectSpeedNormal(int ballIndex)
  {
    Ball.configureInchBalls();
  }

  public static void selectSpeedFast(int ballIndex)
  {
    Ball.configureAmericanBalls();
  }
}
