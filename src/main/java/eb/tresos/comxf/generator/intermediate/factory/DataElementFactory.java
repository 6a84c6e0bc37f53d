package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.lib2.util.StringUtils;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IAutosarDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.input.com.ComCache;
import eb.tresos.comxf.generator.input.com.ComConfigCache;
import eb.tresos.comxf.generator.input.com.ComGroupSignalCache;
import eb.tresos.comxf.generator.input.com.ComSignalGroupCache;
import eb.tresos.comxf.generator.intermediate.BufferProperties;
import eb.tresos.comxf.generator.intermediate.RootDataElement;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmVariableDataPrototypeInstanceRefCache;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;
import eb.tresos.xfrm.api.generator.intermediate.entity.dynamicarray.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.tlv.TlvRecord;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Factory to create {@link RootDataElement} instances.
 * <p>
 * Private variables:
 * <ul>
 * <li>{@link #signalGroupToNameMap} maps from an {@link ISystemSignalGroup}
 * from a {@link ISenderReceiverToSignalGroupMapping} to the corresponding name
 * of the {@link ComSystemTemplateSignalGroupRef} in ComConfig.</li>
 * <li>{@link #systemSignalToNameMap} maps from an {@link ISystemSignal} from a
 * {@link ISenderReceiverToSignalGroupMapping} to the corresponding name of the
 * {@link ComGroupSignal} in ComConfig.</li>
 * <li>{@link #signalGroupToSenderReceiverToSignalGroupMapping} maps from an
 * {@link ISystemSignalGroup} to the corresponding
 * {@link ISenderReceiverToSignalGroupMapping} elements in the SystemTemplate.</li>
 * <li>{@link #signalGroupToSignalPduMap} maps from an {@link IISignalGroup} to
 * the corresponding {@link IISignalIPdu}.</li>
 * <li>{@link #comSignalGroupToComGroupSignalMap} maps from an
 * {@link ISystemSignalGroup} to the concerning {@link ComGroupSignalCache} in
 * ComConfig.</li>
 * </ul>
 */
public class DataElementFactory {

    /**
     * Map which maps from an {@link ISystemSignalGroup} from a
     * {@link ISenderReceiverToSignalGroupMapping} to the corresponding name of
     * the {@link ComSystemTemplateSignalGroupRef} in ComConfig.
     */
    private final Map<ISystemSignalGroup, String> signalGroupToNameMap = new HashMap<>();

    /**
     * Map which maps from an {@link ISystemSignal} from a
     * {@link ISenderReceiverToSignalGroupMapping} to the corresponding name of
     * the {@link ComGroupSignal} in ComConfig.
     */
    private final Map<ISystemSignal, String> systemSignalToNameMap = new HashMap<>();

    /**
     * Mapping which contains the map between {@link ISystemSignalGroup} and
     * {@link ISenderReceiverToSignalGroupMapping} from the SystemTemplate.
     */
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> signalGroupToSenderReceiverToSignalGroupMapping;

    /**
     * Mapping which contains the map between {@link IISignalGroup} and
     * {@link IISignalIPdu} from the SystemTemplate.
     */
    private final Map<IISignalGroup, IISignalIPdu> signalGroupToSignalPduMap;

    /**
     * Map which maps from an {@link ISystemSignalGroup} to the concerning
     * {@link ComGroupSignalCache} in ComConfig.
     */
    private final MultiMap<ISystemSignalGroup, ISystemSignal> comSignalGroupToComGroupSignalMap = new MultiMap<>();

    /**
     * Creates a new instance and initializes the cache. Independent on other
     * instances. NOTE: this parses ComConfig to get the cross reference between
     * SWC and ComConfig.
     * 
     * @param cache
     *            the cache used by the generator
     */
    public DataElementFactory(RootCache cache) {
        this.signalGroupToSenderReceiverToSignalGroupMapping = cache.getSystemSignalGroupMapping();
        this.signalGroupToSignalPduMap = cache.getISignalGroupToIPduMap();
        // Without a Com module there are no configs, so all three ComConfig maps stay empty.
        Collection<ComConfigCache> configs = cache.getCom().map(ComCache::getComConfig).orElse(Collections.emptyList());
        for (ComConfigCache com : configs) {
            for (ComSignalGroupCache group : com.getComSignalGroup()) {

                // get SystemSignalGroup
                group.getComSystemTemplateSignalGroupRef()
                        .flatMap(DatabaseReference::getTarget)
                        .map(IISignalToIPduMapping::getISignalGroup)
                        .map(IISignalGroup::getSystemSignalGroup)
                        .ifPresent(sysGroup -> {
                            // A system signal group referenced from several ComSignalGroups keeps
                            // the name of the last one iterated. Group signals are collected only
                            // when the group reference resolves.
                            signalGroupToNameMap.put(sysGroup, group.getName());
                            for (ComGroupSignalCache signal : group.getComGroupSignal()) {
                                // get SystemSignal
                                signal.getComSystemTemplateSystemSignalRef()
                                        .flatMap(DatabaseReference::getTarget)
                                        .map(IISignalToIPduMapping::getISignal)
                                        .map(IISignal::getSystemSignal)
                                        .ifPresent(
                                                sysSignal -> putSignalIntoMaps(sysSignal, signal.getName(), sysGroup));
                            }
                        });
            }
        }
    }

    /**
     * Puts an {@link ISystemSignal} into both maps.
     * 
     * @param signal
     *            the {@link ISystemSignal} to add
     * @param signalName
     *            the name of the {@link ComGroupSignal} of the signal being
     *            added
     * @param group
     *            the {@link ISystemSignalGroup} of the signal being added
     */
    private void putSignalIntoMaps(ISystemSignal signal, String signalName, ISystemSignalGroup group) {
        // This map is keyed by signal alone, not by group. A signal named in two groups keeps the
        // last name, while the per-group MultiMap below records it for each group.
        systemSignalToNameMap.put(signal, signalName);
        comSignalGroupToComGroupSignalMap.put(group, signal);
    }

    /**
     * Creates a new {@link RootDataElement} instance from the given
     * configuration.
     * 
     * @param mapping
     *            the on which the element is based upon
     * @param xfrmCache
     *            {@link Cache} to parse the {@link IDataType} of
     *            {@link ISignal}
     * @param context
     *            the {@link Context}
     * @return a new {@link RootDataElement} for the given
     *         {@link XfrmImplementationMappingCache}
     */
    public Optional<RootDataElement> create(XfrmImplementationMappingCache mapping, Cache xfrmCache, Context context) {
        // Only an unresolved target reaches the check below. mapping() yields an
        // Optional<Optional<IISignalGroup>>, so the inner Optional is passed on as it is. If the
        // signal, the choice or the XfrmSignalGroupRef itself is absent, the result is empty and
        // nothing is reported.
        return mapping
                .getXfrmSignal()
                .flatMap(XfrmSignalCache::getXfrmSignalChoice)
                .flatMap(XfrmSignalChoiceCache::getXfrmSignalGroupRef)
                .map(DatabaseReference::getTarget)
                .flatMap(x -> createRootDataElement(x, mapping, xfrmCache, context));
    }

    /**
     * Creates a new {@link RootDataElement} from an {@link IISignalGroup}.
     * 
     * @param group
     *            the {@link IISignalGroup} to create the {@link RootDataElement}
     *            on
     * @param mapping
     *            the {@link XfrmImplementationMappingCache} on which the
     *            {@link IISignalGroup} was created on
     * @param xfrmCache
     *            the {@link Cache} to parse {@link IDataType} of
     *            {@link ISignal}
     * @param context
     *            the {@link Context}
     * @return a new {@link RootDataElement} for the given
     *         {@link IISignalGroup}, empty if invalid
     */
    private Optional<RootDataElement> createRootDataElement(Optional<IISignalGroup> group,
            XfrmImplementationMappingCache mapping, Cache xfrmCache, Context context) {
        context.fatal.assertTrue(group.isPresent(),
                GeneratorOperationStatus.FAILED_TO_GET_SIGNAL_REF("XfrmSignalGroupRef", mapping.getName()));
        // Every failure path below leaves this empty; a non-empty result means all consistency
        // checks passed.
        Optional<RootDataElement> output = Optional.empty();
        IISignalGroup iSignalGroup = group.get();
        IISignalIPdu pdu = this.signalGroupToSignalPduMap.get(iSignalGroup);
        // The assertion's result is used as a guard. Without a PDU mapping for the ISignalGroup,
        // no further checks run.
        if (context.fatal.assertTrue(pdu != null, eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU(group.get().getShortName()))) {
            // get SystemSignalGroup from the mapped ISignalGroup
            Optional<ISystemSignalGroup> sysGroup = group.map(IISignalGroup::getSystemSignalGroup);
            // assert
            context.fatal.assertTrue(sysGroup.isPresent(),
                    GeneratorOperationStatus.FAILED_TO_GET_SYSD_ELEMENT(
                            "SystemSignal",
                            group.get().getShortName(),
                            mapping.getName()));
            ISystemSignalGroup signalGroup = sysGroup.get();
            // Yields an empty result after reporting if no matching SystemTemplate mapping exists.
            Optional<ISenderReceiverToSignalGroupMapping> senderReceiverMapping = getSignalGroupMapping(context, xfrmCache, mapping,
                    signalGroup);
            if (senderReceiverMapping.isPresent()) {
                ISenderReceiverToSignalGroupMapping sendRecMap = senderReceiverMapping.get();
                // Every valid system signal referenced by the ISignalGroup must also belong to the
                // SystemSignalGroup. Otherwise the sorted list of offending names is reported as
                // fatal and no element is built.
                Collection<String> missingSystemSignals = getSignalsWhichArePresentInISignalGroupButNotInSystemSignalGroup(iSignalGroup,
                        signalGroup);
                if (missingSystemSignals.isEmpty()) {
                    // Get the RootDataElement created depending on the
                    // senderReceiverMapping & signalGroup missingSignals
                    output = getRootDataElement(sendRecMap, signalGroup, pdu, xfrmCache, context);
                } else {
                    String invalidConfiguredSignals = StringUtils.join(missingSystemSignals, ", ");
                    context.fatal.notify(eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT(
                            signalGroup.getShortName(),
                            iSignalGroup.getShortName(),
                            invalidConfiguredSignals));
                }
            }
        }
        return output;
    }

    /**
     * Get the corresponding {@link ISenderReceiverToSignalGroupMapping} which
     * is configured in the SystemTemplate for a given
     * {@link XfrmImplementationMappingCache} and {@link ISystemSignalGroup}
     * fulfilling the following requirements
     * {@code SystemSignalGroupMapping } >
     * {@code SenderReceiverToSignalGroupMapping } >
     * {@code VariableDataPrototypeInSystemInstanceRef} >
     * {@code instanceSWC@contextPortPrototype} >
     * {@code AutosarDataPrototypeRef@portinRef}. In case the
     * {@link XfrmImplementationMappingCache} is bound to a multi mapping the
     * {@code portinRef} has to match the {@code contextPortPrototype}
     * configured in the {@link XfrmImplementationMappingCache}. In case the
     * {@link XfrmImplementationMappingCache} is bound to a single mapping, the
     * first {@link ISenderReceiverToSignalGroupMapping} will be returned.
     * 
     * @param context
     *            the {@link Context} to use to report warnings/errors
     * @param xfrmCache
     *            the {@link Cache}
     * @param xfrmMapping
     *            the {@link XfrmImplementationMappingCache} bound to the
     *            {@link ISystemSignalGroup}
     * @param signalGroup
     *            the {@link ISystemSignalGroup} which is mapped to the
     *            {@link ISignalGroup} which is in turn mapped by the
     *            {@link XfrmImplementationMappingCache}
     * @return {@link Optional#empty()} if there is no SystemTemplate
     *         configuration.
     */
    private Optional<ISenderReceiverToSignalGroupMapping> getSignalGroupMapping(Context context, Cache xfrmCache,
            XfrmImplementationMappingCache xfrmMapping, ISystemSignalGroup signalGroup) {
        Optional<ISenderReceiverToSignalGroupMapping> output = Optional.empty();
        // Copied into a list so that the first element can be taken by index in the
        // single-receiver case.
        List<ISenderReceiverToSignalGroupMapping> srToSigGroupMappings = new ArrayList<>(
                this.signalGroupToSenderReceiverToSignalGroupMapping.get(signalGroup));
        // An absent SystemTemplate mapping is reported only as a message, not as fatal. The caller
        // then yields no root element.
        if (srToSigGroupMappings.isEmpty()) {
            context.message.notify(GeneratorOperationStatus.FAILED_TO_GET_SYSD_MAPPING(
                    "SenderReceiverToSignalGroupMapping",
                    signalGroup.getShortName(),
                    xfrmMapping.getName()));
        } else {
            // A configured VariableDataPrototype instance ref marks this mapping as one of several
            // receivers of the same signal group. Only then must the SystemTemplate mapping be
            // narrowed down by port and prototype.
            boolean isOneOfMultipleReceivers = xfrmMapping.getXfrmVariableDataPrototypeInstanceRef().isPresent();
            if (isOneOfMultipleReceivers) {
                XfrmVariableDataPrototypeInstanceRefCache dataPrototypeCache = xfrmMapping.getXfrmVariableDataPrototypeInstanceRef().get();
                // Precondition: when the instance ref is present, its context port must be set,
                // because get() is called unchecked.
                IPortPrototype portConfiguredInXfrmImplementationMapping = dataPrototypeCache.getContextPort().get();
                // SystemTemplate mappings refer to the port on the outermost composition. The port
                // from the Xfrm mapping is therefore translated through the delegation connector
                // before comparing.
                IDelegationSwConnector connector = DataTypeCategory.getConnectorToOutermostComposition(context, xfrmCache,
                        portConfiguredInXfrmImplementationMapping);
                IPortPrototype outermostPort = connector.getOuterPort();
                Collection<ISenderReceiverToSignalGroupMapping> srMappingsForPort = getMappingsForPort(context,
                        xfrmMapping.getName(), signalGroup.getShortName(), srToSigGroupMappings, outermostPort);
                /*
                 * Looking at the data element: Its root port refs to the
                 * innermost element of the composition hierarchy. This element
                 * points to the outermost element in case of delegation. As
                 * those two ports could differ, we need to get the matching
                 * mapping
                 */
                IVariableDataPrototype innermostDataType = dataPrototypeCache.getTarget().get().getTarget().get();
                // The Xfrm instance ref names the innermost prototype, while the SystemTemplate
                // names the outermost one. The prototype is mapped through the same connector so
                // that the comparison in getMappingForVariableDataPrototype matches.
                IVariableDataPrototype outermostDataPrototype = getMappedOutermostVariableDataPrototype(
                        connector, innermostDataType);
                // If no mapping matched the port, the input here is empty, and a second fatal
                // about the data type is reported after the one about the port.
                output = getMappingForVariableDataPrototype(context, xfrmMapping.getName(), signalGroup.getShortName(),
                        srMappingsForPort, outermostDataPrototype);
            } else {
                // there might be multiple mappings; only take the first one
                output = Optional.of(srToSigGroupMappings.get(0));
                // A warning is given only when the extra mappings reference more than one distinct
                // prototype. Several mappings of the same prototype stay silent, because the
                // choice of the first makes no difference to the data.
                if (srToSigGroupMappings.size() > 1) {
                    Collection<IVariableDataPrototype> differentInterfaces = getDifferentReferencedVariableDataPrototypes(
                            srToSigGroupMappings);
                    if (differentInterfaces.size() > 1) {
                        String concatenatedInterfaces = String.join(", ", differentInterfaces.stream()
                                .map(i -> DataModelAccess.getASPath(i))
                                .collect(Collectors.toCollection(ArrayList::new)));

                        context.message.notify(eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER(
                                xfrmMapping.getName(),
                                signalGroup.getShortName(),
                                concatenatedInterfaces));
                    }
                }
            }
        }
        return output;
    }

    /**
     * Maps the innermost variable data prototype used in the code to the
     * outermost accessible from the modelling level by following the given
     * connector to the outermost SWC composition.
     * 
     * @param connector
     *            the connector that connects the innermost composition to the
     *            outermost
     * @param innermostDataType
     *            the data type referenced in the innermost composition
     * @return the outermost data type that is accessible from the modelling
     *         level by following the given connector to the outermost SWC
     *         composition
     */
    private IVariableDataPrototype getMappedOutermostVariableDataPrototype(IDelegationSwConnector connector,
            IVariableDataPrototype innermostDataType) {
        IVariableDataPrototype outermostDataType = null;
        IPortInterface outermostInterface = connector.getOuterPort().getInterface();
        if (outermostInterface instanceof ISenderReceiverInterface) {
            ISenderReceiverInterface srInterface = (ISenderReceiverInterface) outermostInterface;
            // With a valid interface mapping, the outer prototype is the first side of the data
            // mapping whose second side is the innermost prototype. The second side is compared by
            // identity (==), not equals().
            if (connector.isMappingValid()) {
                IPortInterfaceMapping mapping = connector.getMapping();
                if (mapping instanceof IVariableAndParameterInterfaceMapping) {
                    IVariableAndParameterInterfaceMapping vapim = (IVariableAndParameterInterfaceMapping) mapping;
                    for (IDataPrototypeMapping dataMapping : vapim.getDataMappings()) {
                        IAutosarDataPrototype source = dataMapping.getFirstDataPrototype();
                        IAutosarDataPrototype destination = dataMapping.getSecondDataPrototype();
                        if (source instanceof IVariableDataPrototype && destination == innermostDataType) {
                            outermostDataType = (IVariableDataPrototype) source;
                            break;
                        }
                    }
                }
            } else {
                // Without a valid interface mapping, the outer prototype is looked up on the outer
                // sender-receiver interface by the innermost prototype's short name.
                outermostDataType = (IVariableDataPrototype) srInterface.getDataElements()
                        .get(innermostDataType.getShortName());
            }
        }
        // Falls back to the innermost prototype whenever no outer counterpart was found, so the
        // result is never null. That covers a non sender-receiver outer interface, a mapping of
        // another kind, or no matching data mapping.
        outermostDataType = outermostDataType == null ? innermostDataType :
                                                      outermostDataType;
        return outermostDataType;
    }

    /**
     * Retrieve those mappings from the given collection that refer to the given
     * port.
     * 
     * @param context
     *            the {@link Context} used
     * @param xfrmMappingName
     *            the name of the used mapping
     * @param systemSignalGroupName
     *            the name of the system signal group
     * @param input
     *            the candidates
     * @param outermostPort
     *            the port to check
     * @return the input mappings filtered by the selected port
     */
    private static Collection<ISenderReceiverToSignalGroupMapping> getMappingsForPort(Context context,
            String xfrmMappingName, String systemSignalGroupName, Collection<ISenderReceiverToSignalGroupMapping> input,
            IPortPrototype outermostPort) {
        // LinkedHashSet keeps the input order, which decides the later choice of the first
        // mapping, and drops duplicates.
        Collection<ISenderReceiverToSignalGroupMapping> output = new LinkedHashSet<>(input.size());
        for (ISenderReceiverToSignalGroupMapping mapping : input) {
            // Mappings without a data element can never match a port and are skipped.
            if (mapping.getDataElement() != null) {
                // The context port of the instance ref is the outermost port in the ECU extract.
                IPortPrototype outermostPortFromEcuExtract = mapping.getDataElement().getContextPort();
                if (outermostPort.equals(outermostPortFromEcuExtract)) {
                    output.add(mapping);
                }
            }
        }

        // An empty result is reported as fatal but still returned, so the caller continues with no
        // candidates.
        if (output.isEmpty()) {
            context.fatal.notify(eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus
                    .MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT(xfrmMappingName,
                            systemSignalGroupName, DataModelAccess.getASPath(outermostPort)));
        }

        return output;
    }

    /**
     * Retrieve the mapping for the given prototype from the input.
     * 
     * @param context
     *            the {@link Context} used
     * @param xfrmMappingName
     *            the name of the used mapping
     * @param systemSignalGroupName
     *            the name of the system signal group
     * @param input
     *            the candidates
     * @param prototype
     *            the prototype to look for
     * @return the disjunct mapping source
     */
    private static Optional<ISenderReceiverToSignalGroupMapping> getMappingForVariableDataPrototype(Context context,
            String xfrmMappingName, String systemSignalGroupName, Collection<ISenderReceiverToSignalGroupMapping> input,
            IVariableDataPrototype prototype) {
        Optional<ISenderReceiverToSignalGroupMapping> output = Optional.empty();
        Collection<ISenderReceiverToSignalGroupMapping> mappingsWithMatchingPrototype = new LinkedHashSet<>(
                input.size());
        for (ISenderReceiverToSignalGroupMapping mapping : input) {
            if (mapping.getDataElement() != null) {
                IVariableDataPrototype prototypeInMapping = mapping.getDataElement().getTargetDataPrototype();
                if (prototype.equals(prototypeInMapping)) {
                    mappingsWithMatchingPrototype.add(mapping);
                }
            }
        }

        if (mappingsWithMatchingPrototype.isEmpty()) {
            context.fatal.notify(eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus
                    .MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE(xfrmMappingName, systemSignalGroupName,
                            DataModelAccess.getASPath(prototype)));
        } else {
            // The first matching mapping in input order is chosen. The warning carries the count,
            // e.g. 3 when three mappings reference the prototype.
            output = Optional.of(mappingsWithMatchingPrototype.iterator().next());
            if (mappingsWithMatchingPrototype.size() > 1) {
                context.message
                        .notify(eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE(
                                xfrmMappingName, systemSignalGroupName, DataModelAccess.getASPath(prototype),
                                mappingsWithMatchingPrototype.size()));
            }
        }
        return output;
    }

    /**
     * Collect all {@link IVariableDataPrototype}s referenced by the given
     * mappings.
     * 
     * @param mappings
     *            the mappings
     * @return a collection of {@link IVariableDataPrototype}s referenced by
     *         {@code mappings}
     */
    private static Collection<IVariableDataPrototype> getDifferentReferencedVariableDataPrototypes(
            Collection<ISenderReceiverToSignalGroupMapping> mappings) {
        // Collected into a LinkedHashSet so that the size counts distinct prototypes and the
        // joined message lists each only once, in mapping order.
        return mappings.stream()
                .map(m -> m.getDataElement().getTargetDataPrototype())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Checks if the given {@link IISignalGroup} references system signals that
     * are not contained in the given {@link ISystemSignalGroup}.
     * 
     * @param iSignalGroup
     *            the I-Signal-Group to check candidates in
     * @param systemSignalGroup
     *            the {@link ISystemSignalGroup} to check the contents with
     * @return sorted list containing the names of the system signals which are
     *         referenced by the I-Signal-Group but not contained in the given
     *         {@link ISystemSignalGroup}
     */
    private static Collection<String> getSignalsWhichArePresentInISignalGroupButNotInSystemSignalGroup(
            IISignalGroup iSignalGroup, ISystemSignalGroup systemSignalGroup) {
        Collection<ISystemSignal> signalsFromISignalGroup = getReferenceSystemSignals(iSignalGroup);
        // Copied into a HashSet so that the set difference uses hashing instead of the model's own
        // collection.
        Collection<ISystemSignal> signalsFromSystemSignalGroup = new HashSet<>(systemSignalGroup.getSystemSignals());
        return getNamesOfTheMissingSignals(signalsFromISignalGroup, signalsFromSystemSignalGroup);
    }

    /**
     * Gets the valid {@link ISystemSignal}s from the given {@link IISignalGroup}.
     * 
     * @param signalGroup
     *            a certain {@link IISignalGroup}
     * @return the {@link ISystemSignal}s of the given {@link IISignalGroup}
     */
    private static Collection<ISystemSignal> getReferenceSystemSignals(IISignalGroup signalGroup) {
        // ISignals whose system signal reference is not valid are skipped, so they never count as
        // missing.
        return signalGroup
                .getISignals()
                .stream()
                .filter(iSignal -> iSignal.isSystemSignalValid())
                .map(iSignal -> iSignal.getSystemSignal())
                .collect(Collectors.toCollection(HashSet::new));
    }

    /**
     * Retrieve the {@link RootDataElement} for the given input elements.
     * 
     * @param sendRecMap
     *            the {@link ISenderReceiverToSignalGroupMapping}
     * @param signalGroup
     *            the {@link ISystemSignalGroup} of iSignalGroup
     * @param pdu
     *            the {@link IISignalIPdu} related to the group
     * @param xfrmCache
     *            the {@link Cache} related
     * @param context
     *            the {@link Context} to use
     * @return the related {@link RootDataElement}, empty if invalid
     */
    private Optional<RootDataElement> getRootDataElement(ISenderReceiverToSignalGroupMapping sendRecMap,
            ISystemSignalGroup signalGroup, IISignalIPdu pdu, Cache xfrmCache, Context context) {
        Optional<RootDataElement> output = Optional.empty();
        // creates the data type the root of the ws dynamically
        Optional<Pair<String, ComplexElement>> nameElementPair = createComplexElement(sendRecMap, context, xfrmCache, pdu);
        if (nameElementPair.isPresent()) {
            // get the root complex element
            ComplexElement rootComplexElement = nameElementPair.get().getLast();
            // and the corresponding signals from COM_CONFIG
            Collection<ISystemSignal> groupSignalsInComConfig = this.comSignalGroupToComGroupSignalMap.get(signalGroup);
            // and the signals in the sender receiver mapping
            Collection<ISystemSignal> signalsInSenderReceiverToSignalGroupMapping = rootComplexElement.systemSignals;
            // and compute the signals which are per configuration present in
            // the sender receiver mapping but not in the com config
            Collection<String> signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig = getNamesOfTheMissingSignals(
                    signalsInSenderReceiverToSignalGroupMapping, groupSignalsInComConfig);
            if (signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig.isEmpty()) {
                // get the unused bitpattern from the pdu
                long unusedBitPattern = pdu.getUnusedBitPattern();
                context.message.assertTrue((unusedBitPattern >= 0) && (unusedBitPattern < 256),
                        eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus
                                .INVALID_VALUE_OF_UNUSED_BIT_PATTERN(pdu.getShortName(), Long.toString(unusedBitPattern)));
                // get the buffer properties
                BufferProperties signalGroupBufferProperties = getBufferPropertiesForSignalGroup(signalGroup, pdu, context);
                // get the signalGroup name
                String signalGroupName = signalGroupToNameMap.get(signalGroup);
                // get the complexElement name
                String complexElementName = nameElementPair.get().getFirst();
                // create root data element
                output = Optional.of(new RootDataElement(
                        signalGroupName,
                        complexElementName,
                        rootComplexElement.element,
                        unusedBitPattern,
                        signalGroupBufferProperties));
            } else {
                String signalGroupName = signalGroup.getShortName();
                String invalidConfiguredSignals = StringUtils.join(
                        signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig, ", ");
                context.fatal.notify(
                        eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT(
                                signalGroupName,
                                invalidConfiguredSignals));
            }
        }
        return output;
    }

    /**
     * Retrieves the names from signals being members of the first collection
     * but not members of the second collection.
     * 
     * @param collectionA
     *            the first collection
     * @param collectionB
     *            the second collection
     * @return the sorted names from elements of the first collection but not
     *         from the second collection (empty if there are no such elements)
     */
    private static List<String> getNamesOfTheMissingSignals(Collection<ISystemSignal> collectionA, Collection<ISystemSignal> collectionB) {
        // Both inputs are copied, so the callers' collections stay unchanged and duplicates
        // collapse. Example: A = {S3, S1, S2}, B = {S2} gives ["S1", "S3"].
        HashSet<ISystemSignal> a = new HashSet<>(collectionA);
        HashSet<ISystemSignal> b = new HashSet<>(collectionB);
        a.removeAll(b);
        List<String> namesOfTheMissingSignals = a.stream().map(signal -> signal.getShortName()).collect(Collectors.toList());
        // Sorted so that error messages list the names in a stable order.
        Collections.sort(namesOfTheMissingSignals);
        return namesOfTheMissingSignals;
    }

    /**
     * Creates a new {@link ComplexElement} for the given mapping, context and
     * pdu.
     * 
     * @param dataMapping
     *            the mapping to take the data element from
     * @param context
     *            the used {@link Context}
     * @param xfrmCache
     *            the used {@link Cache}
     * @param pdu
     *            the selected PDU
     * @return - the {@link Pair} of the name and the elements
     */
    private Optional<Pair<String, ComplexElement>> createComplexElement(ISenderReceiverToSignalGroupMapping dataMapping,
            Context context, Cache xfrmCache, IISignalIPdu pdu) {

        // assert preconditions
        Assert.assertNotNull("dataMapping", dataMapping);
        Assert.assertNotNull("context", context);
        Assert.assertNotNull("pdu", pdu);

        // Any invalid link in the chain from mapping to data element, prototype and type yields an
        // empty result without a report.
        if (!dataMapping.isDataElementValid()) {
            return Optional.empty();
        }

        IVariableDataPrototypeInSystemInstanceRef dataElement = dataMapping.getDataElement();
        if (!dataElement.isTargetDataPrototypeValid()) {
            return Optional.empty();
        }

        // get the data from SWC
        IVariableDataPrototype data = dataElement.getTargetDataPrototype();
        if (!data.isTypeValid()) {
            return Optional.empty();
        }
        // The connector is resolved from the data element's context port, so the element factory
        // sees the outermost composition's interface mapping.
        IDelegationSwConnector connector = DataTypeCategory.getConnectorToOutermostComposition(context, xfrmCache,
                dataElement.getContextPort());
        // The factory shares the signal-to-name map, so group signals get their ComConfig names.
        ComplexElementFactory factory = new ComplexElementFactory(context, pdu, connector, systemSignalToNameMap);
        ComplexElement element = factory.createComplexElement(dataMapping.getTypeMapping());
        // The name comes from the prototype's implementation data type, not from the element built
        // from the type mapping.
        String name = getTypeName(
                DataTypeCategory.getImplementationDataType(data.getType(), dataElement.getContextPort(), xfrmCache, context)
        );
        return Optional.of(new Pair<>(name, element));
    }

    /**
     * Returns the type name of the data element created for the given pair of
     * implementation data type and data type mapping sets.
     * 
     * @param type
     *            the type to get its name for
     * @return the type name for the given type
     */
    private static String getTypeName(Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> type) {
        final DataTypeCategory cat = DataTypeCategory.getInstance(type.getFirst());
        final AbstractDataElement element = cat.makeDataElement(type.getFirst(), type.getLast());
        // Each visit returns the type name. The visitor only dispatches on the concrete element
        // kind, because the common base type is not used to read the name.
        return element.accept(new IDataElementVisitor<String>() {

            @Override
            public String visit(Array obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(DataReference obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(DynamicArray obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(NullDataElement obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(PrimitiveDataElement obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(Record obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(TlvRecord obj) {
                return obj.getTypename();
            }
        });
    }

    /**
     * Creates BufferProperties for a signalGroup from the properties of those
     * of its signals which are present in the ComConfig.
     * 
     * @param signalGroup
     *            the signal group for which we need to create buffer properties
     * @param pdu
     *            the Pdu which holds the signalGroup
     * @param context
     *            the context for calculating the appropriate buffer properties
     * @return BufferProperties for the signalGroup
     */
    private BufferProperties getBufferPropertiesForSignalGroup(ISystemSignalGroup signalGroup, IISignalIPdu pdu,
            Context context) {
        // Kept in the order of the system signal group's signals.
        Collection<SignalProperties> signalPropertiesForGroup = new LinkedList<>();
        for (ISystemSignal systemSignal : signalGroup.getSystemSignals()) {
            // Signals of the group without a ComGroupSignal are left out of the buffer properties,
            // matching the signals checked against ComConfig earlier.
            if (isSignalPresentInComConfig(systemSignal, signalGroup)) {
                SignalProperties systemSignalProperties = ElementHelpers.determineSignalProperties(pdu, systemSignal,
                        context);
                // Every signal present in ComConfig must have properties in this PDU; a missing
                // one is fatal.
                context.fatal.assertTrue(systemSignalProperties != null,
                        eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(systemSignal.getShortName(),
                                pdu.getShortName()));
                signalPropertiesForGroup.add(systemSignalProperties);
            }
        }
        return new BufferProperties(signalPropertiesForGroup);
    }

    /**
     * Ascertains whether the signal is present in the ComConfig.
     * 
     * @param groupSignal
     *            the signal
     * @param signalGroup
     *            the signal group
     * @return {@code true} if the signal is contained in the ComConfig
     */
    private boolean isSignalPresentInComConfig(ISystemSignal groupSignal, ISystemSignalGroup signalGroup) {
        // Linear search with equals over the signals recorded for this group while parsing
        // ComConfig.
        return this.comSignalGroupToComGroupSignalMap.get(signalGroup)
                .stream().anyMatch(comGroupSignal -> groupSignal.equals(comGroupSignal));
    }
}
