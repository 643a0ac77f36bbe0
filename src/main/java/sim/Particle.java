package sim;

/** A point the renderer marks on the table while debug drawing is on, in world units. */
public class Particle {
    public double x;
    public double y;
}
