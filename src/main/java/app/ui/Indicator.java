package app.ui;

import app.assets.GameAssets;
import app.gameui.Palette;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import entity.Callback;
import entity.Entity;
import entity.EntityContext;
import hud.Label;
import hud.StateSupplier;
import vecmath.Vector3;

/**
 * The button. Its state supplier says whether it is shown, hidden or greyed out; it fades in and
 * out over 1/6 s as that changes (refresh() steps it once a frame). It draws a background and a
 * graphic in its look's colours, a badge and a caption, and runs its action when a press on it is
 * released on it.
 */
public class Indicator implements Entity {

    /** A look: a colour pair and a graphic; a disabled look is drawn dimmed. */
    public static class Icon {
        public Palette.Pair colors;
        public TextureRegion graphic;
        public boolean disabled;

        public Icon(Palette.Pair colors, TextureRegion graphic) {
            this(colors, graphic, false);
        }

        public Icon(Palette.Pair colors, TextureRegion graphic, boolean disabled) {
            this.colors = colors;
            this.graphic = graphic;
            this.disabled = disabled;
        }
    }

    /** Where the text goes, relative to the button's centre, and what is drawn behind it. */
    public static class Caption {
        public float offsetX;
        public float offsetY;
        /** A libGDX Align value: the text's centre, left or right end sits at the offset. */
        public int alignment = Align.center;
        public Sprite background;
        /** The width of the text last drawn. */
        public float textWidth;
    }

    /**
     * Where the graphic goes, relative to the button's centre; the look's graphic unless icon is
     * set. With alignment 1 the text follows the graphic, gap after it.
     */
    public static class IconLayout {
        public TextureRegion icon;
        public float offsetX;
        public float offsetY;
        public int alignment;
        public float gap;
    }

    /**
     * The fade: progress runs to 1 while the button is shown and back to 0 while it is hidden. In
     * mode 1 the graphic slides from the centre by travel as the button appears, and the text sits
     * offset from the centre.
     */
    public static class Anim {
        public float progress;
        public int mode;
        public float offset;
        public float travel;
    }

    /** The touch area, centred on x and y. */
    public static class Bounds {
        public float x;
        public float y;
        public float width;
        public float height;
    }

    static final GlyphLayout textLayout = new GlyphLayout();

    public int layerValue;
    public Label fadeValue;
    public StateSupplier stateSupplier;
    public IconSupplier styleSource;
    /** The look given at construction; styleSource, when set, replaces it. */
    Icon icon;
    public Callback action;
    /** The state shown, and the state the supplier last gave. */
    public Visibility state = Visibility.GONE;
    public Visibility targetState = Visibility.GONE;
    /** The centre. */
    public float x;
    public float y;
    public int width;
    public int height;
    float iconWidth;
    float iconHeight;
    public Bounds bounds = new Bounds();
    /** 1 makes the button grow into its size as it fades in. */
    public float scale;
    /** A toggle shows its background only while pressed. */
    public boolean toggle;
    /** A picture at the button's left end, such as a player's avatar. */
    public TextureRegion badge;
    public Caption caption = new Caption();
    public IconLayout iconLayout = new IconLayout();
    public Anim anim = new Anim();
    boolean pressed;

    public Indicator(IconSupplier styleSource, Callback action, StateSupplier stateSupplier) {
        this.styleSource = styleSource;
        this.action = action;
        this.stateSupplier = stateSupplier;
    }

    public Indicator(Palette.Pair colors, TextureRegion graphic, Callback action, StateSupplier stateSupplier) {
        this.icon = new Icon(colors, graphic);
        this.action = action;
        this.stateSupplier = stateSupplier;
    }

    public Indicator(Palette.Pair colors, Label text, Callback action, StateSupplier stateSupplier) {
        this.icon = new Icon(colors, null);
        this.fadeValue = text;
        this.action = action;
        this.stateSupplier = stateSupplier;
    }

    public Indicator(Palette.Pair colors, Label text, Callback action) {
        this(colors, text, action, null);
    }

