/*
 * Describes one cell of a 4x4 grid in unit coordinates, or a single cell covering the whole area.
 */
package app.ai;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

public class UnitSlot
{
  public Vector2 gridPos;
  public Vector2 size;
  public int[] ids;
  public Color owner;

  /**
   * Index 5 lands in column 1, row 1: centre (0.375, 0.625), size 0.225, leaving a 0.025 gap
   * between cells.
   */
  public UnitSlot(int ballIndex, Color player, int flagCount)
  {
    // 4x4 grid cell for the given index
    this.gridPos = new Vector2((ballIndex/4) * 0.25F + 0.125F, 1.0F - (ballIndex % 4 * 0.25F + 0.125F));
    this.size = new Vector2(0.225F, 0.225F);
    this.ids = new int[] { -1, flagCount };
    this.owner = player;
  }

  public UnitSlot(Color player)
  {
    this.gridPos = new Vector2(0.5F, 0.5F);
    this.size = new Vector2(1.0F, 1.0F);
    this.ids = new int[] { -1 };
    this.owner = player;
  }
}
