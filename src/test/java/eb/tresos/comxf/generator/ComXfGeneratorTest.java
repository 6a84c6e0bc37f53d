/*
 * Runs the ComXf generator on an example project, after changing its model in a different way for
 * each case, and then checks the C sources, headers and messages that the run produced.
 * createProject builds a fresh ExampleProject in the JUnit temporary directory before each test.
 * The helpers (mapToArray, nestSpeedValue, delegate, delegateToOuterRecord, subElementRef,
 * applicationElementRef, protect) edit that project's model and are all called before run().
 * Assertions then read the output files through file() and the reported lines through messages().
 * Where two outputs must be compared, a second project is written to a subdirectory of the same
 * temporary directory so that neither overwrites the other.
 */
package eb.tresos.comxf.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IPortComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMap;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IApplicationCompositeDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IImplementationDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISubElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs.IApplicationCompositeElementInPortInterfaceInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs.IArVariableInImplementationDataInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IIndexedArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generator's jobs, each run on the example's project through the host's run.
 */
class ComXfGeneratorTest {
    /**
     * Record fields of the example's data type, in the order the helpers pair them by index:
     * FIELDS[i] goes with the system signal SysSig_<field>, the group signal GS_<field>, the i-th
     * argument of mapToArray and the i-th outer field in delegateToOuterRecord.
     */
    private static final String[] FIELDS = { "speed", "gear", "status" };
    /**
     * Output-relative path of the source for unprotected data in the default partition; tests that
     * protect a port or assign partitions assert that this file is absent.
     */
    private static final String PARTITION_API_C = "src/ComXf_PartitionApi.c";

    /**
     * JUnit supplies a new empty directory for each test, so output from one test never affects
     * another.
     */
    @TempDir
    Path output;

    /**
     * Replaced before every test by createProject, so model edits made by one test do not leak
     * into the next.
     */
    private ExampleProject project;

    @BeforeEach
    void createProject() {
        project = new ExampleProject(output);
    }

    /**
     * The unchanged example must yield a serializer that takes a writable buffer, a pointer to the
     * length and a read-only record, and calls Write_Signal once per field with that field's group
     * signal and the shared signal group.
     */
    @Test
    void serializerWritesEachGroupSignalFromItsRecordField() {
        assertTrue(project.run());
        final String source = project.file(PARTITION_API_C);
        assertTrue(source.contains("FUNC(uint8, COMXF_CODE) ComXf_VehicleState\n(\n"
                + "   P2VAR(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer,\n"
                + "   P2VAR(uint16, AUTOMATIC, COMXF_APPL_DATA) bufferLength,\n"
                + "   P2CONST(VehicleState_T, AUTOMATIC, COMXF_APPL_DATA) dataElement\n)"));
        for (final String field : FIELDS) {
            assertTrue(source.contains("ComXf_EB_Write_Signal (buffer, &dataElement->" + field
                    + ", &retval, ComConf_ComGroupSignal_GS_" + field + ", ComConf_ComSignalGroup_SG_VehicleState);"));
        }
        assertTrue(project.file("include/ComXf_PartitionApi.h").contains("extern FUNC(uint8, COMXF_CODE) ComXf_VehicleState"));
        // assertEquals on the whole list means that any extra line, such as a warning, fails the
        // test; the unchanged example must therefore produce exactly these four INFO lines.
        assertEquals(List.of("INFO XFRMGEN_1: Reading the local configuration.",
                "INFO XFRMGEN_2: Building the internal model.", "INFO XFRMGEN_3: Starting the code generation.",
                "INFO XFRMGEN_4: Code generation of ComXf finished successfully."), project.messages());
    }

    /**
     * The deserializer differs from the serializer in its parameters: the buffer is read-only,
     * bufferLength is passed by value and the record is writable, so Read_Signal can fill the
     * fields.
     */
    @Test
    void deserializerReadsEachGroupSignalIntoItsRecordField() {
        assertTrue(project.run());
        final String source = project.file(PARTITION_API_C);
        assertTrue(source.contains("FUNC(uint8, COMXF_CODE) ComXf_Inv_VehicleState\n(\n"
                + "   P2CONST(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer,\n   uint16 bufferLength,\n"
                + "   P2VAR(VehicleState_T, AUTOMATIC, COMXF_APPL_DATA) dataElement\n)"));
        for (final String field : FIELDS) {
            assertTrue(source.contains("ComXf_EB_Read_Signal (buffer, &dataElement->" + field
                    + ", &retval, ComConf_ComGroupSignal_GS_" + field + ", ComConf_ComSignalGroup_SG_VehicleState);"));
        }
    }

