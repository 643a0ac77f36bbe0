package platform;

/**
 * Graphics base class whose readValue() reports frameTime().
 */
public abstract class AbstractValueSource implements Graphics {

	public AbstractValueSource() {
	}

	@Override
	public float readValue() {
		return frameTime();
	}

}
