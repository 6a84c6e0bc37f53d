// Replacement for EB's Xfrm library: the byte order of a signal in an I-PDU. Bit b of byte n is position 8n+b; a
// signal's start position is its least significant bit (little endian) or its most significant bit (big endian).
package eb.tresos.xfrm.api.generator.intermediate;

public enum Endianness {
    LITTLE("LE") {
        @Override
        long getLastBitPosition(final long start, final long size) {
            return start + size - 1;
        }
    },
    BIG("BE") {
        /** The signal runs down from its MSB to bit 0 of that byte, then on through the higher bytes' bits 7..0. */
        @Override
        long getLastBitPosition(final long start, final long size) {
            final long bitsInFirstByte = start % 8 + 1;
            if (size <= bitsInFirstByte) {
                return start - size + 1;
            }
            final long rest = size - bitsInFirstByte;
            return (start / 8 + (rest + 7) / 8) * 8 + (8 - rest % 8) % 8;
        }
    };

    private final String label;

    Endianness(final String label) {
        this.label = label;
    }

    /** @return the position of the bit that ends the signal: its MSB (little endian) or LSB (big endian). */
    abstract long getLastBitPosition(long start, long size);

    /** @return BIG for MOST-SIGNIFICANT-BYTE-FIRST, LITTLE for MOST-SIGNIFICANT-BYTE-LAST and OPAQUE. */
    public static Endianness from(final String packingByteOrder) {
        return "MOST-SIGNIFICANT-BYTE-FIRST".equals(packingByteOrder) ? BIG : LITTLE;
    }

    /** @return the first bit of the lowest byte the signal touches. */
    public long getSignalMinBitPositionLowerByteBorder(final long start) {
        return start / 8 * 8;
    }

    /** @return the position just past the signal's last bit. */
    public long getSignalMaxBitPosition(final long start, final long size) {
        return getLastBitPosition(start, size) + 1;
    }

    /** @return how many bytes the signal touches. */
    public long getBytesOccupiedBySignal(final long start, final long size) {
        return getLastBitPosition(start, size) / 8 - start / 8 + 1;
    }

    @Override
    public String toString() {
        return label;
    }
}
