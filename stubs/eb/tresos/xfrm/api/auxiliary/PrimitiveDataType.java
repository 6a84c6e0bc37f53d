// Replacement for EB's Xfrm library: the platform types a signal can be read from or written to.
package eb.tresos.xfrm.api.auxiliary;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;

import java.util.Map;

public enum PrimitiveDataType {
    BOOLEAN("boolean"), UINT8("uint8"), UINT16("uint16"), UINT32("uint32"), UINT64("uint64"),
    SINT8("sint8"), SINT16("sint16"), SINT32("sint32"), SINT64("sint64"), FLOAT("float32"), DOUBLE("float64"),
    /** An array of uint8. */
    UINT8_N(null);

    private final String platformTypeName;

    PrimitiveDataType(final String platformTypeName) {
        this.platformTypeName = platformTypeName;
    }

    /** @return the platform type behind the element, or null when there is none. */
    public static PrimitiveDataType getInstance(final IImplementationDataTypeElement element) {
        if ("ARRAY".equals(element.getCategory())) {
            return getArrayInstance(element.getSubElements());
        }
        return element.isSwDataDefPropsValid() ? getInstance(element.getSwDataDefProps().getImplementationDataType())
                : null;
    }

    /** @return the platform type behind the type, following type references, or null when there is none. */
    public static PrimitiveDataType getInstance(final IImplementationDataType type) {
        if (type == null) {
            return null;
        }
        for (final PrimitiveDataType candidate : values()) {
            if (type.getShortName().equals(candidate.platformTypeName)) {
                return candidate;
            }
        }
        if ("ARRAY".equals(type.getCategory())) {
            return getArrayInstance(type.getSubElements());
        }
        return "TYPE_REFERENCE".equals(type.getCategory()) && type.getSwDataDefProps() != null
                ? getInstance(type.getSwDataDefProps().getImplementationDataType()) : null;
    }

    private static PrimitiveDataType getArrayInstance(
            final Map<String, ? extends IImplementationDataTypeElement> elements) {
        return elements.values().stream().findFirst().map(PrimitiveDataType::getInstance)
                .filter(type -> type == UINT8).map(type -> UINT8_N).orElse(null);
    }
}
