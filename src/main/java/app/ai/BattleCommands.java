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
    GameManager.screenData.buildBallSprites();
    // This runs after the ball sets are built, so the sphere batch is sized for set 0's ball
    // count.
    TableRenderer.sphereBatch.allocate(GameManager.screenData.tableStyles[0].count);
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
