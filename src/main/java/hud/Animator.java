package hud;

/**
 * The per-frame hook of a label, an icon or a fading marker. Its owner calls update() before it
 * draws (apply() then places it, once a frame) or update(progress) with its fade progress
 * (animate() then draws at that progress). GameManager calls step() once a frame.
 */
public abstract class Animator {

    static int frame;

    int appliedFrame = -1;

    public static void step() {
        frame++;
    }

    public void update() {
        if (appliedFrame != frame) {
            appliedFrame = frame;
            apply();
        }
    }

    public void update(float progress) {
        animate(progress);
    }

    public void apply() {
    }

    public void animate(float progress) {
    }
}
