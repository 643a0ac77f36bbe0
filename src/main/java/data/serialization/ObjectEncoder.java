package data.serialization;

import R2.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An object that can convert POJOs to a byte stream.
 *
 * <p>This class provides a convenient way to write an object directly into an {@link OutputStream}
 * or into a byte array.
 *
 */
public class ObjectEncoder {

  /**
   * Maps are keyed by exact class; a type with no entry goes to fallbackEncoder.
   */
  private final Map<Class<?>, R2.d_2<?>> encoders;
  private final Map<Class<?>, R2.f_2<?>> valueEncoders;
  private final R2.d_2<Object> fallbackEncoder;

  ObjectEncoder(
      Map<Class<?>, R2.d_2<?>> encoders,
      Map<Class<?>, R2.f_2<?>> valueEncoders,
      R2.d_2<Object> fallbackEncoder) {
    this.encoders = encoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Encodes {@code value} to {@code outputStream}.
   *
   * @param value the object to encode
   * @param outputStream the output stream into which to write the encoded objects
   * @throws IOException if an I/O error occurs while writing to {@code outputStream}
   * @throws R2.b_2 if an object can't be converted to a stream
   */
  public void encode(Object value, OutputStream outputStream) throws IOException {
    // A new writer is built for each call, so the encoder itself holds no per-call state.
    new ObjectWriter(outputStream, encoders, valueEncoders, fallbackEncoder)
      .writeObject(value);
  }

  /**
   * Transforms a POJO to a byte array.
   *
   * @param value the object to serialize
   * @return the array of bytes that represents the object
   * @throws R2.b_2 if an object can't be serialized
   */
  public byte[] encodeToBytes(Object value) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      encode(value, bos);
    } catch (IOException impossible) {
      // Writing to a byte array never fails
    }
    return bos.toByteArray();
  }

  /**
   * Returns a new {@link Builder}.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for {@link ObjectEncoder}.
   */
  public static final class Builder implements S2.b_2<Builder> {

    /**
     * The default fallback rejects any unregistered type with R2.b_2, naming its class.
     */
    private static final R2.d_2<Object> DEFAULT_ENCODER =
        (obj, ctx) -> throwUnsupported(obj, ctx);

    private final Map<Class<?>, R2.d_2<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, R2.f_2<?>> valueEncoders = new HashMap<>();
    private R2.d_2<Object> fallbackEncoder = DEFAULT_ENCODER;

    private static void throwUnsupported(Object forObject, e_2 context) {
      throw new R2.b_2("Couldn't find encoder for type "
          + forObject.getClass().getCanonicalName());
    }

    /**
     * Builds a new {@link ObjectEncoder}.
     */
    public ObjectEncoder build() {
      // The maps are copied, so registrations made on the builder afterwards do not change an
      // encoder that is already built.
      return new ObjectEncoder(
          new HashMap<>(objectEncoders), new HashMap<>(valueEncoders), fallbackEncoder);
    }

    public Builder configure(S2.a_2 configurator) {
      // The configurator may register any number of encoders on this builder; returns this for
      // chaining.
      configurator.a(this);
      return this;
    }

    /**
     * Registers a {@link R2.d_2} for a class.
     *
     * <p>If an encoder for that class already exists, overrides it.
     *
     * @param clazz the POJO for which to register the encoder
     * @param encoder the {@link R2.d_2} to use to serialize instances of this class
     * @param <T> the type to be serialized
     */
    @Override
    public <T> Builder a(Class<T> clazz, R2.d_2<? super T> encoder) {
      objectEncoders.put(clazz, encoder);
      // Removing the value encoder keeps a single encoder per class, so the latest registration
      // wins.
      valueEncoders.remove(clazz);
      return this;
    }

  }

}
