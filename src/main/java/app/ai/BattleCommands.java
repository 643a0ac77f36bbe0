package app.ai;

import app.game.GameManager;
import app.sphere.TableRenderer;
import app.table.TableStyle;
import billiards.physics.Ball;

public class BattleCommands
{
  public static TableStyle selectedUnit()
  {
    // The current ruleset's ball set index must lie within the tableStyles array.
    return GameManager.screenData.tableStyles[GameManager.getCurrentScreen().defaultRulesetIndex];
  }

  public static void resetState()
  {
    GameManager.screenData.reset();
    // This runs after the reset, so the ball layer gets unit 0's ball as it stands after the
    // reset.
    TableRenderer.ballLayer.addBall(GameManager.screenData.tableStyles[0].ball);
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
