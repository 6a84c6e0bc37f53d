/*
 * Checks that each configuration fault in a table is reported with its exact text and that the
 * run's outcome matches the fault's severity. faults supplies rows built by fault, each holding an
 * expected message prefix, whether the run should succeed, and a change to apply to a fresh
 * ExampleProject. faultIsReportedWithItsText applies the change, runs the generator and requires
 * ComXf_Cfg.h to exist exactly when the run succeeded, so an error must stop the run before any
 * file is written. A separate test covers a transformation technology that does not match, which
 * only warns and drops the Tx mapping.
 */
package eb.tresos.comxf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Configuration faults reach the user as their texts; errors end the run failed before any file is written.
 */
class DiagnosticsTest {
    /**
     * Path of the example's I-signal I-PDU, used by several rows and by keepPduMappings.
     */
    private static final String PDU = "/Communication/Pdu_VehicleState";
    /**
     * Name of the example's sender-side implementation mapping.
     */
    private static final String TX = "Map_VehicleState_Tx";

    /**
     * JUnit creates a new instance for each invocation, including each parameterized row, so every
     * row writes into its own empty directory.
     */
    @TempDir
    Path output;

    /**
     * Packs one row in the parameter order of faultIsReportedWithItsText: message prefix, success
     * flag, model change.
     */
    private static Arguments fault(final String expectedMessage, final boolean succeeds,
            final Consumer<ExampleProject> change) {
        return Arguments.of(expectedMessage, succeeds, change);
    }

    /**
     * Keeps only the PDU's mappings whose short names are given. For example, keeping Map_speed,
     * Map_gear and Map_status drops Map_VehicleState, the mapping of the signal group
     * (COMXFGEN_4), while keeping Map_VehicleState, Map_speed and Map_gear drops status
     * (COMXFGEN_10).
     */
    private static void keepPduMappings(final ExampleProject project, final String... names) {
        final IISignalIPdu pdu = project.entity(PDU);
        project.set(PDU, "ISignalToPduMappings", pdu.getISignalToPduMappings().values().stream()
                .filter(mapping -> List.of(names).contains(mapping.getShortName())).collect(Collectors.toList()));
    }

