/*
 * Builds the intermediate Array for a sender-receiver array type mapping. create collects one
 * (index, element) pair for each mapping entry whose indexed array element is valid. Composite
 * entries are built recursively through the owning ComplexElementFactory, and primitive entries
 * are built from the mapped system signal. The pairs are then sorted by index, and elements are
 * kept only while the indices run 0, 1, 2, and so on; any other sequence is reported as fatal.
 * Context, connector and PDU come from the owning factory, and each primitive signal met is
 * recorded in that factory's shared signal set.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IIndexedArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Keeps no per-array state, so one instance can serve repeated create calls; every call works only
 * from its argument and the owning factory.
 */
class ArrayFactory {

    /**
     * Orders array elements according to their index attribute.
     */
    private static final Comparator<Pair<Long, AbstractDataElement>> ARRAY_MEMBER_COMPARATOR =
            new Comparator<Pair<Long, AbstractDataElement>>() {
                // Orders ascending by the Long index through compareTo.
                @Override
                public int compare(Pair<Long, AbstractDataElement> arg0, Pair<Long, AbstractDataElement> arg1) {
                    // Collections.sort is stable, so pairs with equal indices keep their encounter
                    // order, and the density check then reports the duplicate.
                    return arg0.getFirst().compareTo(arg1.getFirst());
                }
            };

    private final Context context;
    private final ComplexElementFactory factory;
    private final IDelegationSwConnector connector;
    private final IISignalIPdu pdu;

    /**
     * The context, connector and pdu are read once here, so the factory must have set them before
     * it constructs this instance.
     */
    public ArrayFactory(ComplexElementFactory factory) {
        this.context = factory.context;
        this.factory = factory;
        this.connector = factory.connector;
        this.pdu = factory.pdu;
    }

    /**
     * The elements arrive already in index order, and nested complex elements are fully built
     * before this Array wraps them.
     */
    public Array create(ISenderRecArrayTypeMapping arrayTypeMapping) {
        Collection<AbstractDataElement> elements = createArrayElements(arrayTypeMapping);
        return new Array(elements);
    }

    private Collection<AbstractDataElement> createArrayElements(ISenderRecArrayTypeMapping arrayTypeMapping) {
        // A Set gives no defined iteration order, so each element carries its index in a pair and
        // the pairs are sorted afterwards.
        Set<? extends ISenderRecArrayElementMapping> elements = arrayTypeMapping.getArrayElementMappings();
        List<Pair<Long, AbstractDataElement>> items = new ArrayList<Pair<Long, AbstractDataElement>>(elements.size());
        for (ISenderRecArrayElementMapping element : elements) {
            // Entries without a valid indexed array element are dropped silently and never take
            // part in the index check.
            if (element.isIndexedArrayElementValid()) {
                items.add(createArrayElement(element));
            }
        }

        return getSortAndCheckArrayIndeces(items, arrayTypeMapping, context);
    }

    /**
     * When both a composite mapping and a system signal are valid, the composite mapping is
     * preferred.
     */
    private Pair<Long, AbstractDataElement> createArrayElement(ISenderRecArrayElementMapping elementMapping) {
        IIndexedArrayElement indexedElement = elementMapping.getIndexedArrayElement();
        long index = indexedElement.getIndex();
        AbstractDataElement field = null;
        if (elementMapping.isComplexTypeMappingValid()) {
            field = this.createComplexArrayElement(elementMapping);
        } else if (elementMapping.isSystemSignalValid()) {
            field = this.createPrimitiveArrayElement(elementMapping, indexedElement);
        } else {
            // If neither a composite mapping nor a system signal is valid, the mapping's model
            // path and index are reported, and the returned pair carries a null element.
            String systemModelPathToMapping = DataModelAccess.getASPath(elementMapping);
            context.fatal.notify(GeneratorOperationStatus
                    .SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE(systemModelPathToMapping,
                            Long.toString(index)));
        }
        return new Pair<Long, AbstractDataElement>(index, field);
    }

