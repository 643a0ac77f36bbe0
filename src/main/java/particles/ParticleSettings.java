package particles;

import service.ServiceBase;

import json.JsonCodec;
import json.JsonContext;

/**
 * Both counts are read and written under the same keys, so a write followed by read() restores
 * them.
 */
public abstract class ParticleSettings extends ServiceBase implements JsonCodec.Serializable {

	public int minParticleCount;

	public int maxParticleCount = 4;

	@Override
	public void read(JsonCodec json, JsonContext jsonData) {
		minParticleCount = json.readValue("minParticleCount", int.class, jsonData);
		maxParticleCount = json.readValue("maxParticleCount", int.class, jsonData);
	}

	@Override
	public void write(JsonCodec json) {
		json.writeValue("minParticleCount", minParticleCount);
		json.writeValue("maxParticleCount", maxParticleCount);
	}
}