    /** Maps the signals speed, gear, status to the given indices of an array of uint16 typing the data element. */
    private void mapToArray(final long... indices) {
        // The type is created with this list while it is still empty; the element is added to the
        // list afterwards, because addElement places the element under /Types/Values_T, which
        // exists only once the type has been added.
        final List<IImplementationDataTypeElement> elements = new ArrayList<>();
        // Retypes the example's data element to the new ARRAY type, so the generated parameter
        // type becomes Values_T instead of the record.
        project.set("/Swcs/If_VehicleState/VehicleState", "Type", project.add("/Types", IImplementationDataType.class,
                "Values_T", "Category", "ARRAY", "SubElements", elements));
        // There is only one uint16 element, so every indexed mapping below points at
        // elements.get(0) and differs from the others only by its index.
        elements.add(project.addElement("/Types/Values_T", "Element", "uint16"));
        final List<ISenderRecArrayElementMapping> mappings = new ArrayList<>();
        // The array type mapping replaces the record type mapping on the sender/receiver mapping,
        // so the record element mappings are no longer used.
        final ISenderRecArrayTypeMapping typeMapping = project.add(ExampleProject.SR_MAPPING,
                ISenderRecArrayTypeMapping.class, "ArrayMapping", "ArrayElementMappings", mappings);
        project.set(ExampleProject.SR_MAPPING, "TypeMapping", typeMapping);
        // indices[i] belongs to FIELDS[i]: mapToArray(2, 0, 1) puts speed at index 2, gear at 0
        // and status at 1. Passing fewer indices than fields leaves the remaining fields unmapped.
        for (int i = 0; i < indices.length; i++) {
            // Each mapping is named "Index" plus its index value;
            // delegatedApplicationArrayGetsItsElementTypeFromTheDataTypeMappings finds the
            // mappings again by the paths ArrayMapping/Index0 to Index2.
            mappings.add(project.db.add(typeMapping, ISenderRecArrayElementMapping.class, "Index" + indices[i],
                    "IndexedArrayElement", project.add(null, IIndexedArrayElement.class, null, "Index", indices[i],
                            "ImplementationArrayElement", elements.get(0)),
                    "SystemSignal", project.entity("/Communication/SysSig_" + FIELDS[i])));
        }
    }

    @Test
    void arrayAndNestedRecordElementsAreAddressedByIndexAndPath() {
        // With 2, 0, 1, index 0 carries gear, index 1 carries status and index 2 carries speed,
        // which is what the three Write_Signal checks expect as dataElement[0U] to [2U].
        mapToArray(2, 0, 1);
        assertTrue(project.run());
        final String arraySource = project.file(PARTITION_API_C);
        assertTrue(arraySource.contains("Write_Signal (buffer, &dataElement[0U], &retval, ComConf_ComGroupSignal_GS_gear"));
        assertTrue(arraySource.contains("Write_Signal (buffer, &dataElement[1U], &retval, ComConf_ComGroupSignal_GS_status"));
        assertTrue(arraySource.contains("Write_Signal (buffer, &dataElement[2U], &retval, ComConf_ComGroupSignal_GS_speed"));
        assertTrue(arraySource.contains("P2CONST(Values_T, AUTOMATIC, COMXF_APPL_DATA) dataElement"));

        // A second project in its own subdirectory keeps the record type and nests only speed, so
        // the array project's output is left untouched.
        final ExampleProject nested = new ExampleProject(output.resolve("nested"));
        nestSpeedValue(nested);
        assertTrue(nested.run());
        // The nested element is reached with "." after the "->" of the top-level record field,
        // which gives speed.value.
        assertTrue(nested.file(PARTITION_API_C).contains(
                "Read_Signal (buffer, &dataElement->speed.value, &retval, ComConf_ComGroupSignal_GS_speed"));
    }

