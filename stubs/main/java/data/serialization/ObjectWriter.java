// Stand-in for firebase-encoders' ProtobufDataEncoderContext (the missing data.serialization.ObjectWriter).
package data.serialization;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

final class ObjectWriter implements R2.e_2 {

    private final Map<Class<?>, R2.d_2<?>> objectEncoders;
    private final R2.d_2<Object> fallbackEncoder;

    ObjectWriter(OutputStream output, Map<Class<?>, R2.d_2<?>> objectEncoders,
            Map<Class<?>, R2.f_2<?>> valueEncoders, R2.d_2<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Encodes value with the encoder registered for its exact class, else with the fallback. */
    @SuppressWarnings("unchecked")
    ObjectWriter writeObject(Object value) throws IOException {
        if (value == null) {
            return this;
        }
        R2.d_2<Object> encoder = (R2.d_2<Object>) objectEncoders.get(value.getClass());
        (encoder != null ? encoder : fallbackEncoder).a(value, this);
        return this;
    }
}
