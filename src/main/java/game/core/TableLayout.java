package game.core;

import app.game.GameManager;
import app.game.MatchController;
import com.badlogic.gdx.Gdx;

/**
 * The screen metrics, in pixels as the UI camera draws them (x from the left, y up from the
 * bottom), recomputed by layout() from the screen size. topBound is the low edge of the play area
 * and bottomBound its high edge: the title strip and the match bar run along bottomBound, the
 * scrolling info line along topBound, and the table sits between the replay bar and the title
 * strip. The table is drawn by the board camera at unitScale world units per pixel, with the world
 * point (spareScale, spareOffset) at the pixel (originX, originY).
 */
public class TableLayout {

    public static int screenWidth;
    public static int screenHeight;
    /** Screen width over height. */
    public static float aspectRatio;

    /** The interface's unit: a ball icon's size; the fonts are built from it. */
    public static int ballSize;
    public static int ballDiameter;
    public static int ballRadiusPx;
    public static int halfBall;
    /** The height of the title strip and of the match bar in it. */
    public static int railDepth;
    /** The height of the info line. */
    public static int railWidth;
    public static int pocketSize;
    public static int gaugeWidth;

    /** The play area. */
    public static int leftBound;
    public static int rightBound;
    public static int topBound;
    public static int bottomBound;
    public static int centerXBound;
    public static int centerYBound;
    public static int playWidth;
    /** The content of the menu screens runs from pocketY up to lowerY. */
    public static int pocketY;
    public static int lowerY;

    /** The match bar: its centre line, its middle, its height and its parts' widths. */
    public static int bottomMargin;
    public static int boardOffset;
    public static int rackWidth;
    public static int playAreaHeight;
    public static int centerWidth;
    public static int margin;
    public static int ballSpacing;
    /** The direction the status line hangs from the match bar (1: down). */
    public static int scaleOne;
    /** The direction the menu entries stack from the toggle (1: down). */
    public static int stackDirection;

    /** The replay bar above the info line. */
    public static int barTop;
    public static int barHeight;
    public static int barWidth;
    public static int barCenterX;
    public static int replayBarY;
    /** Where the debug text starts. */
    public static int textTop;

    public static float unitScale;
    public static float originX;
    public static float originY;
    public static float spareScale;
    public static float spareOffset;
    /** The table's short side in pixels. */
    public static int tableWidth;
    /** The full pull of the cue, in world units: a third of the screen's short side. */
    public static float pixelWidth;
    /** The table length, in feet, offered first. */
    public static int defaultSize = 9;

    public static float toScreenX(double x) {
        return (float) (originX + (x - spareScale) / unitScale);
    }

    public static float toScreenY(double y) {
        return (float) (originY + (y - spareOffset) / unitScale);
    }

    public static void layout() {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        aspectRatio = screenWidth / (float) Math.max(1, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        // The graphics settings' interface size: small, medium or large.
        float uiScale = 1.0f;
        if (GameManager.cueManager != null && GameManager.cueManager.uiSizeSetting != null) {
            uiScale = 0.85f + 0.15f * GameManager.cueManager.uiSizeSetting.selectedIndex;
        }
        ballSize = Math.max(8, Math.round(shortSide * uiScale / 18.0f));
        ballDiameter = ballSize * 3 / 2;
        ballRadiusPx = ballDiameter / 2;
        halfBall = ballSize;
        railDepth = ballSize * 3 / 2;
        railWidth = ballSize;
        pocketSize = ballSize / 2;
        gaugeWidth = ballSize * 2;

        int edge = ballSize / 4;
        leftBound = edge;
        rightBound = screenWidth - edge;
        topBound = edge;
        bottomBound = screenHeight - edge;
        centerXBound = (leftBound + rightBound) / 2;
        playWidth = rightBound - leftBound;
        pocketY = topBound + railWidth;
        lowerY = bottomBound - railDepth;

        bottomMargin = bottomBound - railDepth / 2;
        boardOffset = centerXBound;
        rackWidth = railDepth * 3 / 4;
        ballSpacing = ballSize;
        centerWidth = ballSize * 4;
        margin = ballSize * 2;
        playAreaHeight = Math.min(playWidth - 2 * (railDepth + ballDiameter), ballSize * 22);
        scaleOne = 1;
        stackDirection = 1;

        barHeight = ballDiameter;
        barTop = pocketY + barHeight;
        barWidth = playWidth;
        barCenterX = centerXBound;
        replayBarY = barTop;
        textTop = screenHeight - ballSize;

        // The table, with its rails, fills the room between the replay bar and the title strip, and
        // between the power gauge's places at the left and right bounds (the Controls setting picks one).
        double halfLength = 1.52;
        double halfWidth = 0.84;
        if (MatchController.physics != null && MatchController.physics.outerHalfLength > 0.0) {
            halfLength = MatchController.physics.outerHalfLength + 0.1;
            halfWidth = MatchController.physics.outerHalfWidth + 0.1;
        }
        int tableLow = barTop;
        int tableHigh = lowerY;
        unitScale = (float) Math.max(2.0 * halfLength / Math.max(1, playWidth - 2 * gaugeWidth),
                2.0 * halfWidth / Math.max(1, tableHigh - tableLow));
        spareScale = 0.0f;
        spareOffset = 0.0f;
        originX = centerXBound;
        originY = (tableLow + tableHigh) / 2.0f;
        centerYBound = (int) originY;
        tableWidth = (int) (2.0 * halfWidth / unitScale);
        pixelWidth = shortSide / 3.0f * unitScale;
    }
}
