package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.CustomSenderRecRecordElementMapping;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.Endianness;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * This class contains helper functions that are used during the creation of
 * {@link eb.tresos.comxf.generator.intermediate.AbstractDataElement} from
 * the AUTOSAR XML file.
 *
 */
@SuppressWarnings("PMD")
class ElementHelpers {

	/** disallow constructor (since this class contains only static methods). */
	private ElementHelpers() {
		// nothing here
	}

	/**
	 * Returns the root-most element_type of the 1d array element <code>element</code>,
	 * i.e., the atomic (non-composite) element_type at the deepest point in the type hierarchy.
	 * If the connector has a valid data type mapping, it first tries to map the element_type of the
	 * parent array, then the element itself. If no mapping is found, <code>element</code> is returned.
	 *
	 * @param element 1d array element for which the element_type should be obtained.
	 * @param elementMapping mapping of this <code>element</code> to the application model
	 * @param connector connector through which the <code>element</code> is accessed
	 * @param context generator context, used for error handling, model access etc.
	 * @return root-most element type of this 1d array <code>element</code>
	 */
	protected static IImplementationDataTypeElement
		mapToOutermostArrayElementType(final IImplementationDataTypeElement element,
                                       final ISenderRecArrayElementMapping elementMapping,
                                       final IDelegationSwConnector connector,
                                       final Context context) {

		// mappedEl stays null unless the connector has a valid mapping, so without one the
		// unmapped element is returned unchanged.
		IImplementationDataTypeElement mappedEl = null;

		if (connector.isMappingValid()) {
			// 1. try to map/resolve parent of element_type of element vs returned element_type of element
			mappedEl = tryToMapParentDataType(elementMapping, connector, context);

			// The parent-based result takes precedence. The element itself is mapped only when
			// that yields nothing: no parent, no valid SwDataDefProps, or no sub-elements.
			if (mappedEl == null) {
				// 2. start mapping at the array's element (whose type is mapped and then inspected) down the ext type hill
				mappedEl = (IImplementationDataTypeElement)
						DataTypeMapping.mapToOutermostDatatypeElement(element, connector, context);
			}
		}

		if (mappedEl != null) {
			// it worked, we have found the root-most data type ("outermost" if viewed as a hill)
			return mappedEl;
		} else {
			// give up, there does not seem to be a data type mapping for element_type of element
			return element;
		}
	}

	/**
	 * Resolves data type declaration of array parent of element_type of element (if possible) and returns root-most array element type as follows:
     * 1. resolve array's element_type
     * 2. map ext type if necessary and return root-most element_type within this data type.
	 *
	 * @param elementMapping mapping of element, whose array's parent should be resolved and returned
	 * @param connector connector though which the element of this mapping should be received
	 * @param context Generator context, for error handling, act data getters etc
	 * @return root-most element_type of the 1d array element (see docu)
	 */
	private static IImplementationDataTypeElement tryToMapParentDataType(
			final ISenderRecArrayElementMapping elementMapping,
			final IDelegationSwConnector connector, final Context context) {
		IImplementationDataTypeElement parentDataTypeElement = getParentArrayDataTypeElement(elementMapping);
		IImplementationDataTypeElement mappedEl = null;

		// first try to go to the type of the parent and map it
		if (parentDataTypeElement != null) {
			// Map the element_type of the parent array to implementation-level data
			IImplementationDataTypeElement mappedRootDataTypeElement = (IImplementationDataTypeElement)
					DataTypeMapping.mapToOutermostDatatypeElement(parentDataTypeElement, connector, context);

			// Without valid SwDataDefProps there is no implementation data type to inspect, so the
			// result stays null.
			if (mappedRootDataTypeElement.isSwDataDefPropsValid()) { // ...then we know it has a type.
				IImplementationDataType mId = mappedRootDataTypeElement.getSwDataDefProps().getImplementationDataType();
				// The sub-elements are copied into a list so the first one can be reached by
				// index.
				ArrayList<IImplementationDataTypeElement> mappedSubElements = new ArrayList<IImplementationDataTypeElement>();
				mappedSubElements.addAll(mId.getSubElements().values());
				if (!(mappedSubElements.isEmpty())) {
					// Only the first sub-element of the mapped implementation type is taken as the
					// array's element type. Which one that is depends on the iteration order of
					// getSubElements().
					mappedEl = mappedSubElements.get(0);
				}
			}
		}
		return mappedEl;
	}

	/**
	 * Get ImplementationRecordElement or IndexedArrayElement of element mapping (for traversing data types).
	 * @param elementMapping SenderRecArrayElementMapping to inspect
	 * @return element_type of parent array <code>implementationDataTypeElement</code>
	 */
	private static IImplementationDataTypeElement getParentArrayDataTypeElement(
			final ISenderRecArrayElementMapping elementMapping) {
		// Stays null when the type mapping has neither a valid record-element parent nor a valid
		// indexed array element.
		IImplementationDataTypeElement parentElement = null; //non-null iff success

		// A record-element parent is checked first, so it wins over an array-element parent if
		// both are valid.
		ISenderRecArrayTypeMapping atm = elementMapping.getSenderRecArrayTypeMapping();

		// get element_type of "parent" element 'implementationDataTypeElement'
		if (atm.isSenderRecRecordElementMappingValid()) { // parent of elementMapping is record element_type...
			parentElement = atm.getSenderRecRecordElementMapping() .getImplementationRecordElement();
		} else if (atm.isSenderRecArrayElementMappingValid()) { // parent of elementMapping is 2d array...
			// A 2d-array parent without a valid indexed array element gives null, the same as
			// having no parent.
			if (atm.getSenderRecArrayElementMapping().isIndexedArrayElementValid()) {
				parentElement = atm.getSenderRecArrayElementMapping() .getIndexedArrayElement().getImplementationArrayElement();
			}
		} //end else if: sub-case "array element_type"

		return parentElement;
	}

