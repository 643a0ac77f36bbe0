package sim;

/** The renderer's debug helper; it holds nothing yet. */
public class Helper {
}