    /**
     * Centre, touch area, drawn size and graphic size.
     */
    public void setBounds(float centerX, float centerY, float hitWidth, float hitHeight, float width, float height,
            float iconWidth, float iconHeight) {
        this.x = centerX;
        this.y = centerY;
        this.bounds.x = centerX;
        this.bounds.y = centerY;
        this.bounds.width = hitWidth;
        this.bounds.height = hitHeight;
        this.width = (int) width;
        this.height = (int) height;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    /** Asks the state supplier and steps the fade; once a frame. */
    public void refresh() {
        this.targetState = this.stateSupplier != null ? this.stateSupplier.getState() : Visibility.ACTIVE;
        float step = Gdx.graphics.getDeltaTime() / (1.0f / 6.0f);
        if (this.targetState == Visibility.GONE) {
            this.pressed = false;
            this.anim.progress = Math.max(0.0f, this.anim.progress - step);
            if (this.anim.progress == 0.0f) {
                this.state = Visibility.GONE;
            }
        } else {
            this.state = this.targetState;
            this.anim.progress = Math.min(1.0f, this.anim.progress + step);
        }
    }

    boolean contains(Vector3 point) {
        return Math.abs(point.x - this.bounds.x) <= this.bounds.width / 2
                && Math.abs(point.y - this.bounds.y) <= this.bounds.height / 2;
    }

    @Override
    public void onStart(EntityContext c) {
        this.pressed = false;
    }

    @Override
    public void onDrag(EntityContext c) {
        if (!contains(c.current)) {
            this.pressed = false;
        }
    }

    /** A shown button takes a touch on it; only an active one can be clicked. */
    @Override
    public boolean tryBegin(EntityContext c) {
        if (this.state == Visibility.GONE || this.targetState == Visibility.GONE || !contains(c.current)) {
            return false;
        }
        this.pressed = this.targetState == Visibility.ACTIVE;
        return true;
    }

    @Override
    public int getLayer() {
        return this.layerValue;
    }

    @Override
    public void onRelease(EntityContext c) {
        boolean clicked = this.pressed && this.targetState == Visibility.ACTIVE && contains(c.current);
        this.pressed = false;
        if (clicked && this.action != null) {
            this.action.run();
        }
    }

    public void render(SpriteBatch batch, BitmapFont font, float alpha) {
        float a = alpha * this.anim.progress;
        if (a <= 0.0f) {
            return;
        }
        Icon look = this.styleSource != null ? this.styleSource.getIcon() : this.icon;
        Color foreground = Color.WHITE;
        Color background = null;
        if (look != null && look.colors != null) {
            foreground = look.colors.foreground;
            background = look.colors.background;
        }
        float shade = this.state == Visibility.DISABLED || (look != null && look.disabled) ? 0.5f : 1.0f;
        float grow = 1.0f - this.scale * 0.25f * (1.0f - this.anim.progress);
        float w = this.width * grow;
        float h = this.height * grow;
        if (background != null && GameAssets.whiteTexture != null && (!this.toggle || this.pressed)) {
            float light = this.pressed ? 0.2f : 0.0f;
            batch.setColor(Math.min(1.0f, background.r + light), Math.min(1.0f, background.g + light),
                    Math.min(1.0f, background.b + light), background.a * a * shade);
            batch.draw(GameAssets.whiteTexture, this.x - w / 2, this.y - h / 2, w, h);
        }
        float graphicX = this.x;
        float textX = this.x;
        if (this.anim.mode == 1) {
            graphicX += this.anim.travel * this.anim.progress;
            textX += this.anim.offset;
        }
        if (this.badge != null) {
            batch.setColor(1.0f, 1.0f, 1.0f, a);
            batch.draw(this.badge, this.x - w / 2, this.y - h / 2, h, h);
        }
        TextureRegion graphic = this.iconLayout.icon != null ? this.iconLayout.icon : (look != null ? look.graphic : null);
        float graphicWidth = this.iconWidth * grow;
        float graphicHeight = this.iconHeight * grow;
        graphicX += this.iconLayout.offsetX;
        float graphicY = this.y + this.iconLayout.offsetY;
        if (graphic != null) {
            batch.setColor(foreground.r, foreground.g, foreground.b, foreground.a * a * shade);
            batch.draw(graphic, graphicX - graphicWidth / 2, graphicY - graphicHeight / 2, graphicWidth, graphicHeight);
        }
        String text = this.fadeValue != null ? this.fadeValue.value() : null;
        if (text == null || font == null) {
            return;
        }
        textLayout.setText(font, text);
        this.caption.textWidth = textLayout.width;
        float textY;
        int alignment;
        if (this.iconLayout.alignment == 1 && graphic != null) {
            textX = graphicX + graphicWidth / 2 + this.iconLayout.gap;
            textY = this.y;
            alignment = Align.left;
        } else {
            textX += this.caption.offsetX;
            textY = this.y + this.caption.offsetY;
            alignment = this.caption.alignment;
        }
        if (this.caption.background != null) {
            float pad = font.getCapHeight();
            float left = textX - textLayout.width / 2;
            if (Align.isLeft(alignment)) {
                left = textX;
            } else if (Align.isRight(alignment)) {
                left = textX - textLayout.width;
            }
            batch.setColor(1.0f, 1.0f, 1.0f, a);
            batch.draw(this.caption.background, left - pad / 2, textY - pad, textLayout.width + pad, pad * 2);
        }
        font.setColor(foreground.r, foreground.g, foreground.b, foreground.a * a * shade);
        font.draw(batch, text, textX, textY + font.getCapHeight() / 2, 0.0f, alignment, false);
    }
}
