/*
 * Finds, for a data element on one side of a delegation connector's variable-and-parameter
 * interface mapping, the element it is mapped to on the other side. The public entry collects the
 * complete sub-element mappings of each data mapping into lists of reference pairs. It then scans
 * those lists in order and returns the first counterpart found. Each pair is checked in both
 * directions, so the element may sit on either side. Implementation-type pairs match by context
 * prototypes and then target prototypes; application-type pairs match by root record type and then
 * target prototype. All comparisons use reference identity.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationCompositeElementDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IApplicationCompositeDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IImplementationDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISubElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Class {@link DataTypeMapping} contains some auxiliary functions used during
 * mapping of ASD data types.
 */
public class DataTypeMapping {

    /**
     * Looks up the given data element in the sub element mappings of the
     * connector's port interface mapping and returns the element it is mapped
     * to on the other side of the mapping.
     *
     * @param element
     *            the data element to look up
     * @param connector
     *            the connector providing the port interface mapping
     * @param context
     *            used to report incomplete sub element mappings
     * @return the mapped element, or <code>null</code> if the connector has no
     *         valid mapping or the element is not mapped.
     */
    public static IEntity mapToOutermostDatatypeElement(IEntity element, IDelegationSwConnector connector,
            Context context) {
        IEntity output = null;
        // An invalid mapping yields null, with no lookup and no report.
        if (connector.isMappingValid()) {
            List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings =
                    getSubElementMappings(connector.getMapping(), context);
            output = searchElementInAllMappings(element, subElementMappings);
        }
        return output;
    }

    /**
     * Collects the complete sub element mappings of each data mapping of a
     * variable and parameter interface mapping; incomplete ones are reported.
     */
    private static List<List<Pair<ISubElementRef, ISubElementRef>>> getSubElementMappings(IPortInterfaceMapping mapping,
            Context context) {
        List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings =
                new ArrayList<List<Pair<ISubElementRef, ISubElementRef>>>();
        // Other kinds of port interface mapping contribute no lists, so the search finds nothing
        // and returns null.
        if (mapping instanceof IVariableAndParameterInterfaceMapping) {
            IVariableAndParameterInterfaceMapping varmp = (IVariableAndParameterInterfaceMapping) mapping;
            for (IDataPrototypeMapping dpm : varmp.getDataMappings()) {
                List<Pair<ISubElementRef, ISubElementRef>> elementList =
                        new ArrayList<Pair<ISubElementRef, ISubElementRef>>();
                for (ISubElementMapping subElMapping : dpm.getSubElementMappings()) {
                    // A sub-element mapping with an invalid first element is skipped without a
                    // report. One with a valid first but an invalid second element is reported
                    // through the non-fatal message channel and also skipped.
                    if (subElMapping.isFirstElementValid()) {
                        ISubElementRef firstElement = subElMapping.getFirstElement();
                        if (subElMapping.isSecondElementValid()) {
                            elementList.add(new Pair<ISubElementRef, ISubElementRef>(firstElement,
                                    subElMapping.getSecondElement()));
                        } else {
                            context.message.notify(GeneratorOperationStatus
                                    .SUBELEMENT_MAPPING_INCOMPLETE(varmp.getShortName()));
                        }
                    }
                }
                // One list is added per data mapping even when it is empty, which keeps the lists
                // in data-mapping order.
                subElementMappings.add(elementList);
            }
        }
        return subElementMappings;
    }

    private static IEntity searchElementInAllMappings(IEntity element,
            List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings) {
        IEntity mappedElement = null;
        // The first data mapping that yields a counterpart wins, and later ones are not searched.
        for (List<Pair<ISubElementRef, ISubElementRef>> subElementMapping : subElementMappings) {
            mappedElement = searchElementInMapping(element, subElementMapping);
            if (mappedElement != null) {
                break;
            }
        }
        return mappedElement;
    }

    private static IEntity searchElementInMapping(IEntity element,
            List<Pair<ISubElementRef, ISubElementRef>> mappingList) {
        IEntity mappedElement = null;
        for (Pair<ISubElementRef, ISubElementRef> sem : mappingList) {
            // The first reference decides the kind, and both references are cast to it; a pair
            // holding different kinds would throw ClassCastException.
            if (sem.getFirst() instanceof IImplementationDataTypeSubElementRef) {
                mappedElement = searchImplementationDataTypeSubElement(sem, element);
            } else {
                mappedElement = searchApplicationDataTypeSubElement(sem, element);
            }
            if (mappedElement != null) {
                break;
            }
        }
        return mappedElement;
    }

