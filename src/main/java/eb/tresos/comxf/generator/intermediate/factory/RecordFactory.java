package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.CustomSenderRecRecordElementMapping;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.Record;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Factory object used to create valid {@link Record} objects from AUTOSAR XML objects.
 *
 */
class RecordFactory {

	private final Context context;
	private final ComplexElementFactory factory;
	private final IDelegationSwConnector connector;
	private final IISignalIPdu pdu;

	public RecordFactory(final ComplexElementFactory factory) {
		this.context = factory.context;
		this.factory = factory;
		this.connector = factory.connector;
		this.pdu = factory.pdu;
	}

	public Record create(final ISenderRecRecordTypeMapping mapping) {
		Collection<Pair<String, AbstractDataElement>> fields = createRecordFields(mapping);
		return new Record(fields);
	}

	/**
	 * Creates the {@link Pair}s of a record.
	 *
	 * @param record the mapped (i.e., linked to the type in the application/implementation type model) sender REC record, whose key-value pairs are inspected
	 * @return Pairs of the mapped record.
	 */
	private Collection<Pair<String, AbstractDataElement>> createRecordFields(final ISenderRecRecordTypeMapping record) {

		Set<? extends ISenderRecRecordElementMapping> elements = record.getRecordElementMappings();

		// The capacity is the number of element mappings. The result may hold fewer, because
		// degraded or invalid elements add no field.
		Collection<Pair<String, AbstractDataElement>> result = new ArrayList<>(elements.size());

		for (ISenderRecRecordElementMapping element : elements) {
			boolean signalDegradation = false;
			CustomSenderRecRecordElementMapping customMapping = new CustomSenderRecRecordElementMapping(element);

			// If element has an implementation record element, try to replace this by its mapped version.
			if ( customMapping.isImplementationRecordElementValid()) {
				IEntity mappedEl = DataTypeMapping.mapToOutermostDatatypeElement(element.getImplementationRecordElement(), connector, context);
				if (mappedEl != null) {
					customMapping.setImplementationRecordElement((IImplementationDataTypeElement) mappedEl);
				} else {
				    // Degradation is flagged only when the connector has a valid mapping but the
				    // implementation record element could not be mapped. Such an element is
				    // dropped without any notification.
				    if (connector.isMappingValid()) {
				        signalDegradation = true;
				    }
				}
			}

            // If element has an application record element, estimate its position in parent application record data type.
            if (customMapping.isApplicationRecordElementValid()) {
                // Obtain index of application record element
                int applicationRecordElementPosition = getApplicationRecordElementPosition(element.getApplicationRecordElement());
                // Retrieve implementation data type element mapped to application record element
                List<IImplementationDataTypeElement> implDataTypeElements = ElementHelpers.getImplementationDataTypeElements(customMapping, context, connector);
                // Extract the one with the same position as in the application record
                IImplementationDataTypeElement implDataTypeElement = applicationRecordElementPosition < 0 || applicationRecordElementPosition >= implDataTypeElements.size() ? null : implDataTypeElements.get(applicationRecordElementPosition);
                // Replace implementation record element in customMapping (null if none was found)
                customMapping.setImplementationRecordElement(implDataTypeElement);
            }

			// By now a valid application record element has replaced the implementation record
			// element set above. It is null when its position has no counterpart among the
			// implementation sub-elements, which leads to the fatal notification below.
			if (!signalDegradation) {
				// if the data types above were mapped without signal degradation
				if (customMapping.isImplementationRecordElementValid()) {
				    // Add field to results
					result.add(createRecordField(customMapping));
				} else {
					// Any element that reaches here without an implementation record element is
					// reported via context.fatal with its AUTOSAR path.
					String systemModelPathToMapping = DataModelAccess.getASPath(element);
					context.fatal.notify(GeneratorOperationStatus.INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF(systemModelPathToMapping));
				}
			}
		}

		return result;
	}

    /**
     * Determines the index of an application record in the list of elements of its data type
     *
     * @param element application record element whose position is determined
     * @return index >= 0 if found, number of elements of the data type if not found in it,
     *         -1 if the element has no valid data type
     */
	private static int getApplicationRecordElementPosition(final IApplicationRecordElement element) {

        // -1 means no valid data type, and a null element also gives -1.
        int pos = -1;

        Optional<IApplicationRecordElement> optElem = Optional.ofNullable(element);
        if (optElem.filter(p -> p.isApplicationRecordDataTypeValid()).isPresent()) {
            Map<String, ? extends IApplicationRecordElement> applicationRecordElements = element.getApplicationRecordDataType().getElements();
            // The position follows the iteration order of getElements(). For example, the third
            // element in that order gives 2.
            pos = 0;
            for (Map.Entry<String, ? extends IApplicationRecordElement> elem : applicationRecordElements.entrySet()) {
                Optional<Map.Entry<String, ? extends IApplicationRecordElement>> optAppRecEl = Optional.ofNullable(elem);
                // This is an identity comparison, so only the same model object instance counts as
                // found.
                if (optAppRecEl.filter(p -> p.getValue() == element).isPresent()) {
                    return pos;
                }
                pos++;
            }
        }

        // An element not found in its type returns the map size. That is one past the last index,
        // which the caller treats as out of range.
        return pos;
	}

	/** Build a single field/pair object from the mapping between a senderRec element and the implementation-level data element */
	private Pair<String, AbstractDataElement> createRecordField(final CustomSenderRecRecordElementMapping mapping) {
		// handle composite record
		if (mapping.isComplexTypeMappingValid()) {
			return createComplexRecordField(mapping);
		}

		// handle primitive system signal
		else if ( mapping.isSystemSignalValid() ) {
			return createPrimitiveRecordField(mapping);
		}

		// A mapping that is neither complex nor a system signal is reported via context.message,
		// not fatal, and yields null.
		String systemModelPathToMapping = DataModelAccess.getASPath(mapping.getTxRxRecordMapping());
		context.message.notify(GeneratorOperationStatus.SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE(systemModelPathToMapping));
		return null;
	}

	/**Creates a complex element and wraps it in a pair with the name of the record element */
	private Pair<String, AbstractDataElement> createComplexRecordField(final CustomSenderRecRecordElementMapping mapping) {
		// The field name comes from the implementation record element, not from the complex type
		// mapping.
		String name = mapping.getImplementationRecordElement().getShortName(); // Obtain name
		final AbstractDataElement element = factory.createComplexElement(mapping.getComplexTypeMapping()).element; // Create complex element
		return new Pair<>(name, element); // Wrap into pair
	}

	private Pair<String, AbstractDataElement> createPrimitiveRecordField(final CustomSenderRecRecordElementMapping mapping) {
		IImplementationDataTypeElement element = mapping.getImplementationRecordElement();
		ISystemSignal signal = mapping.getSystemSignal();
		String shortName = factory.getSignalName(signal);
		SignalProperties signalProperties = ElementHelpers.determineSignalProperties(pdu, signal, context);
		// A signal with no mapping in this PDU is reported via context.fatal before
		// signalProperties is used.
		context.fatal.assertTrue(signalProperties != null, GeneratorOperationStatus.SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(signal.getShortName(), pdu.getShortName()));
		// The signal is registered as encountered only after its properties have been resolved.
		factory.addEncounteredSignal(signal);
		PrimitiveDataElement result = new PrimitiveDataElement(shortName, signalProperties, PrimitiveDataType.getInstance(element));
		// The pair key is the implementation element's short name. The element itself carries the
		// name from factory.getSignalName.
		return new Pair<>(element.getShortName(), result);
	}
}
