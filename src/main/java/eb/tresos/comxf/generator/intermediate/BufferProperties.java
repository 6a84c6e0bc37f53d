package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.Endianness;

import java.util.Collection;
import java.util.Objects;

/**
 * Provides the buffer properties like buffer size and bit offset 
 * for one signal group buffer.
 *
 */
public class BufferProperties {

  /**
   * Starts at Long.MAX_VALUE so that the first signal's lower bound always replaces it; with no
   * signals the start stays Long.MAX_VALUE and the end stays 0.
   */
  private long dataStartBitPos = Long.MAX_VALUE;
  private long dataEndBitPos = 0;
  private long bufferSizeInByte = 0;
  
  /**
   * Constructor
   * 
   * @param signals List with the signals of the signal group
   */
  public BufferProperties(Collection<SignalProperties> signals) {
      
      for (SignalProperties signal : signals) {
        final long sigBitPos = signal.getOffset();
        final long sigBitSize = signal.getSize();
        Endianness byteOrder = signal.getEndianness();
        this.dataStartBitPos = Long.min(this.dataStartBitPos, byteOrder.getSignalMinBitPositionLowerByteBorder(sigBitPos));
        this.dataEndBitPos = Long.max(this.dataEndBitPos, byteOrder.getSignalMaxBitPosition(sigBitPos, sigBitSize));
      }

      // Round up to fill complete bytes.
     this.bufferSizeInByte = (dataEndBitPos - dataStartBitPos + 7) / 8;
  }
  
  /**
   * Return the size of the RTE signal group buffer in bytes.
   * @return Buffer size
   */
  public long getBufferSizeInByte() {
    return this.bufferSizeInByte;
  }
  
  /**
   * Returns the minimum bit position of all signals, aligned to the lower byte border,
   * of the given signal group.
   * @return Bit offset of the signal group
   */
  public long getSignalGroupBitOffset() {
    return this.dataStartBitPos;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equals = false;
    if (this == obj) {
      equals = true;
    } else if ((obj != null) && (obj.getClass() == this.getClass())) {
      final BufferProperties other = (BufferProperties) obj;
        
      // The buffer size is derived from the start and end positions, so comparing these two covers
      // it; hashCode uses the same two fields.
      equals = (this.dataStartBitPos == other.dataStartBitPos)
          && (this.dataEndBitPos == other.dataEndBitPos);
    }
    return equals;
  }  
  
  @Override
  public int hashCode() {
    return Objects.hash(this.dataStartBitPos, this.dataEndBitPos);
  }
}
