package platform;

import com.badlogic.gdx.Graphics;

/**
 * Graphics base class whose getRawDeltaTime() reports getDeltaTime().
 */
public abstract class AbstractValueSource implements Graphics {

	public AbstractValueSource() {
	}

	@Override
	public float getRawDeltaTime() {
		return getDeltaTime();
	}

}
