package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;

import java.util.Objects;

/**
 * The ComXf root data element type.
 * 
 *
 */
public class RootDataElement {
  private final String signalGroupName;
  private final String dataTypeName;
  private final AbstractDataElement data;
  /**
   * Stored as a long, so the pattern holds at most 64 bits.
   */
  private final long unusedBitPattern;
  private final BufferProperties signalGroupBufferProperties;
  
  /**
   * Constructor.
   * @param signalGroupName signal group name
   * @param dataType data type of the signal
   * @param data the data element
   * @param unusedBitPattern unused bit pattern for signals of the signal group
   * @param signalGroupBufferProperties properties of the signal group
   * buffer like buffer size and initial bit offset.
   */
  public RootDataElement(final String signalGroupName,
		          String dataType,
		          AbstractDataElement data,
		          long unusedBitPattern,     
		          BufferProperties signalGroupBufferProperties) {
    this.signalGroupName = signalGroupName;
    this.dataTypeName = dataType;
    this.data = data;
    this.unusedBitPattern = unusedBitPattern;
    this.signalGroupBufferProperties = signalGroupBufferProperties;
  }
  
  /**
   * @return the signalGroupName
   */
  public String getSignalGroupName() {
    return this.signalGroupName;
  }
  /**
   * @return the data type name
   */
  public String getDataType() {
    return this.dataTypeName;
  }
  /**
   * @return the data
   */
  public AbstractDataElement getData() {
    return this.data;
  }

  /**
   * @return bit pattern of unused signals.
   */
  public long getUnusedBitPattern() {
    return this.unusedBitPattern;
  } 
  
  /**
   * Returns the size of the signal group data buffer in bytes.
   * @return Returns the size of the buffer in bytes
   */
  public long getSignalGroupBufferSize() {
    // Throws NullPointerException when the element was built with null buffer properties.
    return this.signalGroupBufferProperties.getBufferSizeInByte();
  }
  
  /**
   * Returns the bit offset of the signal group data buffer.
   * @return Returns the offset of the minimum used signal position
   */
  public long getSignalGroupBitOffset() {
    // Same null requirement as getSignalGroupBufferSize.
    return this.signalGroupBufferProperties.getSignalGroupBitOffset();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equals = false;
    if (this == obj) {
      equals = true;
    } else if ((obj != null) && (obj.getClass() == this.getClass())) {
      final RootDataElement other = (RootDataElement) obj;
        
      // All five fields are compared, the same set that hashCode uses. Array, Record and
      // PrimitiveDataElement do not override equals, so their data matches only for the same
      // instance.
      equals = (this.unusedBitPattern == other.unusedBitPattern)
          && (StaticHelpers.areObjectsEqual(this.signalGroupBufferProperties, other.signalGroupBufferProperties))
          && (StaticHelpers.areObjectsEqual(this.dataTypeName, other.dataTypeName))
          && (StaticHelpers.areObjectsEqual(this.signalGroupName, other.signalGroupName))
          && (StaticHelpers.areObjectsEqual(this.data, other.data));
    }
    return equals;
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts null fields, so a partly null element still has a hash code.
    return Objects.hash(this.signalGroupName, this.dataTypeName, 
                        this.unusedBitPattern, this.data, 
                        this.signalGroupBufferProperties);
  }
  
}
