package eb.tresos.comxf.generator.intermediate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eb.tresos.xfrm.api.generator.intermediate.Endianness;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The signal group buffer: its first byte and size from the signals' start positions, sizes and byte orders.
 */
class SignalLayoutTest {

    private static BufferProperties buffer(final SignalProperties... signals) {
        return new BufferProperties(List.of(signals));
    }

    @Test
    void littleEndianSignalsRunUpFromTheirLeastSignificantBit() {
        final SignalProperties twelveBitsAt4 = new SignalProperties(12, 4, Endianness.from("MOST-SIGNIFICANT-BYTE-LAST"));
        // Bits 4 to 15 span bytes 0 and 1, so the signal occupies 2 bytes.
        assertEquals(2, twelveBitsAt4.getEndianness().getBytesOccupiedBySignal(4, 12));
        assertEquals(2, buffer(twelveBitsAt4).getBufferSizeInByte());
        assertEquals(0, buffer(twelveBitsAt4).getSignalGroupBitOffset());

        // The first signal fills byte 3 (bits 24 to 31). The second ends with bit 47 in byte 5, so
        // the buffer runs from bit offset 24 over bytes 3 to 5.
        final BufferProperties fromByte3 = buffer(new SignalProperties(8, 24, Endianness.LITTLE),
                new SignalProperties(3, 45, Endianness.from("OPAQUE")));
        assertEquals(24, fromByte3.getSignalGroupBitOffset());
        assertEquals(3, fromByte3.getBufferSizeInByte());
    }

    @Test
    void bigEndianSignalsRunFromTheByteOfTheirMostSignificantBitUpToThatOfTheirLeastSignificantBit() {
        final Endianness bigEndian = Endianness.from("MOST-SIGNIFICANT-BYTE-FIRST");
        // Big-endian byte order prints as "BE".
        assertEquals("BE", bigEndian.toString());
        // 20 bits from bit 5 of byte 1: 6 bits in byte 1, 8 in byte 2, 6 in byte 3
        assertEquals(3, bigEndian.getBytesOccupiedBySignal(13, 20));
        final BufferProperties twentyBitsAt13 = buffer(new SignalProperties(20, 13, bigEndian));
        // The buffer starts at byte 1, which holds bit 13, the most significant bit. It ends at
        // byte 3, giving 3 bytes.
        assertEquals(8, twentyBitsAt13.getSignalGroupBitOffset());
        assertEquals(3, twentyBitsAt13.getBufferSizeInByte());
        // 4 bits within byte 0; 16 bits from bit 7 of byte 1; 9 bits from bit 0 of byte 1 into byte 2
        assertEquals(1, bigEndian.getBytesOccupiedBySignal(3, 4));
        assertEquals(2, bigEndian.getBytesOccupiedBySignal(15, 16));
        assertEquals(2, bigEndian.getBytesOccupiedBySignal(8, 9));
        // The 4-bit signal lies in byte 0 and the 9-bit signal in bytes 1 and 2. The buffer
        // therefore spans bytes 0 to 2.
        assertEquals(3, buffer(new SignalProperties(4, 3, bigEndian), new SignalProperties(9, 8, bigEndian))
                .getBufferSizeInByte());
    }
}
