/*
 * Builds the text of a C configuration header that has an include guard, a single macro
 * E2EXF_IN_USE set to false, and otherwise only section banners. No model is read, so the output
 * depends only on the line separator and the include guard name. create and the NL field fix the
 * line separator per instance, in the same way as in the other header builders.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class E2EXf_Cfg_h extends AbstractFileGenerator {
	/**
	 * Set only during create so that the NL initializer of the instance being built can read it.
	 */
	protected static String nl;

	/**
	 * Synchronized because the static nl is shared by all callers; it is cleared afterwards so
	 * later instances default to the system separator.
	 */
	public static synchronized E2EXf_Cfg_h create(String lineSeparator)
	{
		nl = lineSeparator;
		E2EXf_Cfg_h result = new E2EXf_Cfg_h();
		nl = null;
		return result;
	}
	/**
	 * Declared before the TEXT_ fields because instance initializers run in textual order and
	 * those strings concatenate NL.
	 */
	public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
	protected final String TEXT_1 = "";
	protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\version 1.0.43" + NL + " *" + NL + " * \\author Sample Vendor Ltd, 00000 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2024 Sample Vendor Ltd" + NL + " * All rights exclusively reserved for Sample Vendor Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#ifndef ";
	protected final String TEXT_3 = NL + "#define ";
	protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>" + NL + "" + NL + "/*==================[macros]================================================*/" + NL;
	protected final String TEXT_5 = NL;
	protected final String TEXT_6 = NL + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/";
	protected final String TEXT_7 = NL;
	protected final String TEXT_8 = "#endif /* ifndef ";
	protected final String TEXT_9 = "  */";
	protected final String TEXT_10 = NL;
	protected final String TEXT_11 = "/*==================[end of file]===========================================*/";
	protected final String TEXT_12 = NL;
	
	public String generate(Object argument)
	{
		final StringBuffer stringBuffer = new StringBuffer();
		JavaGenContext context = null;
		try {
			context = JavaGenContext.get(argument, stringBuffer);
		} catch (IOException e) {
			// A failure to set up the context prints the stack trace and yields an empty string
			// instead of header text.
			e.printStackTrace();
			return "";
		}
		String includeGuardName = getIncludeGuardName(context);
	
		
		stringBuffer.append(TEXT_1);
		stringBuffer.append(TEXT_2);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_3);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_4);
		stringBuffer.append(TEXT_5);
		// The macro text comes from defineMacro of the base class and sits between the macros
		// banner and the type definitions section. Its value is always false here.
		stringBuffer.append(defineMacro("E2EXF_IN_USE", false, "This macro specifies if E2EXf module is in use.", NL));
		stringBuffer.append(TEXT_6);
		stringBuffer.append(TEXT_7);
		// Closes the guard opened by TEXT_2 and TEXT_3, echoing the guard name in a trailing
		// comment.
		stringBuffer.append(TEXT_8);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_9);
		stringBuffer.append(TEXT_10);
		stringBuffer.append(TEXT_11);
		stringBuffer.append(TEXT_12);
		return stringBuffer.toString();
	}
}
