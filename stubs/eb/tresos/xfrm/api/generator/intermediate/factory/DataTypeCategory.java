// Replacement for EB's Xfrm library: the categories of implementation data types and the data type lookups.
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMap;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public enum DataTypeCategory {
    PRIMITIVE(PrimitiveDataElement::new), ARRAY(Array::new), RECORD(Record::new),
    DATA_REFERENCE(DataReference::new), OTHER(NullDataElement::new);

    private final Function<String, AbstractDataElement> elementOfTypename;

    DataTypeCategory(final Function<String, AbstractDataElement> elementOfTypename) {
        this.elementOfTypename = elementOfTypename;
    }

    /** @return the category of the type, that of the referenced type for a type reference. */
    public static DataTypeCategory getInstance(final IImplementationDataType type) {
        switch (String.valueOf(type.getCategory())) {
        case "VALUE":
            return PRIMITIVE;
        case "TYPE_REFERENCE":
            return type.getSwDataDefProps() == null ? OTHER
                    : getInstance(type.getSwDataDefProps().getImplementationDataType());
        case "ARRAY":
            return ARRAY;
        case "STRUCTURE":
            return RECORD;
        case "DATA_REFERENCE":
            return DATA_REFERENCE;
        default:
            return OTHER;
        }
    }

    /** @return the data element of this category for the type, named after the type. */
    public AbstractDataElement makeDataElement(final IImplementationDataType type,
            final Set<? extends IDataTypeMappingSet> dataTypeMappingSets) {
        return elementOfTypename.apply(type.getShortName());
    }

    /**
     * Follows the delegation connectors from the port out to the root composition.
     *
     * @return the outermost connector; for a port with no delegation a connector whose outer port is the port itself
     *         and which has no mapping
     */
    public static IDelegationSwConnector getConnectorToOutermostComposition(final Context context, final Cache cache,
            final IPortPrototype port) {
        final List<IDelegationSwConnector> connectors = DataModelAccess
                .getEntitiesByType(port.dbGetTresosDB().load(IAUTOSAR.class), IDelegationSwConnector.class);
        IDelegationSwConnector result = null;
        for (Optional<IDelegationSwConnector> next = getConnectorOfInnerPort(connectors, port); next.isPresent();
                next = getConnectorOfInnerPort(connectors, result.getOuterPort())) {
            result = next.get();
        }
        return result != null ? result
                : port.dbGetTresosDB().add(null, IDelegationSwConnector.class, null, "OuterPort", port);
    }

    private static Optional<IDelegationSwConnector> getConnectorOfInnerPort(
            final List<IDelegationSwConnector> connectors, final IPortPrototype port) {
        return connectors.stream().filter(connector -> connector.getInnerPort() == port).findFirst();
    }

    /** @return the implementation data type of the type, an application type's through the data type mappings. */
    public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataType(
            final IAutosarDataType type, final IPortPrototype port, final Cache cache, final Context context) {
        if (type instanceof IImplementationDataType) {
            return new Pair<>((IImplementationDataType) type, Collections.emptySet());
        }
        return getMappedImplementationDataType(type, (IApplicationDataType) type);
    }

    /**
     * @return the implementation data type the application type is mapped to in the model's data type mapping
     *         sets, with the mapping set that maps it; null and no set when it is not mapped
     */
    public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataTypeWithDataMapping(
            final IDelegationSwConnector connector, final IApplicationDataType type, final Context context) {
        return getMappedImplementationDataType(connector, type);
    }

    /** @param modelElement any element of the model whose data type mapping sets are searched */
    private static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getMappedImplementationDataType(
            final IEntity modelElement, final IApplicationDataType type) {
        final IAUTOSAR root = modelElement.dbGetTresosDB().load(IAUTOSAR.class);
        for (final IDataTypeMappingSet set : DataModelAccess.getEntitiesByType(root, IDataTypeMappingSet.class)) {
            for (final IDataTypeMap map : set.getDataTypeMaps()) {
                if (map.getApplicationDataType() == type) {
                    return new Pair<>(map.getImplementationDataType(), Collections.singleton(set));
                }
            }
        }
        return new Pair<>(null, Collections.emptySet());
    }
}