    /** Makes speed a record whose element value carries the signal; @return that element. */
    private static IImplementationDataTypeElement nestSpeedValue(final ExampleProject project) {
        // Path of the record element mapping for speed inside the example's sender/receiver
        // mapping.
        final String speedMapping = ExampleProject.SR_MAPPING + "/speed";
        // Adding value under speed turns speed into an enclosing element with one uint16 element.
        final IImplementationDataTypeElement value = project.addElement("/Types/VehicleState_T/speed", "value", "uint16");
        // The new mapping takes over SysSig_speed, the signal that speed's own mapping carried
        // until now.
        final ISenderRecRecordElementMapping valueMapping = project.add(null, ISenderRecRecordElementMapping.class,
                "value", "ImplementationRecordElement", value,
                "SystemSignal", project.entity("/Communication/SysSig_speed"));
        // Speed's mapping loses its signal, so the signal is reached only through the nested type
        // mapping; DiagnosticsTest shows that a record element mapping with neither a signal nor a
        // composite type ends the run with COMXFGEN_13.
        project.set(speedMapping, "SystemSignal", null);
        // The nested record type mapping is stored as speed's ComplexTypeMapping and holds only
        // the mapping for value.
        project.set(speedMapping, "ComplexTypeMapping", project.add(speedMapping, ISenderRecRecordTypeMapping.class,
                "SpeedMapping", "RecordElementMappings", List.of(valueMapping)));
        // Returned so that a caller can refer to value with speed as its context in a sub-element
        // reference.
        return value;
    }

    /**
     * mapToArray(0, 2) maps speed to index 0 and gear to index 2; index 1 is skipped and status
     * gets no mapping. The run must fail with COMXFGEN_14 naming both indices and must create no
     * src directory at all.
     */
    @Test
    void arrayIndicesThatAreNotZeroBasedAndDenseEndTheRun() {
        mapToArray(0, 2);
        assertFalse(project.run());
        assertTrue(project.messages().contains("ERROR COMXFGEN_14: The array indices 0, 2 mapped to the system "
                + "signal group SysSigGrp_VehicleState do not run densely from 0."));
        assertFalse(Files.exists(output.resolve("src")));
    }

    @Test
    void applicationRecordGeneratesTheFunctionsOfItsMappedImplementationRecord() {
        // Reference output from an unchanged project in its own subdirectory; it is compared with
        // the application-record output further down.
        assertTrue(new ExampleProject(output.resolve("implementation")).run());
        final List<IApplicationRecordElement> elements = new ArrayList<>();
        final IApplicationRecordDataType record = project.add("/Types", IApplicationRecordDataType.class,
                "VehicleState_AT", "Elements", elements);
        // Each pass adds an application element named after the field and moves that field's
        // mapping from the implementation element to the new application element;
        // elements.get(elements.size() - 1) is the element just added.
        for (final String field : FIELDS) {
            elements.add(project.db.add(record, IApplicationRecordElement.class, field));
            project.set(ExampleProject.SR_MAPPING + "/" + field, "ImplementationRecordElement", null);
            project.set(ExampleProject.SR_MAPPING + "/" + field, "ApplicationRecordElement", elements.get(elements.size() - 1));
        }
        // The data type map ties the application record to VehicleState_T, and the test expects
        // the generated code to come from that implementation record.
        project.add("/Types", IDataTypeMappingSet.class, "DataTypeMappings", "DataTypeMaps",
                List.of(project.add(null, IDataTypeMap.class, null, "ApplicationDataType", record,
                        "ImplementationDataType", project.entity("/Types/VehicleState_T"))));
        project.set("/Swcs/If_VehicleState/VehicleState", "Type", record);

        assertTrue(project.run());
        // The whole files are compared, so a record typed through its application type must
        // produce exactly the same code as the implementation record.
        assertEquals(project.file("implementation/" + PARTITION_API_C), project.file(PARTITION_API_C));

        // The implementation record lacks an element at the position of the application record's status.
        project.set("/Types/VehicleState_T", "SubElements", List.of(project.entity("/Types/VehicleState_T/speed"),
                project.entity("/Types/VehicleState_T/gear")));
        // With only speed and gear left in VehicleState_T, the run fails, and the error names the
        // mapping of status, the field that was removed.
        assertFalse(project.run());
        assertTrue(project.messages().contains("ERROR COMXFGEN_11: The sender/receiver record element mapping "
                + "/EcuExtract/SrMap_VehicleState/status refers to no valid implementation record element."));
    }

