/*
 * Produces the configuration header that turns three model settings into preprocessor macros.
 * generate obtains the Model and the include-guard name, emits the banner, the #ifndef/#define
 * guard and the Std_Types.h include, then calls the inherited defineMacro once per setting. The
 * order is fixed: version-info API, development error detection, and whether buffer lengths are
 * uint32. The remaining section banners stay empty and the guard is closed with #endif. The
 * COMXF_DEV_ERROR_DETECT name emitted here is the one that the C source built by
 * ComXf_OsApp_PartitionApi_c tests with #if.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class ComXf_Cfg_h extends AbstractFileGenerator {
    /**
     * Set only while create runs, so that the NL initializer of the new instance can read it.
     */
    protected static String nl;
    /**
     * Synchronized because nl is static and shared: a concurrent create could otherwise overwrite
     * the separator between the assignment and the construction. Clearing it afterwards means
     * instances built without create use the line.separator system property.
     */
    public static synchronized ComXf_Cfg_h create(String lineSeparator) {
        nl = lineSeparator;
        ComXf_Cfg_h result = new ComXf_Cfg_h();
        nl = null;
        return result;
    }

    /**
     * Declared ahead of the TEXT_ fields because Java runs instance initializers in source order,
     * and each fragment below that concatenates NL needs it already set.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator"))
            : nl;
    protected final String TEXT_1 = "";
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
    /**
     * Ends right after the macros banner, so everything defineMacro returns lands inside the
     * macros section before TEXT_10 opens the type definitions banner.
     */
    protected final String TEXT_4 = NL
            + "/*==================[includes]==============================================*/"
            + NL
            + ""
            + NL
            + "#include <Std_Types.h>           /* EB specific standard types */"
            + NL
            + ""
            + NL
            + "/*==================[macros]================================================*/"
            + NL;
    /**
     * TEXT_5 to TEXT_9 are bare line breaks placed before and between the three macro definitions;
     * how many blank lines result depends on whether the text from defineMacro ends with a break.
     */
    protected final String TEXT_5 = NL;
    protected final String TEXT_6 = NL;
    protected final String TEXT_7 = NL;
    protected final String TEXT_8 = NL;
    protected final String TEXT_9 = NL;
    protected final String TEXT_10 = NL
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
    protected final String TEXT_11 = NL;
    protected final String TEXT_12 = "#endif /* ifndef ";
    protected final String TEXT_13 = "  */";
    protected final String TEXT_14 = NL;
    protected final String TEXT_15 = "/*==================[end of file]===========================================*/";
    protected final String TEXT_16 = NL;

    public String generate(Object argument) {
        final StringBuffer stringBuffer = new StringBuffer();
        JavaGenContext _context = null;
        try {
            // On an IOException from the context lookup, the stack trace is printed and an empty
            // string is returned instead of a partial header.
            _context = JavaGenContext.get(argument, stringBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Model _iModel = (Model) _context.gen.getVariable(Model.ARG_NAME,
                Model.class, null);
        final String _interfaceGuard = getIncludeGuardName(_context);

        stringBuffer.append(TEXT_1);
        stringBuffer.append(TEXT_2);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_3);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_4);
        stringBuffer.append(TEXT_5);
        // Each defineMacro call receives the macro name, the configured boolean, the description
        // text and NL, and its returned text is appended unchanged.
        stringBuffer.append(defineMacro("COMXF_VERSION_INFO_API",
                _iModel.isVersionInfoApiEnabled(),
                "This macro specifies if the ComXf_GetVersionInfo API is enabled by XfrmVersionInfoApi.",
                NL));
        stringBuffer.append(TEXT_6);
        stringBuffer.append(TEXT_7);
        stringBuffer.append(defineMacro(
                "COMXF_DEV_ERROR_DETECT",
                _iModel.isDevErrorDetectionEnabled(),
                "This macro specifies if the Development Error Detection and Notification is enabled according to configuration parameter XfrmDevErrorDetect.",
                NL));
        stringBuffer.append(TEXT_8);
        stringBuffer.append(TEXT_9);
        // True only when the model's buffer length type is identical to the UINT32 constant; any
        // other value passes false.
        stringBuffer.append(defineMacro(
                "COMXF_XFRMBUFFERLENGTHTYPE_ISUINT32",
                BufferLengthType.UINT32 == _iModel.getBufferLengthType(),
                "Type of buffer length (uint32 or uint16) according to configuration parameter XfrmBufferLengthType.",
                NL));
        stringBuffer.append(TEXT_10);
        stringBuffer.append(TEXT_11);
        // Closes the guard with the same name used in the opening #ifndef, then appends the
        // end-of-file marker and a final line break.
        stringBuffer.append(TEXT_12);
        stringBuffer.append(_interfaceGuard);
        stringBuffer.append(TEXT_13);
        stringBuffer.append(TEXT_14);
        stringBuffer.append(TEXT_15);
        stringBuffer.append(TEXT_16);
        return stringBuffer.toString();
    }
}
