/*
 * Builds the text of a C source file that defines the partition's serializer and deserializer
 * functions as macro calls. Each function gets a start and stop macro pair, and each primitive
 * element inside the function's data gets one pack or unpack macro call. generate() reads both the
 * transformer Context and the Model from the JavaGenContext. For every transformation function,
 * PrimitiveElementGetter flattens the data into named primitive elements. For each element, the
 * code works out its bit offset relative to the function's starting bit and the number of bytes it
 * occupies under its endianness. The output includes the partition API header by the partition
 * infix and places all definitions inside a code memory section and a MISRA deviation region.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.comxf.generator.output.NameGenerator;
import eb.tresos.comxf.generator.output.PrimitiveElementGetter;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;
import java.util.List;

public class ComXf_S_OsApp_PartitionApi_c extends AbstractFileGenerator {

    /**
     * Static hand-off slot for the line separator, non-null only while create() builds an
     * instance.
     */
    protected static String nl;

    /**
     * Synchronized so concurrent callers cannot swap separators between setting the slot and the
     * constructor reading it. The slot is cleared afterwards, so a plain constructor call uses the
     * system line separator.
     */
    public static synchronized ComXf_S_OsApp_PartitionApi_c create(String lineSeparator) {
        nl = lineSeparator;
        ComXf_S_OsApp_PartitionApi_c result = new ComXf_S_OsApp_PartitionApi_c();
        nl = null;
        return result;
    }

    /**
     * Set before the template constants below because field initializers run in declaration order,
     * so every template embeds this separator.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;

    protected final String EMPTY_PREFIX = "";

    /**
     * Ends in the middle of an include directive, "#include <ComXf_S", so the partition infix
     * appended next and the "_PartitionApi.h>" at the start of INCLUDE_API_AND_SECTIONS join into
     * one header name. For example, an infix "X" gives "#include <ComXf_SX_PartitionApi.h>".
     */
    protected final String FILE_HEADER_START = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf"
            + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL
            + " * module ComXf." + NL + " *" + NL + " * \\version 1.0.43" + NL + " *" + NL
            + " * \\author Example Vendor GmbH, 12345 Exampletown" + NL + " *" + NL
            + " * Copyright 2005 - 2024 Example Vendor GmbH" + NL
            + " * All rights exclusively reserved for Example Vendor GmbH," + NL
            + " * unless expressly agreed to otherwise." + NL + " */" + NL + "" + NL
            + "/* MISRA-C:2012 Deviation List" + NL + " *" + NL + " * MISRAC2012-1) Deviated Rule: 11.3 (required)" + NL
            + " * A cast shall not be performed between a pointer to" + NL
            + " * object type and a pointer to a different object type." + NL + " *" + NL
            + " * Reason:" + NL + " * In order to keep up the IEEE754 memory encoding the" + NL
            + " * used E2E float32 or float64 un-/packing macros are" + NL
            + " * mapping onto the E2E uint32 or uint64 un-/packing" + NL
            + " * macros. Those macros implement a pointer cast to uint32" + NL
            + " * or uint64 and a dereferenced pointer of the float data." + NL
            + " * Otherwise the float would be casted explicit to uint32" + NL
            + " * or uint64 which leads to truncation of the float value." + NL + " *" + NL
            + " * MISRAC2012-2) Deviated Rule: 10.8 (required)" + NL
            + " * The value of a composite expression shall not be cast to" + NL
            + " * a different essential type category." + NL + " *" + NL + " * Reason:" + NL
            + " * The E2E un-/packing macros for signed data types implementing" + NL
            + " * an explicit unsigned cast of the same type. This is done" + NL
            + " * because the E2E macros using a right shift for the serialization." + NL
            + " * A right shift performed on objects with a signed data type leads to" + NL
            + " * implementation specific behavior." + NL + " *" + NL + " */" + NL + ""
            + NL + "/*==================[includes]==============================================*/"
            + NL + "" + NL + "#include <ComXf_S";

    /**
     * Opens the code memory section and then the MISRA deviation region; MISRA_STOP_AND_GUARD
     * closes them in the reverse order, so the two must stay paired.
     */
    protected final String INCLUDE_API_AND_SECTIONS = "_PartitionApi.h>        /* Generated module API */" + NL + ""
            + NL + "/*==================[macros]================================================*/"
            + NL + "" + NL
            + "/*==================[type definitions]======================================*/"
            + NL + "" + NL
            + "/*==================[external function declarations]========================*/"
            + NL + "" + NL
            + "/*==================[internal function declarations]========================*/"
            + NL + "" + NL
            + "/*==================[external constants]====================================*/"
            + NL + "" + NL
            + "/*==================[internal constants]====================================*/"
            + NL + "" + NL + "/*==================[external data]=========================================*/"
            + NL + "" + NL + "/*==================[internal data]=========================================*/"
            + NL + "" + NL
            + "/*==================[external function definitions]=========================*/"
            + NL + "" + NL + "#define COMXF_START_SEC_CODE" + NL
            + "#include <ComXf_MemMap.h>" + NL + "" + NL
            + "/* Deviation MISRAC2012-1, MISRAC2012-2 <START> */" + NL;

    protected final String COM_SERIALIZATION_BANNER = NL
            + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/";
    /**
     * With the next four pieces this forms "COMXF_S_DEF_FUNC_XF_START(name, type, sizeU,
     * patternU)"; the U suffixes make the numbers unsigned C literals.
     */
    protected final String SER_XF_START = NL + "COMXF_S_DEF_FUNC_XF_START(";
    protected final String SER_XF_SEP_1 = ", ";
    protected final String SER_XF_SEP_2 = ", ";
    protected final String SER_XF_BUFSIZE_SUFFIX = "U, ";
    protected final String SER_XF_START_END = "U)";

    /**
     * With the following pieces this forms "COMXF_S_PACKSIG(pointer, offsetU, bitsU,
     * typeAndEndian, bytesU);", one call per primitive element.
     */
    protected final String SER_PACKSIG_START = NL + "COMXF_S_PACKSIG(";
    protected final String SER_PACKSIG_SEP_1 = ", ";
    protected final String SER_PACKSIG_SUFFIX_A = "U, ";
    protected final String SER_PACKSIG_SUFFIX_B = "U, ";
    protected final String SER_PACKSIG_SEP_2 = ", ";
    protected final String SER_PACKSIG_END = "U);";

    /**
     * Closes the function body opened by COMXF_S_DEF_FUNC_XF_START; it is written after the last
     * pack call of each function.
     */
    protected final String SER_XF_STOP = NL + "COMXF_S_DEF_FUNC_XF_STOP" + NL;

    protected final String SER_BLOCK_END_NEWLINE = NL;
    protected final String DESER_BANNER = NL
            + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/"
            + NL;
    /**
     * The deserializer start takes one argument fewer than the serializer's:
     * "COMXF_S_DEF_FUNC_INVXF_START(name, type, sizeU)", with no unused bit pattern.
     */
    protected final String DESER_XF_START = NL + "COMXF_S_DEF_FUNC_INVXF_START(";
    protected final String DESER_XF_SEP_1 = ", ";
    protected final String DESER_XF_SEP_2 = ", ";
    protected final String DESER_XF_START_END = "U)";

    /**
     * Same argument layout as the pack macro, but it unpacks into the receiving data element.
     */
    protected final String DESER_UNPACKSIG_START = NL + "COMXF_S_UNPACKSIG(";
    protected final String DESER_UNPACKSIG_SEP_1 = ", ";
    protected final String DESER_UNPACKSIG_SUFFIX_A = "U, ";
    protected final String DESER_UNPACKSIG_SUFFIX_B = "U, ";
    protected final String DESER_UNPACKSIG_SEP_2 = ", ";
    protected final String DESER_UNPACKSIG_END = "U);";

    protected final String DESER_XF_STOP = NL + "COMXF_S_DEF_FUNC_INVXF_STOP" + NL;

    /**
     * Ends the deviation region before closing the code section, the reverse of the opening order
     * in INCLUDE_API_AND_SECTIONS.
     */
    protected final String MISRA_STOP_AND_GUARD = NL + NL
            + "/* Deviation MISRAC2012-1, MISRAC2012-2 <STOP> */" + NL + "" + NL
            + "#define COMXF_STOP_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL + ""
            + NL
            + "/*==================[internal function definitions]=========================*/"
            + NL;

    protected final String NEWLINE_BEFORE_EOF = NL;
    protected final String END_OF_FILE_COMMENT = "/*==================[end of file]===========================================*/";
    protected final String TRAILING_NEWLINE = NL;

    /**
     * The order of appends is the layout of the source file; the two loops differ only in the
     * macros, the pointer naming and the missing unused-bit argument.
     */
    public String generate(final Object argument) {
        final StringBuffer stringBuffer = new StringBuffer();
        JavaGenContext ctx = null;
        try {
            ctx = JavaGenContext.get(argument, stringBuffer);
        } catch (final IOException e) {
            // On a context failure the stack trace is printed and an empty string is returned
            // instead of a partial file.
            e.printStackTrace();
            return "";
        }
        // Needed only by NameGenerator.makeTypeAndEndianness, which gets it for every element in
        // both loops.
        final Context XfrmGenContext = (Context) ctx.gen.getVariable(Context.ARG_NAME, Context.class,
                null);
        final Model model = (Model) ctx.gen.getVariable(Model.ARG_NAME, Model.class, null);


        final GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();

        stringBuffer.append(EMPTY_PREFIX);
        stringBuffer.append(FILE_HEADER_START);
        // Completes the include directive left open at the end of FILE_HEADER_START.
        stringBuffer.append(partitionHandler.getPartitionInfix());
        stringBuffer.append(INCLUDE_API_AND_SECTIONS);

        // COM serialization functions
        if (!partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) {
            stringBuffer.append(COM_SERIALIZATION_BANNER);
        }
        for (TransformationFunction function : partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName())) {
            // Buffer size and starting bit come from the function itself; the starting bit is used
            // below to rebase every element offset.
            final long signalGroupBufferSize = function.getBufferSize();
            final long signalGroupStartingBitPosition = function.getBitOffset();

            // Flattens the function's data into pairs: the first value is a name used to build the
            // element pointer, and the last value is the primitive element with its offset, size
            // and endianness.
            final PrimitiveElementGetter getter = new PrimitiveElementGetter(function.getData());
            final List<Pair<String, PrimitiveDataElement>> elementList = getter.getPrimitiveElements();
            stringBuffer.append(SER_XF_START);
            stringBuffer.append(function.getName());
            stringBuffer.append(SER_XF_SEP_1);
            stringBuffer.append(function.getDataTypename());
            stringBuffer.append(SER_XF_SEP_2);
            stringBuffer.append(signalGroupBufferSize);
            stringBuffer.append(SER_XF_BUFSIZE_SUFFIX);
            // Only the serializer start macro gets the unused bit pattern; the deserializer start
            // has no such argument.
            stringBuffer.append(function.getUnusedBitPattern());
            stringBuffer.append(SER_XF_START_END);
            for (Pair<String, PrimitiveDataElement> element : elementList) {
                final PrimitiveDataElement primitiveElement = element.getLast();
                final String typeAndEndian = NameGenerator.makeTypeAndEndianness(primitiveElement,
                        XfrmGenContext);

                // Computed from the element's absolute offset and bit size, not from the rebased
                // offset below, so the result depends on the element's position in the whole
                // layout.
                final long occupiedBytes = primitiveElement.getEndianness()
                        .getBytesOccupiedBySignal(primitiveElement.getOffset(),
                                primitiveElement.getBitSize());

                // Rebases the element to the start of its signal group. For example, an element at
                // bit 24 in a group starting at bit 16 gets offset 8, written as "8U".
                final long offset = primitiveElement.getOffset() - signalGroupStartingBitPosition;

                stringBuffer.append(SER_PACKSIG_START);
                // Serializer calls use the Tx pointer form of the element name; the deserializer
                // loop uses the Rx form.
                stringBuffer.append(NameGenerator.makeDataElementPtrTx(element.getFirst()));
                stringBuffer.append(SER_PACKSIG_SEP_1);
                stringBuffer.append(offset);
                stringBuffer.append(SER_PACKSIG_SUFFIX_A);
                stringBuffer.append(primitiveElement.getBitSize());
                stringBuffer.append(SER_PACKSIG_SUFFIX_B);
                stringBuffer.append(typeAndEndian);
                stringBuffer.append(SER_PACKSIG_SEP_2);
                stringBuffer.append(occupiedBytes);
                stringBuffer.append(SER_PACKSIG_END);
            }
            stringBuffer.append(SER_XF_STOP);
        }

        // Appended even when no serializer exists, so the section spacing stays the same.
        stringBuffer.append(SER_BLOCK_END_NEWLINE);

        // COM deserialization functions
        if (!partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) {
            stringBuffer.append(DESER_BANNER);
        }
        // Mirrors the serializer loop: the same offset rebasing and byte count, but with unpack
        // macros and Rx pointers.
        for (TransformationFunction function : partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName())) {
            final long signalGroupBufferSize = function.getBufferSize();
            final long signalGroupStartingBitPosition = function.getBitOffset();

            final PrimitiveElementGetter getter = new PrimitiveElementGetter(function.getData());
            final List<Pair<String, PrimitiveDataElement>> elementList = getter.getPrimitiveElements();
            stringBuffer.append(DESER_XF_START);
            stringBuffer.append(function.getName());
            stringBuffer.append(DESER_XF_SEP_1);
            stringBuffer.append(function.getDataTypename());
            stringBuffer.append(DESER_XF_SEP_2);
            stringBuffer.append(signalGroupBufferSize);
            // Closes the start macro right after the buffer size, since the inverse function has
            // no unused-bit-pattern argument.
            stringBuffer.append(DESER_XF_START_END);
            for (Pair<String, PrimitiveDataElement> element : elementList) {
                final PrimitiveDataElement primitiveElement = element.getLast();
                final String typeAndEndian = NameGenerator.makeTypeAndEndianness(primitiveElement,
                        XfrmGenContext);

                final long occupiedBytes = primitiveElement.getEndianness()
                        .getBytesOccupiedBySignal(primitiveElement.getOffset(),
                                primitiveElement.getBitSize());

                // Rebased the same way as in the serializer loop, so the pack and unpack calls for
                // the same layout get matching offsets.
                final long offset = primitiveElement.getOffset() - signalGroupStartingBitPosition;

                stringBuffer.append(DESER_UNPACKSIG_START);
                stringBuffer.append(NameGenerator.makeDataElementPtrRx(element.getFirst()));
                stringBuffer.append(DESER_UNPACKSIG_SEP_1);
                stringBuffer.append(offset);
                stringBuffer.append(DESER_UNPACKSIG_SUFFIX_A);
                stringBuffer.append(primitiveElement.getBitSize());
                stringBuffer.append(DESER_UNPACKSIG_SUFFIX_B);
                stringBuffer.append(typeAndEndian);
                stringBuffer.append(DESER_UNPACKSIG_SEP_2);
                stringBuffer.append(occupiedBytes);
                stringBuffer.append(DESER_UNPACKSIG_END);
            }
            stringBuffer.append(DESER_XF_STOP);
        }

        // Must follow both loops so that every function definition stays inside the deviation
        // region and the code section.
        stringBuffer.append(MISRA_STOP_AND_GUARD);
        stringBuffer.append(NEWLINE_BEFORE_EOF);
        stringBuffer.append(END_OF_FILE_COMMENT);
        stringBuffer.append(TRAILING_NEWLINE);
        return stringBuffer.toString();
    }
}
