/*
 * Builds the text of a C header that pulls in the API header of every partition under one include
 * guard. generate reads the Model from the generator context and takes the guard name from the
 * inherited getIncludeGuardName. It then appends fixed TEXT_ fragments and dynamic pieces to one
 * StringBuffer in strict order: the comment banner, the #ifndef/#define guard, one #include per
 * partition, the empty section banners, and finally the closing #endif and end-of-file marker.
 * Creating the instance through create makes NL, and with it every fragment, use a chosen line
 * separator.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class ComXf_Api_h extends AbstractFileGenerator {
    /**
     * Carries the separator from create into the NL initializer of the instance being built; it is
     * non-null only while create runs.
     */
    protected static String nl;
    /**
     * Synchronized because nl is shared static state: the value set here must still be in place
     * when the constructor runs the NL initializer. Resetting it to null afterwards makes later
     * plain construction fall back to the system separator. For example, create with LF yields an
     * instance whose fragments all use LF, even where line.separator is CRLF.
     */
    public static synchronized ComXf_Api_h create(String lineSeparator) {
        nl = lineSeparator;
        ComXf_Api_h result = new ComXf_Api_h();
        nl = null;
        return result;
    }

    /**
     * Must stay declared above the TEXT_ fields, because instance fields initialize in textual
     * order and those fragments concatenate NL.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator"))
            : nl;
    protected final String TEXT_1 = "";
    /**
     * Ends with "#ifndef " and no line break, so the guard name appended next completes that
     * directive; TEXT_3 then opens the matching #define for the same name.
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
            + "#ifndef ";
    protected final String TEXT_3 = NL + "#define ";
    protected final String TEXT_4 = NL
            + "/*==================[includes]==============================================*/"
            + NL;
    /**
     * Safe-partition include prefix: with a partition infix _Core, TEXT_5 + infix + TEXT_6 gives
     * #include <ComXf_S_Core_PartitionApi.h> on a new line, while TEXT_7 and TEXT_8 give #include
     * <ComXf_Core_PartitionApi.h>.
     */
    protected final String TEXT_5 = NL + "#include <ComXf_S";
    protected final String TEXT_6 = "_PartitionApi.h>";
    protected final String TEXT_7 = NL + "#include <ComXf";
    protected final String TEXT_8 = "_PartitionApi.h>";
    protected final String TEXT_9 = NL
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
            + "/*==================[internal function definitions]=========================*/"
            + NL;
    protected final String TEXT_10 = NL;
    protected final String TEXT_11 = "#endif /* ifndef ";
    protected final String TEXT_12 = "  */";
    protected final String TEXT_13 = NL;
    protected final String TEXT_14 = "/*==================[end of file]===========================================*/";
    protected final String TEXT_15 = NL;

    public String generate(Object argument) {
        final StringBuffer stringBuffer = new StringBuffer();
        JavaGenContext _context = null;
        try {
            // If the generator context cannot be obtained, the stack trace is printed and an empty
            // string is returned, so the caller gets no header text rather than an exception.
            _context = JavaGenContext.get(argument, stringBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // The Model must already be registered under Model.ARG_NAME; apart from the guard, all
        // dynamic content in this header comes from its partition handler.
        Model _iModel = (Model) _context.gen.getVariable(Model.ARG_NAME,
                Model.class, null);
        final String _interfaceGuard = getIncludeGuardName(_context);
        final GeneratorPartitionHandler partitions = _iModel
                .getGeneratorPartitionHandler();

        stringBuffer.append(TEXT_1);
        stringBuffer.append(TEXT_2);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_3);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_4);
        // include the API header of each partition; safe partitions use the ComXf_S prefix
        for (final String partitionName : partitions.getPartitionNames()) {
            // Includes appear in the iteration order of getPartitionNames; with no partitions, the
            // includes banner is followed directly by the empty section banners.
            if (partitions.isSafePartition(partitionName)) {
                stringBuffer.append(TEXT_5);
                stringBuffer.append(partitions.getPartitionInfix(partitionName));
                stringBuffer.append(TEXT_6);
            } else {
                stringBuffer.append(TEXT_7);
                stringBuffer.append(partitions.getPartitionInfix(partitionName));
                stringBuffer.append(TEXT_8);
            }
        }
        stringBuffer.append(TEXT_9);
        stringBuffer.append(TEXT_10);
        stringBuffer.append(TEXT_11);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_12);
        stringBuffer.append(TEXT_13);
        stringBuffer.append(TEXT_14);
        stringBuffer.append(TEXT_15);
        return stringBuffer.toString();
    }
}
