/*
 * Emits the C source of one partition, holding the COM-based transformer functions that the
 * partition handler lists for it. generate writes the banner and includes using the current
 * partition infix. Between the COMXF_START_SEC_CODE and COMXF_STOP_SEC_CODE memory-mapping lines,
 * it writes one serializer per transformation function and one deserializer per inverse
 * transformation function. A PrimitiveElementGetter flattens each function's data into (path,
 * element) pairs, and each pair becomes one ComXf_EB_Write_Signal or ComXf_EB_Read_Signal call.
 * Every emitted function starts retval at E_OK, brackets its body with DBG_<name>_ENTRY and _EXIT,
 * and returns retval.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.comxf.generator.output.PrimitiveElementGetter;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;
import java.util.List;

public class ComXf_OsApp_PartitionApi_c extends AbstractFileGenerator {
    /**
     * Carries the separator from create into the NL initializer; it is null outside create.
     */
    protected static String nl;
    /**
     * Synchronized because nl is static: the assignment, the construction that reads it and the
     * reset to null must not interleave with another create call.
     */
    public static synchronized ComXf_OsApp_PartitionApi_c create(String lineSeparator) {
        nl = lineSeparator;
        ComXf_OsApp_PartitionApi_c result = new ComXf_OsApp_PartitionApi_c();
        nl = null;
        return result;
    }

    /**
     * Must precede the TEXT_ fields, which concatenate NL during instance initialization in source
     * order.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator"))
            : nl;
    protected final String TEXT_1 = "";
    /**
     * Ends partway through an include directive; the partition infix appended after it and TEXT_3
     * complete it, so an infix _Core yields #include <ComXf_Core_PartitionApi.h>.
     */
    protected final String TEXT_2 = "/**"
            + NL
            + " * \\file"
            + NL
            + " *"
            + NL
            + " * \\brief AUTOSAR ComXf"
            + NL
            + " *"
            + NL
            + " * This file contains the implementation of the AUTOSAR"
            + NL
            + " * module ComXf."
            + NL
            + " *"
            + NL
            + " * \\version 1.0.43"
            + NL
            + " *"
            + NL
            + " * \\author Sample Firm Inc, 00000 Sampletown, Examplia"
            + NL
            + " *"
            + NL
            + " * Copyright 2005 - 2024 Sample Firm Inc"
            + NL
            + " * All rights exclusively reserved for Sample Firm Inc,"
            + NL
            + " * unless expressly agreed to otherwise."
            + NL
            + " */"
            + NL
            + ""
            + NL
            + NL
            + "/*==================[includes]==============================================*/"
            + NL
            + ""
            + NL
            + "#include <ComXf";
    /**
     * Ends by opening the code memory section; every generated function definition must be
     * appended before TEXT_39, which closes that section with COMXF_STOP_SEC_CODE.
     */
    protected final String TEXT_3 = "_PartitionApi.h>        /* Generated module API */"
            + NL
            + "#include <ComXf_Int.h>        /* Internal functions and types */"
            + NL
            + ""
            + NL
            + "/*==================[macros]================================================*/"
            + NL
            + ""
            + NL
            + "/*==================[type definitions]======================================*/"
            + NL
            + ""
            + NL
            + "/*==================[external function declarations]========================*/"
            + NL
            + ""
            + NL
            + "/*==================[internal function declarations]========================*/"
            + NL
            + ""
            + NL
            + "/*==================[external constants]====================================*/"
            + NL
            + ""
            + NL
            + "/*==================[internal constants]====================================*/"
            + NL
            + ""
            + NL
            + "/*==================[external data]=========================================*/"
            + NL
            + ""
            + NL
            + "/*==================[internal data]=========================================*/"
            + NL
            + ""
            + NL
            + "/*==================[external function definitions]=========================*/"
            + NL
            + ""
            + NL
            + "#define COMXF_START_SEC_CODE"
            + NL + "#include <ComXf_MemMap.h>" + NL;
    protected final String TEXT_4 = NL
            + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/";
    protected final String TEXT_5 = NL;
    protected final String TEXT_6 = NL + "FUNC(uint8, COMXF_CODE) ";
    /**
     * Serializer signature: the caller's output buffer, its length passed as a pointer so the
     * produced length can be written back, and the data element passed as a pointer to const. The
     * element's C type name is inserted between TEXT_7 and TEXT_8.
     */
    protected final String TEXT_7 = NL
            + "("
            + NL
            + "   P2VAR(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer,"
            + NL
            + "   P2VAR(uint16, AUTOMATIC, COMXF_APPL_DATA) bufferLength,"
            + NL
            + "   P2CONST(";
    protected final String TEXT_8 = ", AUTOMATIC, COMXF_APPL_DATA) ";
    protected final String TEXT_9 = NL
            + ")"
            + NL
            + "{"
            + NL
            + "    uint8 retval = E_OK;"
            + NL
            + ""
            + NL
            + "    DBG_";
    protected final String TEXT_10 = "_ENTRY(buffer, bufferLength, ";
    /**
     * With COMXF_DEV_ERROR_DETECT set to STD_ON, the input check sets retval and the brace block
     * that follows runs only if retval is still E_OK; with it off, the #if removes both lines and
     * the block always runs.
     */
    protected final String TEXT_11 = ");"
            + NL
            + ""
            + NL
            + "#if (COMXF_DEV_ERROR_DETECT == STD_ON)"
            + NL
            + "    ComXf_EB_CheckInput(buffer, bufferLength, ";
    /**
     * Ends with the statement that assigns *bufferLength the result of Com_ComXf_TxPrepareBuffer
     * for the function's signal group, so the reported length comes from that call and not from
     * the caller.
     */
    protected final String TEXT_12 = ", &retval);"
            + NL
            + "    if (retval == E_OK)"
            + NL
            + "#endif /* (COMXF_DEV_ERROR_DETECT == STD_ON) */"
            + NL
            + "    {"
            + NL
            + "        *bufferLength = Com_ComXf_TxPrepareBuffer(buffer, ComConf_ComSignalGroup_";
    protected final String TEXT_13 = ", TRUE);"
            + NL;
    /**
     * One write call per primitive element, with the path appended directly after dataElement. A
     * path .speed with signal S in group G gives ComXf_EB_Write_Signal (buffer,
     * &dataElement.speed, &retval, ComConf_ComGroupSignal_S, ComConf_ComSignalGroup_G); while an
     * empty path yields &dataElement.
     */
    protected final String TEXT_14 = NL
            + "        ComXf_EB_Write_Signal (buffer, &";
    protected final String TEXT_15 = ", &retval, ComConf_ComGroupSignal_";
    protected final String TEXT_16 = ", ComConf_ComSignalGroup_";
    protected final String TEXT_17 = ");";
    /**
     * Closes the guarded block and passes retval to the exit trace macro, so the trace sees
     * whatever status the body left in it.
     */
    protected final String TEXT_18 = NL
            + "    }"
            + NL
            + ""
            + NL
            + "    DBG_";
    protected final String TEXT_19 = "_EXIT(buffer, bufferLength, ";
    protected final String TEXT_20 = ", retval);"
            + NL
            + ""
            + NL
            + "    return retval;"
            + NL
            + "}";
    protected final String TEXT_21 = NL;
    protected final String TEXT_22 = NL
            + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/";
    protected final String TEXT_23 = NL;
    protected final String TEXT_24 = NL + "FUNC(uint8, COMXF_CODE) ";
    /**
     * Deserializer signature: the buffer is read-only and its length arrives by value, while the
     * data element is a writable pointer handed to the read calls.
     */
    protected final String TEXT_25 = NL
            + "("
            + NL
            + "   P2CONST(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer,"
            + NL
            + "   uint16 bufferLength,"
            + NL
            + "   P2VAR(";
    protected final String TEXT_26 = ", AUTOMATIC, COMXF_APPL_DATA) ";
    protected final String TEXT_27 = NL
            + ")"
            + NL
            + "{"
            + NL
            + "    uint8 retval = E_OK;"
            + NL
            + ""
            + NL
            + "    DBG_";
    protected final String TEXT_28 = "_ENTRY(buffer, bufferLength, ";
    /**
     * A null buffer with zero length is answered with E_NO_DATA before any check or read, so that
     * pair never reaches ComXf_EB_Inv_CheckInput; every other combination goes through the checks.
     */
    protected final String TEXT_29 = ");"
            + NL
            + ""
            + NL
            + "    if((buffer == NULL_PTR) && (bufferLength == 0U))"
            + NL
            + "    {"
            + NL
            + "        retval = E_NO_DATA;"
            + NL
            + "    }"
            + NL
            + "    else"
            + NL
            + "    {"
            + NL
            + "#if (COMXF_DEV_ERROR_DETECT == STD_ON)"
            + NL
            + "        ComXf_EB_Inv_CheckInput(buffer, bufferLength, ";
    /**
     * Unlike the serializer's check, the inverse check also receives the signal group, appended
     * after &retval.
     */
    protected final String TEXT_30 = ", &retval, ComConf_ComSignalGroup_";
    protected final String TEXT_31 = ");"
            + NL
            + "        if (retval == E_OK)"
            + NL
            + "#endif /* (COMXF_DEV_ERROR_DETECT == STD_ON) */"
            + NL
            + "        {";
    /**
     * Mirrors TEXT_14 with ComXf_EB_Read_Signal, indented one level deeper because the reads sit
     * inside the else branch.
     */
    protected final String TEXT_32 = NL
            + "            ComXf_EB_Read_Signal (buffer, &";
    protected final String TEXT_33 = ", &retval, ComConf_ComGroupSignal_";
    protected final String TEXT_34 = ", ComConf_ComSignalGroup_";
    protected final String TEXT_35 = ");";
    /**
     * Closes both the guarded block and the else branch before the exit trace, so the E_NO_DATA
     * path also reaches the DBG_ exit call and the return.
     */
    protected final String TEXT_36 = NL
            + "        }"
            + NL
            + "    }"
            + NL
            + ""
            + NL
            + "    DBG_";
    protected final String TEXT_37 = "_EXIT(buffer, bufferLength, ";
    protected final String TEXT_38 = ", retval);"
            + NL
            + ""
            + NL
            + "    return retval;"
            + NL + "}";
    /**
     * Closes the code memory section opened in TEXT_3, then leaves the internal function
     * definitions section empty.
     */
    protected final String TEXT_39 = NL
            + NL
            + "#define COMXF_STOP_SEC_CODE"
            + NL
            + "#include <ComXf_MemMap.h>"
            + NL
            + ""
            + NL
            + "/*==================[internal function definitions]=========================*/"
            + NL;
    protected final String TEXT_40 = NL;
    protected final String TEXT_41 = "/*==================[end of file]===========================================*/";
    protected final String TEXT_42 = NL;

    public String generate(Object argument) {
        final StringBuffer stringBuffer = new StringBuffer();
        JavaGenContext _context = null;
        try {
            _context = JavaGenContext.get(argument, stringBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // The Model must already be registered in the generator context under Model.ARG_NAME; its
        // partition handler picks the current partition through the no-argument getPartitionName
        // and getPartitionInfix.
        Model _iModel = (Model) _context.gen.getVariable(Model.ARG_NAME,
                Model.class, null);

        GeneratorPartitionHandler partitionHandler = _iModel
                .getGeneratorPartitionHandler();

        stringBuffer.append(TEXT_1);
        stringBuffer.append(TEXT_2);
        stringBuffer.append(partitionHandler.getPartitionInfix());
        stringBuffer.append(TEXT_3);
        // The serialization heading is written only when the partition has at least one
        // transformation function; the line break in TEXT_5 is written either way.
        if (!partitionHandler.getTransformationFunctions(
                partitionHandler.getPartitionName()).isEmpty()) {
            stringBuffer.append(TEXT_4);
        }
        stringBuffer.append(TEXT_5);
        // Serializers are emitted in the order of the list from getTransformationFunctions. Each
        // function gets its own PrimitiveElementGetter over its data, which supplies the element
        // paths and signals used below.
        for (TransformationFunction function : partitionHandler
                .getTransformationFunctions(partitionHandler.getPartitionName())) {
            PrimitiveElementGetter primitiveToElement = new PrimitiveElementGetter(
                    function.getData());
            List<Pair<String, PrimitiveDataElement>> elementList = primitiveToElement
                    .getPrimitiveElements();
            // For a function ComXf_Tx with type T_Rec and signal group G, these appends produce
            // FUNC(uint8, COMXF_CODE) ComXf_Tx, a parameter P2CONST(T_Rec, AUTOMATIC,
            // COMXF_APPL_DATA) dataElement, the trace call DBG_ComXf_Tx_ENTRY(buffer,
            // bufferLength, dataElement), and the TxPrepareBuffer call on
            // ComConf_ComSignalGroup_G.
            stringBuffer.append(TEXT_6);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_7);
            stringBuffer.append(function.getDataTypename());
            stringBuffer.append(TEXT_8);
            // The parameter name dataElement is a literal repeated in every append below; the
            // signature, checks, trace calls and signal accesses all depend on that same name.
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_9);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_10);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_11);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_12);
            stringBuffer.append(function.getSignalGroupName());
            stringBuffer.append(TEXT_13);
            // An empty element list leaves the guarded block with only the TxPrepareBuffer call.
            for (Pair<String, PrimitiveDataElement> x : elementList) {
                String pathToTheElement = x.getFirst();
                PrimitiveDataElement element = x.getLast();
                stringBuffer.append(TEXT_14);
                stringBuffer.append("dataElement");
                stringBuffer.append(pathToTheElement);
                stringBuffer.append(TEXT_15);
                stringBuffer.append(element.getSignalName());
                stringBuffer.append(TEXT_16);
                stringBuffer.append(function.getSignalGroupName());
                stringBuffer.append(TEXT_17);
            }
            stringBuffer.append(TEXT_18);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_19);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_20);
        }
        stringBuffer.append(TEXT_21);
        // Same pattern for inverse transformation functions: the heading appears only when the
        // list is non-empty, and the break in TEXT_23 is always written.
        if (!partitionHandler.getInvTransformationFunctions(
                partitionHandler.getPartitionName()).isEmpty()) {
            stringBuffer.append(TEXT_22);
        }
        stringBuffer.append(TEXT_23);
        for (TransformationFunction function : partitionHandler
                .getInvTransformationFunctions(partitionHandler.getPartitionName())) {
            PrimitiveElementGetter primitiveToElement = new PrimitiveElementGetter(
                    function.getData());
            List<Pair<String, PrimitiveDataElement>> elementList = primitiveToElement
                    .getPrimitiveElements();
            stringBuffer.append(TEXT_24);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_25);
            stringBuffer.append(function.getDataTypename());
            stringBuffer.append(TEXT_26);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_27);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_28);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_29);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_30);
            stringBuffer.append(function.getSignalGroupName());
            stringBuffer.append(TEXT_31);
            // Each pair becomes one read call, with the path appended directly after dataElement
            // as in the serializer loop.
            for (Pair<String, PrimitiveDataElement> x : elementList) {
                String pathToTheElement = x.getFirst();
                PrimitiveDataElement element = x.getLast();
                stringBuffer.append(TEXT_32);
                stringBuffer.append("dataElement");
                stringBuffer.append(pathToTheElement);
                stringBuffer.append(TEXT_33);
                stringBuffer.append(element.getSignalName());
                stringBuffer.append(TEXT_34);
                stringBuffer.append(function.getSignalGroupName());
                stringBuffer.append(TEXT_35);
            }
            stringBuffer.append(TEXT_36);
            stringBuffer.append(function.getName());
            stringBuffer.append(TEXT_37);
            stringBuffer.append("dataElement");
            stringBuffer.append(TEXT_38);
        }
        // Written after both loops so that every generated function lies between the start and
        // stop of the code memory section.
        stringBuffer.append(TEXT_39);
        stringBuffer.append(TEXT_40);
        stringBuffer.append(TEXT_41);
        stringBuffer.append(TEXT_42);
        return stringBuffer.toString();
    }
}