    /**
     * Error rows expect a failed run; the last two rows are warnings and expect the run to succeed
     * despite the message.
     */
    static Stream<Arguments> faults() {
        return Stream.of(
                fault("ERROR XFRMGEN_8: Failed to get the BSW module entry /Transformer/ComXf_Missing referenced by "
                        + "the XfrmImplementationMapping Map_VehicleState_Tx.", false,
                        p -> p.mapping(TX).set("XfrmTransformerBswModuleEntryRef", "/Transformer/ComXf_Missing")),
                fault("ERROR XFRMGEN_7: Failed to get the system description element TransformationTechnology of "
                        + "XfrmTransformationTechnologyRef for the XfrmImplementationMapping Map_VehicleState_Tx.", false,
                        p -> p.mapping(TX).set("XfrmTransformationTechnologyRef", "/Transformer/Missing")),
                fault("ERROR XFRMGEN_9: Failed to get the signal referenced by XfrmSignalGroupRef of the "
                        + "XfrmImplementationMapping Map_VehicleState_Tx.", false,
                        p -> ExampleProject.child(ExampleProject.child(p.mapping(TX), "XfrmSignal"), "XfrmSignalChoice")
                                .set("XfrmSignalGroupRef", "/Communication/Missing")),
                fault("ERROR COMXFGEN_6: The unused bit pattern 300 of the I-signal I-PDU Pdu_VehicleState is not in "
                        + "the range 0..255.", false, p -> p.set(PDU, "UnusedBitPattern", 300L)),
                fault("ERROR COMXFGEN_9: The sender/receiver-to-signal-group mapping of the system signal group "
                        + "SysSigGrp_VehicleState maps the signals SysSig_gear, which are missing from the Com "
                        + "configuration.", false, p -> {
                            // Removes GS_gear from the Com signal group configuration, so the
                            // system mapping refers to a signal that Com lacks.
                            final DCtxt com = ExampleProject.child(p.context.getDCtxtVariable(), "Com");
                            ExampleProject.child(ExampleProject.child(com, "ComConfig_0"), "SG_VehicleState")
                                    .getChildren().removeIf(signal -> "GS_gear".equals(signal.getName()));
                        }),
                fault("ERROR COMXFGEN_15: The I-signal group ISigGrp_VehicleState refers to the system signals "
                        + "SysSig_status, which are missing from its system signal group SysSigGrp_VehicleState.", false,
                        p -> p.set("/Communication/SysSigGrp_VehicleState", "SystemSignals",
                                List.of(p.entity("/Communication/SysSig_speed"), p.entity("/Communication/SysSig_gear")))),
                fault("ERROR COMXFGEN_4: The I-signal group ISigGrp_VehicleState is not mapped to any I-signal I-PDU.",
                        false, p -> keepPduMappings(p, "Map_speed", "Map_gear", "Map_status")),
                fault("ERROR COMXFGEN_10: No I-signal-to-I-PDU mapping of the I-signal I-PDU Pdu_VehicleState places "
                        + "the system signal SysSig_status.", false,
                        p -> keepPduMappings(p, "Map_VehicleState", "Map_speed", "Map_gear")),
                fault("ERROR COMXFGEN_5: The ISignalToIPduMapping Map_gear has no startPosition.", false,
                        p -> p.set(PDU + "/Map_gear", "StartPosition", null)),
                fault("ERROR XFRMGEN_10: Failed to get a SenderReceiverToSignalGroupMapping of the system signal group "
                        + "SysSigGrp_VehicleState for the XfrmImplementationMapping Map_VehicleState_Tx.", false,
                        p -> p.set(ExampleProject.SR_MAPPING, "SignalGroup", null)),
                fault("ERROR COMXFGEN_11: The sender/receiver record element mapping /EcuExtract/SrMap_VehicleState/gear "
                        + "refers to no valid implementation record element.", false,
                        p -> p.set(ExampleProject.SR_MAPPING + "/gear", "ImplementationRecordElement", null)),
                fault("ERROR COMXFGEN_13: The sender/receiver record element mapping /EcuExtract/SrMap_VehicleState/gear "
                        + "maps neither a system signal nor a composite type.", false,
                        p -> p.set(ExampleProject.SR_MAPPING + "/gear", "SystemSignal", null)),
                fault("ERROR XFRMGEN_6: Unexpected exception in the generator of ComXf: "
                        + "eb.tresos.xfrm.api.generator.PrimitiveDataTypeIsNullException", false,
                        p -> p.set("/Types/VehicleState_T/gear", "SwDataDefProps", null)),
                fault("ERROR COMXFGEN_18: No sender/receiver-to-signal-group mapping of the system signal group "
                        + "SysSigGrp_VehicleState refers to the port /Swcs/VehicleSwc/RpOther of the "
                        + "XfrmImplementationMapping Map_VehicleState_Tx.", false, p -> {
                            // The new port has no sender/receiver mapping, so the instance
                            // reference that names it cannot be matched to one.
                            p.add("/Swcs/VehicleSwc", IPortPrototype.class, "RpOther");
                            p.mapping(TX).add("XfrmVariableDataPrototypeInstanceRef", "Other")
                                    .set("Context", "/Swcs/VehicleSwc/RpOther")
                                    .set("Target", "/Swcs/If_VehicleState/VehicleState");
                        }),
                fault("ERROR COMXFGEN_20: No sender/receiver-to-signal-group mapping of the system signal group "
                        + "SysSigGrp_VehicleState refers to the data element /Swcs/If_VehicleState/Other of the "
                        + "XfrmImplementationMapping Map_VehicleState_Tx.", false, p -> {
                            // The new data element is not targeted by any sender/receiver mapping,
                            // unlike the example's VehicleState.
                            p.add("/Swcs/If_VehicleState", IVariableDataPrototype.class, "Other");
                            p.mapping(TX).add("XfrmVariableDataPrototypeInstanceRef", "Other")
                                    .set("Context", "/Swcs/VehicleSwc/PpVehicleState")
                                    .set("Target", "/Swcs/If_VehicleState/Other");
                        }),
                fault("WARNING COMXFGEN_16: The I-signal group ISigGrp_VehicleState is mapped to more than one "
                        + "I-signal I-PDU: Pdu_VehicleState is used, the mapping Map_Copy into Pdu_Copy is ignored.", true,
                        p -> {
                            // A second PDU that also maps the example's I-signal group; the
                            // generator keeps Pdu_VehicleState and only warns about Map_Copy.
                            p.add("/Communication", IISignalIPdu.class, "Pdu_Copy");
                            p.set("/Communication/Pdu_Copy", "ISignalToPduMappings", List.of(p.add("/Communication/Pdu_Copy",
                                    IISignalToIPduMapping.class, "Map_Copy", "ISignalGroup",
                                    p.entity("/Communication/ISigGrp_VehicleState"))));
                        }),
                fault("WARNING COMXFGEN_17: The system signal group SysSigGrp_VehicleState of the "
                        + "XfrmImplementationMapping Map_VehicleState_Tx has sender/receiver-to-signal-group mappings of "
                        + "several data elements (/Swcs/If_VehicleState/VehicleState, /Swcs/If_VehicleState/Other): the "
                        + "first is used, an XfrmVariableDataPrototypeInstanceRef chooses another.", true,
                        p -> p.add("/EcuExtract", ISenderReceiverToSignalGroupMapping.class, "SrMap_Other",
                                "SignalGroup", p.entity("/Communication/SysSigGrp_VehicleState"),
                                "DataElement", p.add(null, IVariableDataPrototypeInSystemInstanceRef.class, null,
                                        "TargetDataPrototype", p.add("/Swcs/If_VehicleState", IVariableDataPrototype.class,
                                                "Other")))));
    }

