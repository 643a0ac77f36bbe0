/*
 * Particle controller component holding minimum and maximum particle counts, which read and write
 * move to and from JSON under keys named after the fields.
 */
package particles;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public abstract class ParticleSettings extends ParticleControllerComponent implements Json.Serializable {

	public int minParticleCount;

	/**
	 * Defaults to 4, with the minimum at 0, until read replaces both from JSON.
	 */
	public int maxParticleCount = 4;

	@Override
	public void read(Json json, JsonValue jsonData) {
		minParticleCount = json.readValue("minParticleCount", int.class, jsonData);
		maxParticleCount = json.readValue("maxParticleCount", int.class, jsonData);
	}

	@Override
	public void write(Json json) {
		json.writeValue("minParticleCount", minParticleCount);
		json.writeValue("maxParticleCount", maxParticleCount);
	}
}
