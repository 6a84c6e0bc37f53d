/*
 * Builds the text of a C header that declares a serializer prototype for each transformation
 * function and a deserializer prototype for each inverse transformation function of the current
 * partition. The static factory sets a line-separator slot just long enough for the constructor's
 * field initializers to read it, so every template string below is built with that separator.
 * generate() takes the Model from the JavaGenContext and gets the partition handler from it. It
 * then appends the fixed template pieces in order, filling in the include guard name, function
 * names and data type names. The whole header is returned as one string, or an empty string if the
 * context lookup fails.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class ComXf_OsApp_PartitionApi_h extends AbstractFileGenerator
{
	/**
	 * Hand-off slot that holds a separator only while create() is running; instance initializers
	 * read it once, during construction.
	 */
	protected static String nl;
	/**
	 * Synchronized because the slot is static: without it, two concurrent calls could overwrite
	 * each other's separator between the assignment and the constructor reading it. Resetting to
	 * null afterwards makes a direct constructor call fall back to the system property.
	 */
	public static synchronized ComXf_OsApp_PartitionApi_h create(String lineSeparator)
	{
		nl = lineSeparator;
		ComXf_OsApp_PartitionApi_h result = new ComXf_OsApp_PartitionApi_h();
		nl = null;
		return result;
	}

	/**
	 * Field initializers run in declaration order, so NL is fixed before every template constant
	 * below and is built into each of them. For example, create("\n") yields LF line endings even
	 * where the platform separator differs.
	 */
	public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
	protected final String EMPTY_PREFIX = "";
	/**
	 * Ends with "#ifndef " so that the include guard name appended right after it completes the
	 * guard test line.
	 */
	protected final String FILE_HEADER_START = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\version 1.0.43" + NL + " *" + NL + " * \\author Example Vendor GmbH, 12345 Exampletown" + NL + " *" + NL + " * Copyright 2005 - 2024 Example Vendor GmbH" + NL + " * All rights exclusively reserved for Example Vendor GmbH," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#ifndef ";
	protected final String DEFINE_GUARD = NL + "#define ";
	/**
	 * Opens the code memory section with COMXF_START_SEC_CODE; SECTION_FOOTER closes it, so the
	 * two must stay paired around all declarations.
	 */
	protected final String INCLUDES_AND_SECTION_START = NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>           /* Vendor specific standard types */" + NL + "#include <TransformerTypes.h>    /* General transformer data types */" + NL + "#include <SchM_ComXfType.h>      /* Module interlink types */" + NL + "" + NL + "/*==================[macros]================================================*/" + NL + "" + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "#define COMXF_START_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL;
	protected final String COM_SERIALIZATION_BANNER = NL + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/";
	protected final String SER_FUNC_DOC_START = NL + NL + "/**" + NL + " ** \\brief The COM transformer interface for '";
	/**
	 * Ends with the return type and memory class, so the function name appended directly after it
	 * becomes the declared identifier.
	 */
	protected final String SER_FUNC_DOC_BODY = "'" + NL + " **" + NL + " ** This function transforms a Sender/Receiver communication" + NL + " ** using the serialization of COM Based Transformer. It takes" + NL + " ** the data element as input and outputs an uint8 array contain-" + NL + " ** ing the serialized data." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in]  dataElement   Data element which shall be transformed." + NL + " ** \\param[out] buffer        Buffer allocated by the RTE, where the transformed data has to" + NL + " **                           be stored by the transformer." + NL + " ** \\param[out] bufferLength  Used length of the buffer." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "extern FUNC(uint8, COMXF_CODE) ";
	/**
	 * Stops inside an open "P2CONST(" so the data type name appended next becomes the pointee type
	 * of the constant dataElement input.
	 */
	protected final String SER_FUNC_PARAMS_START = NL + "(" + NL + "   P2VAR(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer," + NL + "   P2VAR(uint16, AUTOMATIC, COMXF_APPL_DATA) bufferLength," + NL + "   P2CONST(";
	protected final String SER_FUNC_DATA_PARAM_END = ", AUTOMATIC, COMXF_APPL_DATA) dataElement" + NL + ");" + NL + NL;
	protected final String SER_FUNC_SEPARATOR = NL;
	protected final String DESER_BANNER = NL + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/";
	protected final String DESER_SEPARATOR = NL;
	protected final String DESER_FUNC_DOC_START = NL + NL + "/**" + NL + " ** \\brief The COM deserializer interface for '";
	protected final String DESER_FUNC_DOC_BODY = "'" + NL + " **" + NL + " ** This function deserializes a Sender/Receiver communication" + NL + " ** using the deserialization of COM Based Transformer. It takes" + NL + " ** the uint8 array containing the serialized data as input and" + NL + " ** outputs the original data element which will be passed to the" + NL + " ** Rte." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in] buffer        Buffer allocated by the RTE, where the still serialized data are" + NL + " **                          stored by the Rte." + NL + " ** \\param[in] bufferLength  Used length of the buffer." + NL + " ** \\param[out] dataElement  Data element which is the result of the transformation and contains" + NL + " **                          the deserialized data element." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "extern FUNC(uint8, COMXF_CODE) ";
	/**
	 * Unlike the serializer form, buffer is a const input, bufferLength is passed by value and the
	 * data element is a writable P2VAR output; it also stops inside an open "P2VAR(" for the type
	 * name.
	 */
	protected final String DESER_FUNC_PARAMS_START = NL + "(" + NL + "   P2CONST(uint8, AUTOMATIC, COMXF_APPL_DATA) buffer," + NL + "   uint16 bufferLength," + NL + "   P2VAR(";
	/**
	 * Ends with one separator, where the serializer counterpart ends with two.
	 */
	protected final String DESER_FUNC_DATA_PARAM_END = ", AUTOMATIC, COMXF_APPL_DATA) dataElement" + NL + ");" + NL;
	protected final String SECTION_FOOTER = NL + NL + "#define COMXF_STOP_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
	protected final String FOOTER_NEWLINE = NL;
	/**
	 * Together with ENDIF_SUFFIX, wraps the guard name in a comment on the closing #endif line.
	 */
	protected final String ENDIF_PREFIX = "#endif /* ifndef ";
	protected final String ENDIF_SUFFIX = "  */";
	protected final String ENDIF_NEWLINE = NL;
	protected final String END_OF_FILE_COMMENT = "/*==================[end of file]===========================================*/";
	protected final String TRAILING_NEWLINE = NL;

	/**
	 * Emits the header in a single pass with no branching except the two banner checks; the order
	 * of appends is the layout of the output.
	 */
	public String generate(Object argument)
	{
		final StringBuffer stringBuffer = new StringBuffer();
		JavaGenContext context = null;
		try
		{
			// Binds the generator context to this output buffer; on IOException the stack trace is
			// printed and an empty string is returned, so no partial header is produced.
			context = JavaGenContext.get(argument, stringBuffer);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
		final Model model = (Model)context.gen.getVariable(Model.ARG_NAME, Model.class, null);

		// Used three times: in the #ifndef, the #define and the comment on the closing #endif, so
		// all three always match.
		String includeGuardName = getIncludeGuardName(context);

		GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();

		stringBuffer.append(EMPTY_PREFIX);
		stringBuffer.append(FILE_HEADER_START);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(DEFINE_GUARD);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(INCLUDES_AND_SECTION_START);
		// The banner is written only when the partition has serializer functions; the list is
		// requested again for the loop below.
		if (!partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) { 
			stringBuffer.append(COM_SERIALIZATION_BANNER);
		}
		// Each function writes its name twice, once in the doc comment and once as the declared
		// name, then its data type. For example, name "Xf_A" with type "T_A" gives "interface for
		// 'Xf_A'" and "extern FUNC(uint8, COMXF_CODE) Xf_A" whose last parameter is "P2CONST(T_A,
		// AUTOMATIC, COMXF_APPL_DATA) dataElement".
		for(TransformationFunction serialFunc : partitionHandler.getTransformationFunctions(partitionHandler.getPartitionName())) {
			final String typeName = serialFunc.getDataTypename();  
				
			stringBuffer.append(SER_FUNC_DOC_START);
			stringBuffer.append(serialFunc.getName()); 
			stringBuffer.append(SER_FUNC_DOC_BODY);
			stringBuffer.append(serialFunc.getName()); 
			stringBuffer.append(SER_FUNC_PARAMS_START);
			stringBuffer.append(typeName); 
			stringBuffer.append(SER_FUNC_DATA_PARAM_END);
		}

		// Appended whether or not any serializer was emitted, so the blank-line layout stays the
		// same for an empty partition.
		stringBuffer.append(SER_FUNC_SEPARATOR);
		if (!partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName()).isEmpty()) { 
			stringBuffer.append(DESER_BANNER);
		}
		// Also written unconditionally, even when the deserialization banner is skipped.
		stringBuffer.append(DESER_SEPARATOR);
		// Mirrors the serializer loop but uses the deserializer doc text and parameter list; same
		// name-twice, then type, order.
		for(TransformationFunction serialFunc : partitionHandler.getInvTransformationFunctions(partitionHandler.getPartitionName())) {
			final String typeName = serialFunc.getDataTypename();  
				
			stringBuffer.append(DESER_FUNC_DOC_START);
			stringBuffer.append(serialFunc.getName()); 
			stringBuffer.append(DESER_FUNC_DOC_BODY);
			stringBuffer.append(serialFunc.getName()); 
			stringBuffer.append(DESER_FUNC_PARAMS_START);
			stringBuffer.append(typeName); 
			stringBuffer.append(DESER_FUNC_DATA_PARAM_END);
		}
		// Closes the code section opened in INCLUDES_AND_SECTION_START, so it must come after
		// every declaration.
		stringBuffer.append(SECTION_FOOTER);
		stringBuffer.append(FOOTER_NEWLINE);
		// The closing #endif must be the last preprocessor line so the include guard covers all
		// content.
		stringBuffer.append(ENDIF_PREFIX);
		stringBuffer.append(includeGuardName);
		stringBuffer.append(ENDIF_SUFFIX);
		stringBuffer.append(ENDIF_NEWLINE);
		stringBuffer.append(END_OF_FILE_COMMENT);
		stringBuffer.append(TRAILING_NEWLINE);
		return stringBuffer.toString();
	}
}
