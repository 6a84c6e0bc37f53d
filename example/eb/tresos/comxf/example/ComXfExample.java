// The start: does the part of EB tresos Studio, the host, for one small ECU project built in memory.
package eb.tresos.comxf.example;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.msr.datadictionary.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.comxf.generator.ComXfGenerator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Builds an ECU extract with the signal group VehicleState (speed: 16 bits at 0, gear: 8 bits at 16, status: 8 bits
 * at 24, little endian) in the I-PDU Pdu_VehicleState, mapped from the record VehicleState_T, its Com configuration
 * and the ComXf configuration of a serializer and a deserializer, and runs the ComXf generator on it.
 */
public final class ComXfExample {

    /** Names and bit sizes of the record's fields, the group signals and the signals. */
    private static final String[] FIELDS = { "speed", "gear", "status" };
    /**
     * SIZES and TYPES are read with the same index as FIELDS, so all three arrays must keep the
     * same length and order. The sizes sum to 32 bits: speed 16, gear 8, status 8.
     */
    private static final long[] SIZES = { 16, 8, 8 };
    private static final String[] TYPES = { "uint16", "uint8", "uint8" };

    /**
     * Private because the class is used only through its static methods.
     */
    private ComXfExample() {
    }

    /**
     * @param args the output folder
     */
    public static void main(final String[] args) throws IOException {
        // Needs exactly one argument. System.exit stops the program here, so Paths.get never sees
        // a missing argument.
        if (args.length != 1) {
            System.err.println("usage: ComXfExample <output folder>");
            System.exit(2);
        }
        final Path output = Paths.get(args[0]);
        // Builds the whole in-memory model first, then hands it to the generator in one run.
        final boolean succeeded = newProject(output).run(new ComXfGenerator());
        System.out.println(succeeded ? "Generation succeeded; files in " + output + ":" : "Generation failed.");
        // The folder is listed whenever it exists, even after a failed run, so files left in it
        // are still shown.
        if (Files.isDirectory(output)) {
            // try-with-resources closes the directory stream that Files.walk opens.
            try (Stream<Path> files = Files.walk(output)) {
                // Sorting gives a stable listing order; relativize prints each path relative to
                // the output folder.
                files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("  " + output.relativize(file)));
            }
        }
        System.exit(succeeded ? 0 : 1);
    }

    /** @return the generator run of the example project, writing into the output folder. */
    public static CodeGeneratorContext newProject(final Path output) {
        final TresosDB db = new TresosDB();
        // The AUTOSAR root under which every package below is added.
        final IAUTOSAR root = db.load(IAUTOSAR.class);

        // Data types, port interface and port of the software component
        final IEntity types = db.add(root, IEntity.class, "Types");
        final List<IImplementationDataTypeElement> fields = new ArrayList<>();
        // The record is added with an empty list, and its elements are added to that list in the
        // loop below.
        final IImplementationDataType record = db.add(types, IImplementationDataType.class, "VehicleState_T",
                "Category", "STRUCTURE", "SubElements", fields);
        for (int i = 0; i < FIELDS.length; i++) {
            // Adds one VALUE type per field, named from TYPES at the same index.
            final IImplementationDataType platformType = db.add(types, IImplementationDataType.class, TYPES[i],
                    "Category", "VALUE");
            fields.add(db.add(record, IImplementationDataTypeElement.class, FIELDS[i], "Category", "TYPE_REFERENCE",
                    "SwDataDefProps", db.add(null, ISwDataDefProps.class, null, "ImplementationDataType", platformType)));
        }
        final IEntity swcs = db.add(root, IEntity.class, "Swcs");
        final List<IVariableDataPrototype> dataElements = new ArrayList<>();
        final ISenderReceiverInterface portInterface = db.add(swcs, ISenderReceiverInterface.class,
                "If_VehicleState", "DataElements", dataElements);
        dataElements.add(db.add(portInterface, IVariableDataPrototype.class, "VehicleState", "Type", record));
        final IEntity swc = db.add(swcs, IEntity.class, "VehicleSwc");
        final IPortPrototype port = db.add(swc, IPortPrototype.class, "PpVehicleState", "Interface", portInterface);

        // Signals and the I-PDU
        final IEntity com = db.add(root, IEntity.class, "Communication");
        final List<ISystemSignal> systemSignals = new ArrayList<>();
        final List<IISignal> iSignals = new ArrayList<>();
        final List<IISignalToIPduMapping> pduMappings = new ArrayList<>();
        final ISystemSignalGroup systemSignalGroup = db.add(com, ISystemSignalGroup.class, "SysSigGrp_VehicleState",
                "SystemSignals", systemSignals);
        final IISignalGroup iSignalGroup = db.add(com, IISignalGroup.class, "ISigGrp_VehicleState",
                "ISignals", iSignals, "SystemSignalGroup", systemSignalGroup);
        // Unused bits of the PDU are filled with the pattern 0.
        final IISignalIPdu pdu = db.add(com, IISignalIPdu.class, "Pdu_VehicleState", "UnusedBitPattern", 0L,
                "ISignalToPduMappings", pduMappings);
        pduMappings.add(db.add(pdu, IISignalToIPduMapping.class, "Map_VehicleState", "ISignalGroup", iSignalGroup));
        long startPosition = 0;
        for (int i = 0; i < FIELDS.length; i++) {
            systemSignals.add(db.add(com, ISystemSignal.class, "SysSig_" + FIELDS[i]));
            iSignals.add(db.add(com, IISignal.class, "ISig_" + FIELDS[i], "Length", SIZES[i],
                    "SystemSignal", systemSignals.get(i)));
            // MOST-SIGNIFICANT-BYTE-LAST is the AUTOSAR name for little-endian packing.
            pduMappings.add(db.add(pdu, IISignalToIPduMapping.class, "Map_" + FIELDS[i], "ISignal", iSignals.get(i),
                    "StartPosition", startPosition, "PackingByteOrder", "MOST-SIGNIFICANT-BYTE-LAST"));
            // A running sum of the bit sizes gives the start positions: speed at 0, gear at 16 (0
            // + 16), status at 24 (16 + 8).
            startPosition += SIZES[i];
        }

        // The system: the data element mapped to the signal group, field by field
        final ISystem system = db.add(root, ISystem.class, "EcuExtract");
        // The instance reference names the data element as seen through the port PpVehicleState,
        // and maps it to the system signal group.
        final ISenderReceiverToSignalGroupMapping srMapping = db.add(system,
                ISenderReceiverToSignalGroupMapping.class, "SrMap_VehicleState", "SignalGroup", systemSignalGroup,
                "DataElement", db.add(null, IVariableDataPrototypeInSystemInstanceRef.class, null,
                        "ContextPort", port, "TargetDataPrototype", dataElements.get(0)));
        final List<ISenderRecRecordElementMapping> elementMappings = new ArrayList<>();
        // The type mapping is created as a child of srMapping and is also set explicitly as its
        // TypeMapping.
        TresosDB.set(srMapping, "TypeMapping", db.add(srMapping, ISenderRecRecordTypeMapping.class, "TypeMapping",
                "RecordElementMappings", elementMappings));
        for (int i = 0; i < FIELDS.length; i++) {
            // Record element i is mapped to system signal i, so field speed feeds SysSig_speed.
            elementMappings.add(db.add(srMapping, ISenderRecRecordElementMapping.class, FIELDS[i],
                    "ImplementationRecordElement", fields.get(i), "SystemSignal", systemSignals.get(i)));
        }

        // Transformer: technology and the C functions
        final IEntity transformer = db.add(root, IEntity.class, "Transformer");
        // The path /Transformer/ComBased used in addMapping depends on this name and package, so a
        // rename here must also change that string.
        db.add(transformer, ITransformationTechnology.class, "ComBased", "Protocol", "COMBased", "Version", "1");
        db.add(transformer, IBswModuleEntry.class, "ComXf_VehicleState");
        db.add(transformer, IBswModuleEntry.class, "ComXf_Inv_VehicleState");

        // Com configuration: the signal group and its group signals
        final DCtxt config = new DCtxt();
        // The signal group's reference is the path of pduMappings.get(0), the group mapping
        // Map_VehicleState.
        final DCtxt signalGroup = config.addModule("Com", "Com", "Com").add("ComConfig", "ComConfig_0")
                .add("ComSignalGroup", "SG_VehicleState")
                .set("ComSystemTemplateSignalGroupRef", DataModelAccess.getASPath(pduMappings.get(0)));
        for (int i = 0; i < FIELDS.length; i++) {
            // Group signal i refers to pduMappings.get(i + 1). For i = 0 this gives GS_speed,
            // which refers to Map_speed.
            signalGroup.add("ComGroupSignal", "GS_" + FIELDS[i])
                    .set("ComSystemTemplateSystemSignalRef", DataModelAccess.getASPath(pduMappings.get(i + 1)));
        }

        // ComXf configuration: general settings, a serializer and a deserializer
        final DCtxt comXf = config.addModule("ComXf", "Xfrm", "ComXf");
        // The general container turns on development error detection, leaves out the version info
        // API and uses UINT16 buffer lengths.
        comXf.add("XfrmGeneral", "XfrmGeneral").set("XfrmDevErrorDetect", true).set("XfrmVersionInfoApi", false)
                .set("XfrmBufferLengthType", "UINT16");
        // The serializer uses the transformer entry and the deserializer uses the inverse entry;
        // both share one technology and one signal group.
        addMapping(comXf, "Map_VehicleState_Tx", "XfrmTransformerBswModuleEntryRef", "/Transformer/ComXf_VehicleState");
        addMapping(comXf, "Map_VehicleState_Rx", "XfrmInvTransformerBswModuleEntryRef",
                "/Transformer/ComXf_Inv_VehicleState");
        // The context bundles the configuration, the model and the output folder; the generator
        // runs only when main calls run on it.
        return new CodeGeneratorContext(config, db, output);
    }

    /** @return a new XfrmImplementationMapping of the signal group VehicleState and the COM-based technology. */
    public static DCtxt addMapping(final DCtxt comXf, final String name, final String entryRef, final String entry) {
        // entryRef picks which reference key holds the entry, so one method serves both the Tx and
        // the Rx mapping.
        final DCtxt mapping = comXf.add("XfrmImplementationMapping", name).set(entryRef, entry)
                .set("XfrmTransformationTechnologyRef", "/Transformer/ComBased");
        mapping.add("XfrmSignal", "XfrmSignal").add("XfrmSignalChoice", "XfrmSignalChoice")
                .set("XfrmSignalGroupRef", "/Communication/ISigGrp_VehicleState");
        // Both callers ignore the returned mapping.
        return mapping;
    }
}
