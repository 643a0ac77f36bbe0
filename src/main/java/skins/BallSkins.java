package skins;

import app.ai.UnitSlot;
import app.game.GameManager;
import app.table.TableStyle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The ball pictures of the practice ball buttons: each ball's face cut from its ball set's
 * texture, primaryIcons from the US set and alternateIcons from the last set (UK, or snooker in
 * the snooker app), indexed by ball number. Built on first use, so the ball sets must have been built by then.
 */
public class BallSkins {

    static BallSkins instance;

    public TextureRegion[] primaryIcons;
    public TextureRegion[] alternateIcons;

    BallSkins() {
        this.primaryIcons = faces(GameManager.screenData.tableStyles[0]);
        this.alternateIcons = faces(GameManager.screenData.tableStyles[GameManager.screenData.tableStyles.length - 1]);
    }

    public static BallSkins getInstance() {
        if (instance == null) {
            instance = new BallSkins();
        }
        return instance;
    }

    /** The square of the ball texture that a ball's slot centres on, one per ball. */
    static TextureRegion[] faces(TableStyle style) {
        TextureRegion[] icons = new TextureRegion[style.count];
        for (int i = 0; i < style.count; i++) {
            UnitSlot slot = style.slots[i];
            icons[i] = new TextureRegion(style.shader, slot.gridPos.x - slot.size.x / 2, slot.gridPos.y - slot.size.y / 2,
                    slot.gridPos.x + slot.size.x / 2, slot.gridPos.y + slot.size.y / 2);
        }
        return icons;
    }
}