	/** Returns the data type corresponding to the data in <code>customMapping</code>. The types are mapped if mapping exists. */
	protected static List<IImplementationDataTypeElement> getImplementationDataTypeElements(
			final CustomSenderRecRecordElementMapping customMapping,
			final Context context, final IDelegationSwConnector connector) {

		ArrayList<IImplementationDataTypeElement> result = new ArrayList<>();
		ISenderRecRecordElementMapping recordMapping = customMapping.getTxRxRecordMapping();

        // Nothing to do if element has no valid application record element
        Optional<ISenderRecRecordElementMapping> optRecordMapping = Optional.ofNullable(recordMapping);
        // A null record mapping, or one without a valid application record element, returns an
        // empty list.
        if (optRecordMapping.filter(p -> p.isApplicationRecordElementValid()).isPresent()) {
            IApplicationRecordElement appRecordElement = recordMapping.getApplicationRecordElement();
            if (appRecordElement.isApplicationRecordDataTypeValid()) {
                // Map data type to implementation level
                IEntity mappedEl;
                if (connector.isMappingValid()) { // if there is a mapping, use it...
                    mappedEl = DataTypeMapping.mapToOutermostDatatypeElement(appRecordElement, connector, context);
                } else { // else, simulate a successful mapping
                    // Without a valid connector mapping, the unmapped application record element
                    // stands in for the mapped one. Both cases then share the branches below.
                    mappedEl = appRecordElement;
                }

                // Use mapped type to create corresponding elements
                if (mappedEl instanceof IApplicationRecordElement) {
                    IApplicationRecordElement mappedRecord = (IApplicationRecordElement) mappedEl;
                    Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> implDataType =
                            DataTypeCategory.getImplementationDataTypeWithDataMapping(connector, mappedRecord.getApplicationRecordDataType(), context);
                    // Result order follows the iteration order of getSubElements(). Callers index
                    // into this list by position.
                    result.addAll(implDataType.getFirst().getSubElements().values());
                } else if (mappedEl instanceof IApplicationRecordDataType) {
                    IApplicationRecordDataType mappedRecordType = (IApplicationRecordDataType) mappedEl;
                    Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> implDataType =
                            DataTypeCategory.getImplementationDataTypeWithDataMapping(connector, mappedRecordType, context);
                    result.addAll(implDataType.getFirst().getSubElements().values());
                }
            }
        }
		return result;
	}

	/**
	 * Determines the properties (bit size, start position, endianness) of the system signal <code>signal</code>.
	 * It searches the signal-to-PDU mappings of <code>pdu</code> for a signal which is mapped
	 * to the system signal <code>signal</code>. This allows to obtain bit size, start position and endianness
	 * for this signal (contained in the signal itself, and contained in the mapping itself, respectively).
	 *
	 * @param pdu PDU whose signal mappings are searched
	 * @param signal system signal whose properties are determined
	 * @param context generator context, used for error handling
	 * @return Properties of the system signal, or null if no mapping refers to it
	 */
	protected static SignalProperties determineSignalProperties(
			final IISignalIPdu pdu, final ISystemSignal signal, final Context context) {

		SignalProperties output = null;

		// The first mapping that refers to the signal wins, and later ones are ignored. If none
		// refers to it, the result is null.
		for (IISignalToIPduMapping mapping : pdu.getISignalToPduMappings().values()) {
			if (!mapping.isISignalValid()) continue;

			IISignal iSignal = mapping.getISignal();

			// Every ISignal with a valid reference in the PDU must have a system signal, even ones
			// that do not match. This is checked before the comparison.
			context.fatal.assertTrue(iSignal.isSystemSignalValid(),
					GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignal", iSignal.getShortName(), "systemSignal"));
			// This is an identity comparison, so only the same model object matches, not an equal
			// one.
			if (iSignal.getSystemSignal() != signal) continue;

			// check mandatory values, that will be used later
			context.fatal.assertTrue(mapping.isStartPositionValid(),
					GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignalToIPduMapping", mapping.getShortName(), "startPosition"));
			// These mandatory checks apply only to the matching mapping, just before its values
			// are read.
			context.fatal.assertTrue(mapping.isPackingByteOrderValid(),
					GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignalToIPduMapping", mapping.getShortName(), "packingByteOrder"));
			context.fatal.assertTrue(iSignal.isLengthValid(),
					GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignal", iSignal.getShortName(), "length"));

			// The bit size comes from the ISignal, while the start position and byte order come
			// from the mapping.
			long bitSize = iSignal.getLength();
			long startPosition = mapping.getStartPosition();
			Endianness packingByteOrder = Endianness.from(mapping.getPackingByteOrder());
			output = new SignalProperties(bitSize, startPosition, packingByteOrder);
			break;
		}

		return output;
	}
}
