/*
 * Builds the text of a C header that declares the COM-based serializer and deserializer functions
 * of one partition. generate gets a JavaGenContext over its output buffer and reads the Model
 * variable. From the model's partition handler it takes the transformation and inverse
 * transformation functions of the current partition. It then appends the fixed TEXT_ pieces in
 * order, filling in the include guard name and each function's name and data type name. The line
 * separator is fixed when the object is built, through create or the NL field.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class ComXf_S_OsApp_PartitionApi_h extends AbstractFileGenerator {
	/**
	 * Holds a value only while create is running; the NL initializer of the new instance reads it,
	 * and it is null at every other time.
	 */
	protected static String nl;

	/**
	 * Synchronized because nl is a single static slot: two concurrent calls could otherwise build
	 * instances with each other's separator. Resetting nl to null makes later plain constructions
	 * fall back to the system separator.
	 */
	public static synchronized ComXf_S_OsApp_PartitionApi_h create(String lineSeparator)
	{
		nl = lineSeparator;
		ComXf_S_OsApp_PartitionApi_h result = new ComXf_S_OsApp_PartitionApi_h();
		nl = null;
		return result;
	}

	/**
	 * Must stay above the TEXT_ fields: instance initializers run in declaration order, so any
	 * TEXT_ declared before NL would join the text "null" instead of a line break.
	 */
	public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
	protected final String TEXT_1 = "";
	/**
	 * Ends with "#ifndef " so that the include guard name appended next completes the directive;
	 * TEXT_3 then opens the matching #define.
	 */
	protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\version 1.0.43" + NL + " *" + NL + " * \\author Sample Vendor Ltd, 00000 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2024 Sample Vendor Ltd" + NL + " * All rights exclusively reserved for Sample Vendor Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#ifndef ";
	protected final String TEXT_3 = NL + "#define ";
	protected final String TEXT_4 = NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>           /* Vendor specific standard types */" + NL + "#include <TransformerTypes.h>    /* General transformer data types */" + NL + "#include <SchM_ComXfType.h>      /* Module interlink types */" + NL + "#include <E2E_ComXf_S_Stc.h>" + NL + "" + NL + "/*==================[macros]================================================*/" + NL + "" + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "#define COMXF_START_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL;
	protected final String TEXT_5 = NL + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/";
	protected final String TEXT_6 = NL + NL + "/**" + NL + " ** \\brief The COM transformer interface for '";
	/**
	 * Ends with the opening of the declaration macro; with TEXT_8 and TEXT_9 a function named F
	 * over type T yields the line COMXF_S_DECL_FUNC_XF(F, T);
	 */
	protected final String TEXT_7 = "'" + NL + " **" + NL + " ** This function transforms a Sender/Receiver communication" + NL + " ** using the serialization of COM Based Transformer. It takes" + NL + " ** the data element as input and outputs an uint8 array contain-" + NL + " ** ing the serialized data." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in]  dataElement   Data element which shall be transformed." + NL + " ** \\param[out] buffer        Buffer allocated by the RTE, where the transformed data has to" + NL + " **                           be stored by the transformer." + NL + " ** \\param[out] bufferLength  Used length of the buffer." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "COMXF_S_DECL_FUNC_XF(";
	protected final String TEXT_8 = ", ";
	protected final String TEXT_9 = ");" + NL;
	protected final String TEXT_10 = NL;
	protected final String TEXT_11 = NL + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/";
	protected final String TEXT_12 = NL;
	protected final String TEXT_13 = NL + NL + "/**" + NL + " ** \\brief The COM deserializer interface for '";
	protected final String TEXT_14 = "'" + NL + " **" + NL + " ** This function deserializes a Sender/Receiver communication" + NL + " ** using the deserialization of COM Based Transformer. It takes" + NL + " ** the uint8 array containing the serialized data as input and" + NL + " ** outputs the original data element which will be passed to the" + NL + " ** Rte." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in] buffer        Buffer allocated by the RTE, where the still serialized data are" + NL + " **                          stored by the Rte." + NL + " ** \\param[in] bufferLength  Used length of the buffer." + NL + " ** \\param[out] dataElement  Data element which is the result of the transformation and contains" + NL + " **                          the deserialized data element." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "COMXF_S_DECL_FUNC_INVXF(";
	protected final String TEXT_15 = ", ";
	protected final String TEXT_16 = ");" + NL;
	protected final String TEXT_17 = NL + NL + "#define COMXF_STOP_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
	protected final String TEXT_18 = NL;
	protected final String TEXT_19 = "#endif /* ifndef ";
	protected final String TEXT_20 = "  */";
	protected final String TEXT_21 = NL;
	protected final String TEXT_22 = "/*==================[end of file]===========================================*/";
	protected final String TEXT_23 = NL;
	
	public String generate(Object argument)
	{
		final StringBuffer stringBuffer = new StringBuffer();
		JavaGenContext context = null;
		try {
			// If the context cannot be created, the stack trace is printed and an empty string is
			// returned, so the caller gets no header text at all rather than a partial one.
			context = JavaGenContext.get(argument, stringBuffer);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// The model supplies the partition handler that both function lists below come from.
		Model model = (Model)context.gen.getVariable(Model.ARG_NAME, Model.class, null);
		// Computed once and reused for the #ifndef, the #define and the comment after the closing
		// #endif, so all three carry the same name.
		String includeGuardName = getIncludeGuardName(context);
	
		
		GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();
		
		stringBuffer.append(TEXT_1);
		stringBuffer.append(TEXT_2);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_3);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_4);
		
		// The serialization banner is written only when the partition has at least one
		// transformation function. The list is asked for again by the loop below.
		if(!partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) {
			stringBuffer.append(TEXT_5);
		}
		
		// Each function adds one doc comment block naming it, followed by one declaration macro
		// line, in the order the handler returns them.
		for (TransformationFunction serialFunc : partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName())) {
			String typeName = serialFunc.getDataTypename();
			
		
		stringBuffer.append(TEXT_6);
		stringBuffer.append(serialFunc.getName());
		stringBuffer.append(TEXT_7);
		stringBuffer.append(serialFunc.getName());
		stringBuffer.append(TEXT_8);
		stringBuffer.append(typeName);
		stringBuffer.append(TEXT_9);
		
		}
		
		// Appended even when both lists are empty, so the declaration sections are always
		// separated by a blank line.
		stringBuffer.append(TEXT_10);
		// Same rule as for serialization: the deserialization banner appears only when there is at
		// least one inverse function.
		if(!partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) {
			stringBuffer.append(TEXT_11);
		}
		
		stringBuffer.append(TEXT_12);
		// Inverse functions use the same name and type pattern but are declared through
		// COMXF_S_DECL_FUNC_INVXF.
		for (TransformationFunction serialFunc : partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName())) {
			String typeName = serialFunc.getDataTypename();
		
		stringBuffer.append(TEXT_13);
		stringBuffer.append(serialFunc.getName());
		stringBuffer.append(TEXT_14);
		stringBuffer.append(serialFunc.getName());
		stringBuffer.append(TEXT_15);
		stringBuffer.append(typeName);
		stringBuffer.append(TEXT_16);
		
		}
		
		// Contains COMXF_STOP_SEC_CODE, which closes the code section opened by
		// COMXF_START_SEC_CODE in TEXT_4, so every declaration above sits inside that memory
		// section.
		stringBuffer.append(TEXT_17);
		stringBuffer.append(TEXT_18);
		// The closing #endif repeats the guard name inside a comment, which pairs it with the
		// #ifndef at the top.
		stringBuffer.append(TEXT_19);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(TEXT_20);
		stringBuffer.append(TEXT_21);
		stringBuffer.append(TEXT_22);
		stringBuffer.append(TEXT_23);
		return stringBuffer.toString();
	}
}
