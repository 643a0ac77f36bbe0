/*
 * Shows a single text message inside a WheelGroup that holds one WheelItem wrapping a LiteralText.
 * setMessage replaces that text and re-runs layout. layout fits the group inside the table bounds,
 * inset by two ball diameters, then narrows it horizontally to the item's measured width,
 * centered. Back press and fade-out both pop the screen.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.game.GameManager;
import app.text.LiteralText;
import app.ui.Visibility;
import entity.EntityContext;
import game.core.TableLayout;
import ui.wheel.WheelGroup;
import ui.wheel.WheelItem;

public class MessageDialog extends Screen {
  public WheelGroup messageBox;

  public MessageDialog() {
    this.state = Visibility.GONE;
    this.messageBox = new WheelGroup(false);
    // layout and setMessage assume child 0 exists, is a WheelItem, and holds a LiteralText.
    this.messageBox.children.add(new WheelItem(new LiteralText("")));
    ((WheelItem)this.messageBox.children.get(0)).weight = 1;
    this.messageBox.kind = 1;
  }

  @Override
  public void detach() {
    super.detach();
  }

  @Override
  public void onFadeOut() {
    GameManager.popScreen();
  }

  @Override
  public boolean onBackPressed(EntityContext c) {
    // Back closes the dialog at once through onFadeOut and reports the press as handled.
    onFadeOut();
    return true;
  }

  @Override
  public void updateButtons() {
    super.updateButtons();
    this.messageBox.onCancel();
  }

  @Override
  public void attach() {
    super.attach();
  }

  @Override
  public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
    // Screen.render is not called, so only the message box is drawn.
    this.messageBox.drawGroup(r, text, alpha);
    r.flush();
  }

  @Override
  public void layout() {
    float padding = 2 * TableLayout.ballDiameter;
    float bounds = TableLayout.bottomBound - padding;
    float top = TableLayout.topBound + padding;
    this.messageBox.minX = (TableLayout.leftBound + padding);
    this.messageBox.maxX = (TableLayout.rightBound - padding);
    this.messageBox.topEdge = top;
    this.messageBox.bottomEdge = bounds;
    // The children are laid out at the full inset width first, which sets the item's width before
    // the box is narrowed.
    this.messageBox.layoutChildren();
    // narrow the box horizontally to the width of its single item
    float centerX = (TableLayout.leftBound + TableLayout.rightBound) / 2;
    // Example: with bounds 0 and 800 and an item width of 300, minX becomes 250 and maxX becomes
    // 550.
    this.messageBox.minX = centerX - ((WheelItem)this.messageBox.children.get(0)).width / 2.0F;
    this.messageBox.maxX = centerX + ((WheelItem)this.messageBox.children.get(0)).width / 2.0F;
  }

  @Override
  public void update() {
    super.update();
    this.messageBox.update();
  }

  public void setMessage(String message) {
    ((LiteralText)((WheelItem)this.messageBox.children.get(0)).content).text = message;
    // layout runs again so that the narrowed width matches the new text.
    layout();
  }
}