    /**
     * Sorts the indeces of array elements and checks them. If array indeces are
     * 0 based and dense, the AbstractDataElements are returned in index order.
     * Otherwise these array indeces do not describe a correct array
     * definition, and ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE is reported.
     *
     * @param collection
     *            list of indices to be sorted and checked
     * @param arrayTypeMapping
     *            used in error context.
     * @param context
     *            used to report errors.
     * @return list of the input AbstractDataElements in index order.
     */
    private static Collection<AbstractDataElement> getSortAndCheckArrayIndeces(
            List<Pair<Long, AbstractDataElement>> collection, ISenderRecArrayTypeMapping arrayTypeMapping,
            Context context) {
        // Sized for the best case, in which every item is kept.
        ArrayList<AbstractDataElement> result = new ArrayList<AbstractDataElement>(collection.size());
        // Sorts the caller's list in place.
        Collections.sort(collection, ARRAY_MEMBER_COMPARATOR);
        for (final Pair<Long, AbstractDataElement> item : collection) {
            // An item is kept only when its index equals the number of elements kept so far; Long
            // equals compares the values, not the boxed references. Example: indices 2, 0, 1 sort
            // to 0, 1, 2 and all three are kept. With 0, 2, the element at 0 is kept, then 2
            // differs from 1 and is reported. With 0, 0, 1, the second 0 differs from 1 and is
            // reported, and 1 is still kept.
            if (Long.valueOf(result.size()).equals(item.getFirst())) {
                result.add(item.getLast());
            } else {
                // The report lists every configured index in sorted order, not only the
                // mismatching one, and names the signal group reached from the array mapping.
                String currentlyConfiguredIndices = getConcatenatedListOfConfiguredIndices(collection);
                String signalGroupName = arrayTypeMapping.getSenderReceiverToSignalGroupMapping().getSignalGroup()
                        .getShortName();
                context.fatal.notify(GeneratorOperationStatus
                        .ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE(signalGroupName, currentlyConfiguredIndices));
            }
        }
        // A mismatching item is not added, and each mismatching item triggers its own report.
        return result;
    }

    /**
     * Example: sorted indices 0, 2 and 5 give the text "0, 2, 5".
     */
    private static String getConcatenatedListOfConfiguredIndices(List<Pair<Long, AbstractDataElement>> collection) {
        List<String> indices = new ArrayList<String>();
        for (final Pair<Long, AbstractDataElement> item : collection) {
            indices.add(item.getFirst().toString());
        }
        return String.join(", ", indices);
    }

    private AbstractDataElement createComplexArrayElement(ISenderRecArrayElementMapping elementMapping) {
        // Recursion goes back through the owning factory, which dispatches to the record or array
        // factory. Only the element is kept here, because the signals are already gathered in the
        // factory's shared set.
        return this.factory.createComplexElement(elementMapping.getComplexTypeMapping()).element;
    }

    private PrimitiveDataElement createPrimitiveArrayElement(ISenderRecArrayElementMapping elementMapping,
            IIndexedArrayElement asdArrayElement) {
        // The name comes from the factory's signal-to-name map and may be null for a signal the
        // map does not contain.
        ISystemSignal signal = elementMapping.getSystemSignal();
        String shortName = this.factory.getSignalName(signal);
        // This is the first source for the primitive type: the implementation array element
        // resolved through the connector.
        IImplementationDataTypeElement implementationDataTypeElement =
                ElementHelpers.mapToOutermostArrayElementType(asdArrayElement.getImplementationArrayElement(),
                        elementMapping, this.connector, context);
        SignalProperties signalProperties =
                ElementHelpers.determineSignalProperties(this.pdu, signal, context);
        // Signal properties are required for every primitive element, whichever type source is
        // used below.
        context.fatal.assertTrue(signalProperties != null, GeneratorOperationStatus
                .SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(signal.getShortName(), this.pdu.getShortName()));

        // The signal is recorded before the type is resolved, so it is collected even when the
        // element ends up un-mapped.
        this.factory.addEncounteredSignal(signal);

        PrimitiveDataElement field;
        // Types are tried in order: the resolved implementation element, then the implementation
        // type mapped from the application array element type, then none.
        if (implementationDataTypeElement != null) {
            field = new PrimitiveDataElement(shortName, signalProperties,
                    PrimitiveDataType.getInstance(implementationDataTypeElement));
        } else {
            // This navigates from the application array element to its array data type and then to
            // the type of that array's element.
            IApplicationDataType referencedApplicationDataType =
                    asdArrayElement.getApplicationArrayElement().getApplicationArrayDataType().getElement().getType();
            IImplementationDataType mappedImplementationDataType =
                    getMappedImplementationDataType(referencedApplicationDataType, this.connector, context);
            // Without a mapped implementation type, the element gets only its name, with no signal
            // properties or primitive type attached.
            if (mappedImplementationDataType != null) {
                field = new PrimitiveDataElement(shortName, signalProperties,
                        PrimitiveDataType.getInstance(mappedImplementationDataType));
            } else {
                // un-mapped application port
                field = new PrimitiveDataElement(shortName);
            }
        }
        return field;
    }

    private static IImplementationDataType getMappedImplementationDataType(IApplicationDataType dataType,
            IDelegationSwConnector connector, Context context) {
        // Only the implementation data type is used; the mapping sets returned alongside it are
        // discarded.
        Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> pair =
                DataTypeCategory.getImplementationDataTypeWithDataMapping(connector, dataType, context);
        return pair.getFirst();
    }

}
