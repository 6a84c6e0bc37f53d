package eb.tresos.comxf.generator.output;

import dreisoft.tresos.lib2.api.internal.Assert;

import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class provides methods to generate data recurring names in the E2E module
 */
public class NameGenerator {
    /**
     * Short type codes used as the <TYPE> part of the macro names. UINT8_N has no entry here and
     * is handled by makeTypeAndEndianness before any lookup.
     */
    private static final Map<PrimitiveDataType, String> TYPEMAP =
            new LinkedHashMap<PrimitiveDataType, String>();
    private static final String MACRO_NAME_PREFIX = "E2E";
    /**
     * %S upper-cases its argument, so an endianness whose toString() is "Big" combined with UINT16
     * gives "E2E_BIG_U16".
     */
    private static final String FORMATSTRING_TYPE_AND_ENDIANNESS =
            MACRO_NAME_PREFIX + "_%1$S_%2$S";
    private static final String UINT8_N_TYPE_AND_ENDIANNESS =
            MACRO_NAME_PREFIX + "_OP_U8N";

    public static final String DATAELEMENTROOTNAME = "dataElement";

    static {
        TYPEMAP.put(PrimitiveDataType.BOOLEAN, "BL");
        TYPEMAP.put(PrimitiveDataType.UINT8, "U8");
        TYPEMAP.put(PrimitiveDataType.UINT16, "U16");
        TYPEMAP.put(PrimitiveDataType.UINT32, "U32");
        TYPEMAP.put(PrimitiveDataType.UINT64, "U64");
        TYPEMAP.put(PrimitiveDataType.SINT8, "S8");
        TYPEMAP.put(PrimitiveDataType.SINT16, "S16");
        TYPEMAP.put(PrimitiveDataType.SINT32, "S32");
        TYPEMAP.put(PrimitiveDataType.SINT64, "S64");
        TYPEMAP.put(PrimitiveDataType.FLOAT, "F32");
        TYPEMAP.put(PrimitiveDataType.DOUBLE, "F64");
    }

    /**
     * Constructor is private, because this class can be used statically only
     */
    private NameGenerator() {

    }

    /**
     * Gets the name of the type and endianness of the data element
     * 
     * @param element - the element to generate the type and endianess
     * @return the name of type and endianness in the layout <code>E2E_&lt;ENDIANNESS&gt;_&lt;TYPE&gt;</code>
     */
    public static String makeTypeAndEndianness(PrimitiveDataElement element, Context context) {
        PrimitiveDataType elementType = element.getType();

        // Byte arrays get one fixed name with no endianness part. This check must come before
        // makeTypeString, because the map has no UINT8_N entry.
        if (PrimitiveDataType.UINT8_N == elementType) {
            return UINT8_N_TYPE_AND_ENDIANNESS;
        }
        return String.format(FORMATSTRING_TYPE_AND_ENDIANNESS, element.getEndianness()
                .toString(), makeTypeString(elementType, context));
    }

    /**
     * Gets the name of the type of the primitive data type
     * 
     * @param elementType - the primitive data type to get the type name
     * @return the name of the type in the layout <code>&lt;TYPE&gt;</code>
     */
    private static String makeTypeString(PrimitiveDataType elementType, Context context) {
        Assert.assertNotNull("elementType", elementType);
        // A type without a map entry yields null here.
        return TYPEMAP.get(elementType);
    }

    /**
     * Gets the name for the the data elements pointer variable used in the sender calls
     * 
     * @param dataElement - the data element to generate the name
     * @return the value
     */
    public static String makeDataElementPtrTx(String dataElement) {
        // The argument is appended unchanged with no separator, e.g. "Speed" gives
        // "dataElementSpeed". The receiver name is built the same way, so both names are
        // identical.
        return DATAELEMENTROOTNAME + dataElement;
    }

    /**
     * Gets the name for the the data elements pointer variable used in the receiver calls
     * 
     * @param dataElement
     * @return the data elements pointer name
     */

    public static String makeDataElementPtrRx(String dataElement) {
        return DATAELEMENTROOTNAME + dataElement;
    }
}