    /**
     * Matches the element first against the context prototypes of both sides,
     * then against their target prototypes, and returns the counterpart.
     */
    private static IEntity searchImplementationDataTypeSubElement(Pair<ISubElementRef, ISubElementRef> sem,
            IEntity element) {
        IEntity mappedElement = null;
        // Copied into lists so the two context paths can be read by position.
        IImplementationDataTypeSubElementRef idtser1 = (IImplementationDataTypeSubElementRef) sem.getFirst();
        IImplementationDataTypeSubElementRef idtser2 = (IImplementationDataTypeSubElementRef) sem.getLast();
        ArrayList<IImplementationDataTypeElement> firstContextPrototypes =
                new ArrayList<IImplementationDataTypeElement>(
                        idtser1.getImplementationDataTypeElement().getContextDataPrototypes());
        ArrayList<IImplementationDataTypeElement> secondContextPrototypes =
                new ArrayList<IImplementationDataTypeElement>(
                        idtser2.getImplementationDataTypeElement().getContextDataPrototypes());
        // Context prototypes are compared position by position, up to the shorter list. Example:
        // first [A, B], second [X, Y, Z], element B matches at position 1 and returns Y; Z is
        // never reached.
        for (int idx = 0; idx < Math.min(firstContextPrototypes.size(), secondContextPrototypes.size()); idx++) {
            if (firstContextPrototypes.get(idx) == element) {
                mappedElement = secondContextPrototypes.get(idx);
                break;
            } else if (secondContextPrototypes.get(idx) == element) {
                mappedElement = firstContextPrototypes.get(idx);
                break;
            }
        }
        // The target prototypes are tried only when no context prototype matched.
        if (mappedElement == null) {
            IImplementationDataTypeElement firstElement =
                    idtser1.getImplementationDataTypeElement().getTargetDataPrototype();
            IImplementationDataTypeElement secondElement =
                    idtser2.getImplementationDataTypeElement().getTargetDataPrototype();
            if (firstElement == element) {
                mappedElement = secondElement;
            } else if (secondElement == element) {
                mappedElement = firstElement;
            }
        }
        return mappedElement;
    }

    /**
     * Matches the element's record type against the root prototype types of
     * both sides, then the element against their target prototypes, and
     * returns the counterpart.
     */
    private static IEntity searchApplicationDataTypeSubElement(Pair<ISubElementRef, ISubElementRef> sem,
            IEntity element) {
        IEntity mappedElement = null;
        IApplicationCompositeDataTypeSubElementRef idtser1 =
                (IApplicationCompositeDataTypeSubElementRef) sem.getFirst();
        IApplicationCompositeDataTypeSubElementRef idtser2 =
                (IApplicationCompositeDataTypeSubElementRef) sem.getLast();
        IAutosarDataType firstRootDataPrototype =
                idtser1.getApplicationCompositeElement().getRootDataPrototype().getType();
        IAutosarDataType secondRootDataPrototype =
                idtser2.getApplicationCompositeElement().getRootDataPrototype().getType();
        // Only a record element has a record type to compare; for any other element the type
        // compared is null.
        IApplicationRecordDataType elementType = element instanceof IApplicationRecordElement
                ? ((IApplicationRecordElement) element).getApplicationRecordDataType() : null;
        // A match here returns the other side's root data type, not a data prototype.
        if (firstRootDataPrototype == elementType) {
            mappedElement = secondRootDataPrototype;
        } else if (secondRootDataPrototype == elementType) {
            mappedElement = firstRootDataPrototype;
        }
        // Otherwise the element itself is compared with both target prototypes, and the prototype
        // from the other side is returned.
        if (mappedElement == null) {
            IApplicationCompositeElementDataPrototype firstElement =
                    idtser1.getApplicationCompositeElement().getTargetDataPrototype();
            IApplicationCompositeElementDataPrototype secondElement =
                    idtser2.getApplicationCompositeElement().getTargetDataPrototype();
            if (firstElement == element) {
                mappedElement = secondElement;
            } else if (secondElement == element) {
                mappedElement = firstElement;
            }
        }
        return mappedElement;
    }

}