    /** Delegates the example's port to a composition's port whose data element VehicleStateOut has the given type. */
    private void delegate(final IEntity outerType, final List<ISubElementMapping> subElementMappings) {
        // Filled after the interface exists, because the data element is created as a child of
        // that interface.
        final List<IVariableDataPrototype> dataElements = new ArrayList<>();
        final ISenderReceiverInterface outerInterface = project.add("/Swcs", ISenderReceiverInterface.class,
                "If_VehicleStateOut", "DataElements", dataElements);
        dataElements.add(project.db.add(outerInterface, IVariableDataPrototype.class, "VehicleStateOut", "Type",
                outerType));
        // A plain entity that holds the composition's port and connector under /Swcs/Composition.
        project.add("/Swcs", IEntity.class, "Composition");
        project.add("/Swcs/Composition", IPortPrototype.class, "PpVehicleStateOut", "Interface", outerInterface);
        // The connector joins the example's inner port to the outer port. Its interface mapping
        // pairs the outer data element (first) with the example's data element (second) and
        // carries subElementMappings as given; a caller may still add to that list after delegate
        // returns.
        project.add("/Swcs/Composition", IDelegationSwConnector.class, "Delegation",
                "InnerPort", project.entity("/Swcs/VehicleSwc/PpVehicleState"),
                "OuterPort", project.entity("/Swcs/Composition/PpVehicleStateOut"),
                "Mapping", project.add("/Swcs", IVariableAndParameterInterfaceMapping.class, "IfMapping",
                        "DataMappings", List.of(project.add(null, IDataPrototypeMapping.class, null,
                                "FirstDataPrototype", dataElements.get(0),
                                "SecondDataPrototype", project.entity("/Swcs/If_VehicleState/VehicleState"),
                                "SubElementMappings", subElementMappings))));
    }

    /** Delegates to VehicleStateOut_T { spd, gr, st }, with speedRef as the first side of speed's sub-element mapping. */
    private String delegateToOuterRecord(final IImplementationDataTypeSubElementRef speedRef) {
        // Outer names by index: speed maps to spd, gear to gr and status to st.
        final String[] outerFields = { "spd", "gr", "st" };
        final List<IImplementationDataTypeElement> elements = new ArrayList<>();
        final IImplementationDataType outerType = project.add("/Types", IImplementationDataType.class,
                "VehicleStateOut_T", "Category", "STRUCTURE", "SubElements", elements);
        final List<ISubElementMapping> subElementMappings = new ArrayList<>();
        // The first side of each sub-element mapping is the example's element (speedRef when i is
        // 0) and the second side is the outer element with the same index.
        for (int i = 0; i < FIELDS.length; i++) {
            elements.add(project.addElement("/Types/VehicleStateOut_T", outerFields[i], "uint16"));
            subElementMappings.add(project.add(null, ISubElementMapping.class, null, "FirstElement",
                    i == 0 ? speedRef : subElementRef("/Types/VehicleState_T/" + FIELDS[i]),
                    "SecondElement", subElementRef(elements.get(i))));
        }
        delegate(outerType, subElementMappings);
        // On failure, all reported messages are shown to explain why the run failed.
        assertTrue(project.run(), () -> String.join("\n", project.messages()));
        return project.file(PARTITION_API_C);
    }

    /**
     * Through the delegation, the generator writes the outer field names spd, gr and st, but the
     * group signal constants still use the inner names speed, gear and status.
     */
    @Test
    void delegatedPortGetsTheFieldNamesOfThePortInterfaceMapping() {
        // A speed reference with no context is the flat case, matching the other two fields.
        final String source = delegateToOuterRecord(subElementRef("/Types/VehicleState_T/speed"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->spd, &retval, ComConf_ComGroupSignal_GS_speed"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->gr, &retval, ComConf_ComGroupSignal_GS_gear"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->st, &retval, ComConf_ComGroupSignal_GS_status"));
    }

    @Test
    void subElementMappingFromANestedToAFlatElementDoesNotStopTheSearch() {
        // speed.value of the inner record is mapped to the outer spd, which has no enclosing element.
        final String source = delegateToOuterRecord(subElementRef(nestSpeedValue(project),
                project.entity("/Types/VehicleState_T/speed")));
        // Only gear and status are asserted, because the point is that the nested speed.value
        // mapping does not prevent their fields from being resolved.
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->gr, &retval, ComConf_ComGroupSignal_GS_gear"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->st, &retval, ComConf_ComGroupSignal_GS_status"));
    }

