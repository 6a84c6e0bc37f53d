package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.internal.Assert;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNullException;
import eb.tresos.xfrm.api.generator.intermediate.Endianness;

/**
 * The primitive data type abstraction model.
 *
 */
public class PrimitiveDataElement extends AbstractDataElement {
  private final String m_signalName;
  private final PrimitiveDataType m_type;
  private final Endianness m_endianness;
  private final long m_bitSize;
  private final long m_offset;

  private PrimitiveDataElement(String signalName, long size, long offset,
      final Endianness endianness, final PrimitiveDataType type) {
    // A negative size marks a void element: size, offset and endianness must be unset together,
    // which means negative offset and null endianness.
    Assert.assertTrue("(size < 0) == (offset < 0)", (size < 0) == (offset < 0));
    Assert.assertTrue("(size < 0) == (endianness == null)", (size < 0) == (endianness == null));
    try {
      Assert.assertNotNull("type", type);
    }
    catch (final IllegalArgumentException ex) {
      // A missing type is reported as PrimitiveDataTypeIsNullException.
      throw new PrimitiveDataTypeIsNullException(ex);
    }

    // Only the type check is turned into PrimitiveDataTypeIsNullException; the two checks above
    // fail with the exception raised by Assert.
    this.m_signalName = signalName;
    this.m_endianness = endianness;
    this.m_bitSize = size;
    this.m_offset = offset;
    this.m_type = type;
  }

  /**
   * Convenience constructor for a void element initialization.
   * 
   * @param signalName The name of the I-signal.
   */
  public PrimitiveDataElement(final String signalName) {
    // The void constructor sets fields directly, so the null type here bypasses the check in the
    // private constructor. Size -1, offset -1 and null endianness match the unset-together rule.
    this.m_signalName = signalName;
    this.m_endianness = null;
    this.m_bitSize = -1;
    this.m_offset = -1;
    this.m_type = null;
  }

  /**
   * Convenience constructor for all signals with Endianness.
   * 
   * @param signalName The name of the I-signal.
   * @param signalProperties The properties of the I-signal.
   * @param type The type of the primitive data type element.
   */
  public PrimitiveDataElement(final String signalName, SignalProperties signalProperties,
      final PrimitiveDataType type) {
    // signalProperties must not be null, because its getters are called before any check.
    this(signalName, signalProperties.getSize(), signalProperties.getOffset(),
        signalProperties.getEndianness(), type);
  }

  /**
   * Returns the signal name.
   * 
   * @return The name of the I-signal.
   */
  public String getSignalName() {
    return m_signalName;
  }

  /**
   * The offset.
   * 
   * @return The bit position.
   */
  public long getOffset() {
    return m_offset;
  }

  /**
   * The bit size (of the data width).
   * 
   * @return The bit size.
   */
  public long getBitSize() {
    return m_bitSize;
  }

  /**
   * @return byte order of the element.
   */
  public Endianness getEndianness() {
    return m_endianness;
  }

  /**
   * @return The primitive data type of the element.
   */
  public PrimitiveDataType getType() {
    return m_type;
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    Assert.assertNotNull("visitor", visitor);
    return visitor.visit(this);
  }
}
