package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.Endianness;

/**
 * Signal properties.
 *
 */
public class SignalProperties {
  private final long offset;
  private final long size;
  private final Endianness endianness;

  /**
   * @param size Bit size of a signal.
   * @param offset Bit Position of a signal.
   * @param endianness Endianness of signal.
   */
  public SignalProperties(final long size, final long offset, final Endianness endianness) {
    this.size = size;
    this.offset = offset;
    this.endianness = endianness;
  }

  /**
   * @return Return bit position.
   */
  public long getOffset() {
    return offset;
  }

  /**
   * @return Return endianness.
   */
  public Endianness getEndianness() {
    return endianness;
  }

  /**
   * @return Return bit size.
   */
  public long getSize() {
    return size;
  }
  
  @Override
  public String toString() {
    // Calls endianness.toString() explicitly, so a null endianness throws NullPointerException
    // here instead of printing "null".
    return String.format("SignalProperties(size: %d, offset: %d, endianness: %s)", size, offset, endianness.toString());
  }

}