    @Test
    void delegatedApplicationArrayGetsItsElementTypeFromTheDataTypeMappings() {
        // Builds the implementation array Values_T and the indexed mappings in FIELDS order, so
        // speed is at index 0, gear at 1 and status at 2.
        mapToArray(0, 1, 2);
        // Element type of the application array, mapped to uint16 below.
        final IApplicationDataType value = project.add("/Types", IApplicationDataType.class, "Value_AT");
        final IApplicationArrayDataType array = project.add("/Types", IApplicationArrayDataType.class, "Values_AT");
        final IApplicationArrayElement element = project.db.add(array, IApplicationArrayElement.class, "Element",
                "Type", value);
        // Set after creation, because the element is created as a child of the array.
        project.set("/Types/Values_AT", "Element", element);
        // Both maps are needed: one resolves the application array to Values_T and the other
        // resolves its element type to uint16.
        project.add("/Types", IDataTypeMappingSet.class, "DataTypeMappings", "DataTypeMaps", List.of(
                project.add(null, IDataTypeMap.class, null, "ApplicationDataType", array,
                        "ImplementationDataType", project.entity("/Types/Values_T")),
                project.add(null, IDataTypeMap.class, null, "ApplicationDataType", value,
                        "ImplementationDataType", project.entity("/Types/uint16"))));
        project.set("/Swcs/If_VehicleState/VehicleState", "Type", array);
        // Each indexed element is switched from the implementation element to the application
        // element, so the index mappings now refer to the application side only.
        for (int i = 0; i < FIELDS.length; i++) {
            final ISenderRecArrayElementMapping mapping = project.entity(ExampleProject.SR_MAPPING + "/ArrayMapping/Index" + i);
            TresosDB.set(mapping.getIndexedArrayElement(), "ImplementationArrayElement", null);
            TresosDB.set(mapping.getIndexedArrayElement(), "ApplicationArrayElement", element);
        }
        final List<ISubElementMapping> subElementMappings = new ArrayList<>();
        // Starts with an empty list; the single sub-element mapping is added after the delegation
        // exists, because its references use the interfaces' data elements as roots.
        delegate(array, subElementMappings);
        subElementMappings.add(project.add(null, ISubElementMapping.class, null,
                "FirstElement", applicationElementRef("/Swcs/If_VehicleStateOut/VehicleStateOut", element),
                "SecondElement", applicationElementRef("/Swcs/If_VehicleState/VehicleState", element)));

        assertTrue(project.run(), () -> String.join("\n", project.messages()));
        final String source = project.file(PARTITION_API_C);
        // The parameter type is the implementation array, which is found only through the data
        // type map; index 0 carries speed.
        assertTrue(source.contains("P2CONST(Values_T, AUTOMATIC, COMXF_APPL_DATA) dataElement"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement[0U], &retval, ComConf_ComGroupSignal_GS_speed"));
    }

    /**
     * Reference to an application array element, made through an instance reference whose root is
     * the data element at rootPath.
     */
    private IApplicationCompositeDataTypeSubElementRef applicationElementRef(final String rootPath,
            final IApplicationArrayElement target) {
        return project.add(null, IApplicationCompositeDataTypeSubElementRef.class, null, "ApplicationCompositeElement",
                project.add(null, IApplicationCompositeElementInPortInterfaceInstanceRef.class, null,
                        "RootDataPrototype", project.entity(rootPath), "TargetDataPrototype", target));
    }

    /**
     * Resolves the element by path and builds a reference without any enclosing elements.
     */
    private IImplementationDataTypeSubElementRef subElementRef(final String elementPath) {
        final IImplementationDataTypeElement target = project.entity(elementPath);
        return subElementRef(target);
    }

    /** @param context the enclosing elements of the target, outermost first */
    private IImplementationDataTypeSubElementRef subElementRef(final IImplementationDataTypeElement target,
            final IImplementationDataTypeElement... context) {
        // List.of on the varargs array gives an empty context list when no enclosing elements are
        // passed.
        return project.add(null, IImplementationDataTypeSubElementRef.class, null, "ImplementationDataTypeElement",
                project.add(null, IArVariableInImplementationDataInstanceRef.class, null, "TargetDataPrototype", target,
                        "ContextDataPrototypes", List.of(context)));
    }

    /**
     * A second port, RpVehicleState of DisplaySwc, gets its own sender/receiver mapping that maps
     * only gear. The receiver implementation mapping is pointed at that port by an instance
     * reference, so the deserializer reads gear alone, while the serializer keeps using the
     * example's mapping and still writes speed.
     */
    @Test
    void variableDataPrototypeInstanceRefChoosesTheSenderReceiverMappingOfItsPort() {
        project.add("/Swcs", IEntity.class, "DisplaySwc");
        final IPortPrototype port = project.add("/Swcs/DisplaySwc", IPortPrototype.class, "RpVehicleState",
                "Interface", project.entity("/Swcs/If_VehicleState"));
        final ISenderReceiverToSignalGroupMapping mapping = project.add("/EcuExtract",
                ISenderReceiverToSignalGroupMapping.class, "SrMap_Display",
                "SignalGroup", project.entity("/Communication/SysSigGrp_VehicleState"),
                "DataElement", project.add(null, IVariableDataPrototypeInSystemInstanceRef.class, null,
                        "ContextPort", port, "TargetDataPrototype", project.entity("/Swcs/If_VehicleState/VehicleState")));
        // This record type mapping holds a single element mapping, which is why the deserializer
        // is expected to have no speed read.
        project.set("/EcuExtract/SrMap_Display", "TypeMapping", project.db.add(mapping,
                ISenderRecRecordTypeMapping.class, "TypeMapping", "RecordElementMappings",
                List.of(project.db.add(mapping, ISenderRecRecordElementMapping.class, "gear",
                        "ImplementationRecordElement", project.entity("/Types/VehicleState_T/gear"),
                        "SystemSignal", project.entity("/Communication/SysSig_gear")))));
        // mapping() returns the named implementation mapping; add creates a Receiver entry of type
        // XfrmVariableDataPrototypeInstanceRef whose Context and Target are model paths.
        project.mapping("Map_VehicleState_Rx").add("XfrmVariableDataPrototypeInstanceRef", "Receiver")
                .set("Context", "/Swcs/DisplaySwc/RpVehicleState").set("Target", "/Swcs/If_VehicleState/VehicleState");

        assertTrue(project.run());
        final String source = project.file(PARTITION_API_C);
        assertTrue(source.contains("Read_Signal (buffer, &dataElement->gear"));
        assertFalse(source.contains("Read_Signal (buffer, &dataElement->speed"));
        assertTrue(source.contains("Write_Signal (buffer, &dataElement->speed"));
    }

    /** Gives the port end-to-end transformation ComSpec props. */
    private void protect(final String portPath) {
        // Replaces the port's ComSpecs with one ComSpec holding one end-to-end props entry; after
        // that the generator writes the ComXf_S variants of the files and the macro-based packing.
        project.set(portPath, "ComSpecs", List.of(project.add(null, IPortComSpec.class, null,
                "TransformationComSpecProps", List.of(project.add(null, IEndToEndTransformationComSpecProps.class, null)))));
    }

    @Test
    void protectedDataIsPackedByTheSafeTemplatesAtItsBufferOffsets() {
        protect("/Swcs/VehicleSwc/PpVehicleState");
        // The pattern 255 reappears as the last argument of the serializer's start macro; when no
        // pattern is set, the big-endian test expects 0U there.
        project.set("/Communication/Pdu_VehicleState", "UnusedBitPattern", 255L);
        assertTrue(project.run());
        // Protected data goes only to the S file; the plain partition file is not written.
        assertFalse(Files.exists(output.resolve(PARTITION_API_C)));
        final String source = project.file("src/ComXf_S_PartitionApi.c");
        assertTrue(source.contains("#include <ComXf_S_PartitionApi.h>"));
        // The second argument of PACKSIG is the signal's start position, which the big-endian test
        // confirms by setting StartPosition. Here speed starts at 0 with 16 bits, gear at 16 and
        // status at 24 with 8 bits each, all little-endian.
        assertTrue(source.contains("COMXF_S_DEF_FUNC_XF_START(ComXf_VehicleState, VehicleState_T, 4U, 255U)\n"
                + "COMXF_S_PACKSIG(dataElement->speed, 0U, 16U, E2E_LE_U16, 2U);\n"
                + "COMXF_S_PACKSIG(dataElement->gear, 16U, 8U, E2E_LE_U8, 1U);\n"
                + "COMXF_S_PACKSIG(dataElement->status, 24U, 8U, E2E_LE_U8, 1U);\nCOMXF_S_DEF_FUNC_XF_STOP"));
        // The inverse start macro has no unused bit pattern argument, because that pattern is only
        // needed when writing.
        assertTrue(source.contains("COMXF_S_DEF_FUNC_INVXF_START(ComXf_Inv_VehicleState, VehicleState_T, 4U)\n"
                + "COMXF_S_UNPACKSIG(dataElement->speed, 0U, 16U, E2E_LE_U16, 2U);"));
        assertTrue(project.file("include/ComXf_S_PartitionApi.h").contains("ComXf_VehicleState"));
        // The common API header includes the safe partition header.
        assertTrue(project.file("include/ComXf_Api.h").contains("#include <ComXf_S_PartitionApi.h>"));
    }

    /**
     * Setting MOST-SIGNIFICANT-BYTE-FIRST switches the macros to E2E_BE_*, and the configured
     * start positions 7, 23 and 31 appear unchanged as PACKSIG's start argument.
     */
    @Test
    void bigEndianSignalsArePackedFromTheirMostSignificantBit() {
        protect("/Swcs/VehicleSwc/PpVehicleState");
        // msbPositions[i] is the start position of FIELDS[i].
        final long[] msbPositions = { 7, 23, 31 };
        for (int i = 0; i < FIELDS.length; i++) {
            project.set("/Communication/Pdu_VehicleState/Map_" + FIELDS[i], "PackingByteOrder",
                    "MOST-SIGNIFICANT-BYTE-FIRST");
            project.set("/Communication/Pdu_VehicleState/Map_" + FIELDS[i], "StartPosition", msbPositions[i]);
        }
        assertTrue(project.run());
        assertTrue(project.file("src/ComXf_S_PartitionApi.c").contains(
                "COMXF_S_DEF_FUNC_XF_START(ComXf_VehicleState, VehicleState_T, 4U, 0U)\n"
                + "COMXF_S_PACKSIG(dataElement->speed, 7U, 16U, E2E_BE_U16, 2U);\n"
                + "COMXF_S_PACKSIG(dataElement->gear, 23U, 8U, E2E_BE_U8, 1U);\n"
                + "COMXF_S_PACKSIG(dataElement->status, 31U, 8U, E2E_BE_U8, 1U);"));
    }

    /**
     * The Tx mapping is assigned to OsApp_A and the Rx mapping to OsApp_B. Each partition gets its
     * own .c and .h file named after it; only A reaches protected data and so gets the S variant.
     * ComXf_Api.h includes A's header, then B's, and the default partition file is not written.
     */
    @Test
    void eachPartitionGetsItsOwnFilesAndTheApiHeaderIncludesThem() {
        // The serializer reaches the data through a protected port delegated to the example's port.
        project.add("/Swcs", IEntity.class, "InnerSwc");
        // A second port with the same interface; protecting it, and not the example's port, makes
        // only the serializer use the safe templates.
        project.add("/Swcs/InnerSwc", IPortPrototype.class, "PpInner", "Interface",
                project.entity("/Swcs/If_VehicleState"));
        protect("/Swcs/InnerSwc/PpInner");
        // Delegation from the protected inner port to the example's port, with no interface
        // mapping, so the field names stay as they are.
        project.add("/Swcs", IDelegationSwConnector.class, "Delegation", "InnerPort",
                project.entity("/Swcs/InnerSwc/PpInner"), "OuterPort", project.entity("/Swcs/VehicleSwc/PpVehicleState"));
        // The sender instance reference uses the inner port as its context, which is how the
        // serializer reaches the protected data.
        project.mapping("Map_VehicleState_Tx").set("XfrmOsApplicationRef", "/Os/Os/OsApp_A")
                .add("XfrmVariableDataPrototypeInstanceRef", "Sender")
                .set("Context", "/Swcs/InnerSwc/PpInner").set("Target", "/Swcs/If_VehicleState/VehicleState");
        project.mapping("Map_VehicleState_Rx").set("XfrmOsApplicationRef", "/Os/Os/OsApp_B");

        assertTrue(project.run());
        final String partitionA = project.file("src/ComXf_S_OsApp_A_PartitionApi.c");
        assertTrue(partitionA.contains("#include <ComXf_S_OsApp_A_PartitionApi.h>"));
        assertTrue(partitionA.contains("COMXF_S_DEF_FUNC_XF_START(ComXf_VehicleState,"));
        assertFalse(partitionA.contains("ComXf_Inv_VehicleState"));
        final String partitionB = project.file("src/ComXf_OsApp_B_PartitionApi.c");
        assertTrue(partitionB.contains("#include <ComXf_OsApp_B_PartitionApi.h>"));
        assertTrue(partitionB.contains("FUNC(uint8, COMXF_CODE) ComXf_Inv_VehicleState"));
        // The newline suffix matches the plain function definition header "ComXf_VehicleState\n(",
        // which would be present only if partition B also held the serializer.
        assertFalse(partitionB.contains("ComXf_VehicleState\n"));
        // The include guard is the file name in upper case, with the dot replaced by an
        // underscore.
        assertTrue(project.file("include/ComXf_S_OsApp_A_PartitionApi.h").contains("COMXF_S_OSAPP_A_PARTITIONAPI_H"));
        assertTrue(project.file("include/ComXf_OsApp_B_PartitionApi.h").contains("ComXf_Inv_VehicleState"));
        assertTrue(project.file("include/ComXf_Api.h").contains(
                "#include <ComXf_S_OsApp_A_PartitionApi.h>\n#include <ComXf_OsApp_B_PartitionApi.h>"));
        assertFalse(Files.exists(output.resolve(PARTITION_API_C)));
    }

    /**
     * The defaults of the unchanged example are checked first; then a separate project with every
     * XfrmGeneral value flipped is checked.
     */
    @Test
    void configurationHeaderFollowsXfrmGeneral() {
        assertTrue(project.run());
        final String defaults = project.file("include/ComXf_Cfg.h");
        assertTrue(defaults.contains("#ifndef COMXF_CFG_H\n#define COMXF_CFG_H\n"));
        assertTrue(defaults.contains("#define COMXF_VERSION_INFO_API   STD_OFF\n"));
        assertTrue(defaults.contains("#define COMXF_DEV_ERROR_DETECT   STD_ON\n"));
        assertTrue(defaults.contains("#define COMXF_XFRMBUFFERLENGTHTYPE_ISUINT32   STD_OFF\n"));

        // A separate subdirectory keeps the defaults output intact; the changes are made on the
        // ComXf configuration context before run.
        final ExampleProject changed = new ExampleProject(output.resolve("changed"));
        ExampleProject.child(changed.comXf, "XfrmGeneral").set("XfrmVersionInfoApi", true)
                .set("XfrmDevErrorDetect", false).set("XfrmBufferLengthType", "UINT32");
        assertTrue(changed.run());
        final String header = changed.file("include/ComXf_Cfg.h");
        // The full block is checked: a guard that rejects an earlier definition, the doc comment
        // naming the parameter, and then the value.
        assertTrue(header.contains("#if (defined COMXF_VERSION_INFO_API) /* To prevent double declaration */\n"
                + "#error COMXF_VERSION_INFO_API already defined\n#endif /* (defined COMXF_VERSION_INFO_API) */\n\n"
                + "/** \\brief This macro specifies if the ComXf_GetVersionInfo API is enabled by XfrmVersionInfoApi.\n"
                + "  *        */\n#define COMXF_VERSION_INFO_API   STD_ON\n"));
        assertTrue(header.contains("#define COMXF_DEV_ERROR_DETECT   STD_OFF\n"));
        assertTrue(header.contains("#define COMXF_XFRMBUFFERLENGTHTYPE_ISUINT32   STD_ON\n"));
    }

    /**
     * Without an E2EXf module, ComXf writes E2EXf_Cfg.h with E2EXF_IN_USE off; once an E2EXf
     * module is added, ComXf leaves that file out but still writes its own configuration header.
     */
    @Test
    void e2eXfConfigurationHeaderIsWrittenOnlyWithoutAnE2EXfTransformer() {
        assertTrue(project.run());
        final String header = project.file("include/E2EXf_Cfg.h");
        assertTrue(header.contains("#ifndef E2EXF_CFG_H"));
        assertTrue(header.contains("#define E2EXF_IN_USE   STD_OFF\n"));

        final ExampleProject withE2EXf = new ExampleProject(output.resolve("e2exf"));
        // Adds the module to the variant data context before the run, so the generator sees an
        // E2EXf transformer.
        withE2EXf.context.getDCtxtVariable().addModule("E2EXf", "Xfrm", "E2EXf");
        assertTrue(withE2EXf.run());
        assertTrue(Files.exists(withE2EXf.output.resolve("include/ComXf_Cfg.h")));
        assertFalse(Files.exists(withE2EXf.output.resolve("include/E2EXf_Cfg.h")));
    }

    /**
     * Needs no project: the modes come straight from a generator instance, given an empty
     * parameter set.
     */
    @Test
    void modesAreGenerateAndVerifyWithGenerateAsDefault() {
        final ComXfGenerator generator = new ComXfGenerator();
        assertArrayEquals(new String[] { "generate", "verify" }, generator.getAvailableModes(new ParameterSet()));
        assertEquals("generate", generator.getDefaultMode());
    }
}