    /**
     * Matching with startsWith tolerates text that follows the expected part, such as detail after
     * the exception class in XFRMGEN_6. If the check fails, all the messages are shown.
     */
    @ParameterizedTest
    @MethodSource("faults")
    void faultIsReportedWithItsText(final String expectedMessage, final boolean succeeds,
            final Consumer<ExampleProject> change) {
        final ExampleProject project = new ExampleProject(output);
        // The change is applied before the run, because run reads the model as it stands at that
        // moment.
        change.accept(project);
        assertEquals(succeeds, project.run());
        assertTrue(project.messages().stream().anyMatch(message -> message.startsWith(expectedMessage)),
                () -> String.join("\n", project.messages()));
        // ComXf_Cfg.h is used as evidence that files were written: it must exist after a
        // successful run and be absent after a failed one.
        assertEquals(succeeds, Files.exists(output.resolve("include/ComXf_Cfg.h")));
    }

    /**
     * A technology with protocol SOMEIP does not match the expected COMBased, so only the Tx
     * mapping is skipped, with a warning, and the run still succeeds.
     */
    @Test
    void wrongTransformationTechnologyIsAWarningAndSkipsItsMapping() {
        final ExampleProject project = new ExampleProject(output);
        project.add("/Transformer", ITransformationTechnology.class, "SomeIp", "Protocol", "SOMEIP", "Version", "1");
        project.mapping(TX).set("XfrmTransformationTechnologyRef", "/Transformer/SomeIp");
        assertTrue(project.run());
        assertTrue(project.messages().contains("WARNING COMXFGEN_7: The transformation technology /Transformer/SomeIp "
                + "of the XfrmImplementationMapping Map_VehicleState_Tx has version 1 and protocol SOMEIP, expected are "
                + "version 1 and protocol COMBased: the mapping is skipped."));
        // With Tx skipped, the serializer definition is missing, while the deserializer from the
        // Rx mapping is still generated.
        final String source = project.file("src/ComXf_PartitionApi.c");
        assertFalse(source.contains("ComXf_VehicleState\n"));
        assertTrue(source.contains("FUNC(uint8, COMXF_CODE) ComXf_Inv_VehicleState"));
    }
}
