/*
 * Defines the status messages the ComXf generator can report. A static initializer first registers
 * a resource bundle, then registers seventeen codes, each pairing a name with a prefixed
 * identifier and a fixed severity, and stores what each registration returns in a CODE_ constant.
 * One static factory method per code packs its arguments into an Object array and builds a status
 * with that code, a hard-coded severity and userStatus false. The nested factory rebuilds a status
 * from only a code and parameters by asking the registry for the severity given at registration,
 * optionally keeping a timestamp.
 */
package eb.tresos.comxf.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

/**
 * Status type whose codes, severities and message bundle are fixed when the class is initialized;
 * instances carry only a code, a severity, a parameter array, a user flag and an optional
 * timestamp.
 */
public class GeneratorOperationStatus
  extends APIOperationStatus {

  /** Message codes for generator operation status messages */

  public static final String CODEPREFIX="COMXFGEN";

  /**
   * These are blank finals, so Java requires each to be assigned exactly once in the static block
   * below. Each holds the value returned by the registration, not the name literal, and that value
   * is what every status of this kind carries as its code.
   */
  public static final String CODE_FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU;
  public static final String CODE_OBJECT_PROPERTY_MISSING;
  public static final String CODE_INVALID_VALUE_OF_UNUSED_BIT_PATTERN;
  public static final String CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY;
  public static final String CODE_SUBELEMENT_MAPPING_INCOMPLETE;
  public static final String CODE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT;
  public static final String CODE_SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND;
  public static final String CODE_INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF;
  public static final String CODE_SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE;
  public static final String CODE_SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE;
  public static final String CODE_ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE;
  public static final String CODE_SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT;
  public static final String CODE_ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS;
  public static final String CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER;
  public static final String CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT;
  public static final String CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE;
  public static final String CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE;


  static {
    // The bundle is registered before any code, under the same name that getResourceBundleName
    // returns; if the two strings differ, statuses point at a bundle name that was never
    // registered here.
    ResourceHandler.registerResourceBundle("ComXfGeneratorOperationStatus",
        "eb.tresos.comxf.generated.resources.GeneratorOperationStatus",
        GeneratorOperationStatus.class.getClassLoader());

    // Each registration passes this class, the code name, the prefixed identifier and the
    // severity. To add a code, declare another blank final, register it here with the next free
    // number (21), and add a matching factory method. The severity given here is the one the
    // nested factory reads back later.
    CODE_FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU",
            CODEPREFIX+"_4", ERROR);
    CODE_OBJECT_PROPERTY_MISSING=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "OBJECT_PROPERTY_MISSING",
            CODEPREFIX+"_5", ERROR);
    CODE_INVALID_VALUE_OF_UNUSED_BIT_PATTERN=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "INVALID_VALUE_OF_UNUSED_BIT_PATTERN",
            CODEPREFIX+"_6", ERROR);
    // First WARNING registration; codes 7, 8, 16, 17 and 19 are warnings and the other twelve are
    // errors.
    CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY",
            CODEPREFIX+"_7", WARNING);
    CODE_SUBELEMENT_MAPPING_INCOMPLETE=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SUBELEMENT_MAPPING_INCOMPLETE",
            CODEPREFIX+"_8", WARNING);
    CODE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT",
            CODEPREFIX+"_9", ERROR);
    CODE_SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND",
            CODEPREFIX+"_10", ERROR);
    CODE_INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF",
            CODEPREFIX+"_11", ERROR);
    CODE_SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE",
            CODEPREFIX+"_12", ERROR);
    CODE_SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE",
            CODEPREFIX+"_13", ERROR);
    CODE_ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE",
            CODEPREFIX+"_14", ERROR);
    CODE_SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT",
            CODEPREFIX+"_15", ERROR);
    CODE_ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS",
            CODEPREFIX+"_16", WARNING);
    CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER",
            CODEPREFIX+"_17", WARNING);
    CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT",
            CODEPREFIX+"_18", ERROR);
    CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE=
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE",
            CODEPREFIX+"_19", WARNING);
    // Last registration, using identifier suffix 20; a new code would continue from 21.
    CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE =
        OperationStatusRegistry.register(GeneratorOperationStatus.class,
            "MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE",
            CODEPREFIX+"_20", ERROR);
  }

  /**
   * Constructor without a timestamp, reached from the static factory methods and the nested
   * factory; being protected, it is still callable from the nested class because both belong to
   * the same top-level class.
   */
  protected GeneratorOperationStatus(String code, int severity,
      Object[] parameters, boolean userStatus) {
    super(code, severity, parameters, userStatus);
  }

  /**
   * Variant that keeps a caller-supplied timestamp; the nested factory uses it when one is given.
   */
  public GeneratorOperationStatus(String code, int severity,
      Object[] parameters, boolean userStatus, Date timestamp) {
    super(code, severity, parameters, userStatus, timestamp);
  }

  /**
   * Must return exactly the name registered at the top of the static block, otherwise the bundle
   * lookup name and the registered name no longer match.
   */
  public String getResourceBundleName() {
    return "ComXfGeneratorOperationStatus";
  }

  /**
   * CODE: FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU(
      String signalGroup) {
    // The severity is hard-coded here and in every factory method below, and it matches the one
    // registered for the same code. If one side changes without the other, a status built by this
    // method and one rebuilt by the nested factory from the same code get different severities.
    return new GeneratorOperationStatus(
        CODE_FAILED_TO_GET_MAPPING_FROM_ISGINALGROUP_TO_ISIGNALIPDU,
        ERROR, new Object[] { signalGroup }, false);
  }
  
  /**
   * CODE: OBJECT_PROPERTY_MISSING <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus OBJECT_PROPERTY_MISSING(
      String objectType, String objectName, String propertyName) {
    // Array order is the order in which the values are stored with the status: type first, then
    // object name, then property name. Swapping them changes which value sits in each position.
    return new GeneratorOperationStatus(CODE_OBJECT_PROPERTY_MISSING,
        ERROR, new Object[] { objectType, objectName,
            propertyName }, false);
  }
  
  /**
   * CODE: INVALID_VALUE_OF_UNUSED_BIT_PATTERN <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus INVALID_VALUE_OF_UNUSED_BIT_PATTERN(
      String pdu, String configuredValue) {
    // Both the PDU and the configured value are stored as strings, so the caller must convert the
    // value before calling.
    return new GeneratorOperationStatus(
        CODE_INVALID_VALUE_OF_UNUSED_BIT_PATTERN,
        ERROR, new Object[] { pdu, configuredValue },
        false);
  }

  /**
   * CODE: MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY
   * <br>
   * SEVERITY: WARNING
   */
  public final static GeneratorOperationStatus MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(
      String element, String verShould, String verIs, String protoShould, String protoIs, 
      String mapping) {
    // Six values are stored in pairs of expected and actual: version expected then found, protocol
    // expected then found, with the element first and the mapping last.
    return new GeneratorOperationStatus(
        CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY,
        WARNING,
        new Object[] { element, verShould, verIs, protoShould, protoIs, mapping }, false);
  }
  
  /**
   * CODE: SUBELEMENT_MAPPING_INCOMPLETE <br>
   * SEVERITY: WARNING
   */
  public final static GeneratorOperationStatus SUBELEMENT_MAPPING_INCOMPLETE(
      String varAndParIfMapping) {
    // Single string argument; callers must combine the variable and its mapping into it
    // themselves.
    return new GeneratorOperationStatus(
        CODE_SUBELEMENT_MAPPING_INCOMPLETE, WARNING,
        new Object[] { varAndParIfMapping }, false); 
  }
  
  /**
   * CODE: SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT
  (
      String signalGroupName, String signals) {
    // The signal list is a single string, so the caller must join several signal names before
    // passing them.
    return new GeneratorOperationStatus(
        CODE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT,
        ERROR, new Object[] { signalGroupName, signals }, false);
  }

  /**
   * CODE: SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND
  (
      String systemSignalName, String iSignalIPduName) {
    // Stores the system signal name ahead of the IPdu name.
    return new GeneratorOperationStatus(CODE_SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND,
        ERROR, new Object[] { systemSignalName, iSignalIPduName }, false);
  }

  /**
   * CODE: INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF
  (
      String autosarPath) {
    // Only a path is stored, carried as a plain string rather than an object reference.
    return new GeneratorOperationStatus(CODE_INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF,
        ERROR, new Object[] { autosarPath }, false);
  }
  
  /**
   * CODE: SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE
  (
      String autosarPath, String index) {
    // The index is passed and stored as a string, so a numeric index must be converted by the
    // caller, for example 2 becomes "2".
    return new GeneratorOperationStatus(CODE_SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE,
        ERROR, new Object[] { autosarPath, index }, false);
  }

  /**
   * CODE: SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE<br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE
  (
      String autosarPath) {
    // Record counterpart of the array-element status above, taking a path with no index.
    return new GeneratorOperationStatus(CODE_SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE,
        ERROR, new Object[] { autosarPath }, false);
  }
  
  /**
   * CODE: ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE
  (
      String signalGroup, String currentlyConfiguredIndices) {
    // The configured indices arrive as one preformatted string, which is stored as given.
    return new GeneratorOperationStatus(CODE_ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE,
        ERROR, new Object[] { signalGroup, currentlyConfiguredIndices }, false);
  }
  
  /**
   * CODE: SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT
  (
      String systemSignalGroupName, String iSignalGroupName, String missingSystemSignals) {
    // Stores the missing system signals as one string after the two group names.
    return new GeneratorOperationStatus(CODE_SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT,
        ERROR, new Object[] { systemSignalGroupName, iSignalGroupName, 
                                                       missingSystemSignals }, false);
  }
  
  /**
   * CODE: ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS <br>
   * SEVERITY: WARNING
   */
  public final static GeneratorOperationStatus ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS
  (
      String iSignalGroup, String consideredISignalIPdu, String ignoredISignalToIPduMapping,
      String ignoredISignalIPdu) {
    // Four values are stored: the group, the IPdu that is kept, and then the mapping and the IPdu
    // that are passed over. This is one of the five codes registered as WARNING.
    return new GeneratorOperationStatus(CODE_ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS,
        WARNING, new Object[] { iSignalGroup, consideredISignalIPdu,
                                                         ignoredISignalToIPduMapping, ignoredISignalIPdu }, false);
  }
  
  /**
   * CODE: MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER <br>
   * SEVERITY: WARNING
   */
  public final static GeneratorOperationStatus MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER
  (
      String xfrmMapping, String systemSignalGroup, String variableDataPrototypes) {
    // Warning-level status, registered with suffix 17, that stores three strings in the order
    // mapping, group, prototypes.
    return new GeneratorOperationStatus(CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_SINGLE_RECEIVER,
        WARNING, new Object[] { xfrmMapping, systemSignalGroup, variableDataPrototypes }, false);
  }
  
  /**
   * CODE: MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT
  (
      String xfrmMapping, String systemSignalGroup, String pathToPort) {
    // Error-level counterpart that names a port path in place of a prototype list.
    return new GeneratorOperationStatus(CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_PORT,
        ERROR, new Object[] { xfrmMapping, systemSignalGroup, pathToPort }, false);
  }

  /**
   * CODE: MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE<br>
   * SEVERITY: WARNING
   */
  public final static GeneratorOperationStatus MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE
  (
      String xfrmMapping, String systemSignalGroup, String pathToDataType, long numberOfMappings) {
    // The count is boxed because an Object array cannot hold a primitive long; for example 3 is
    // stored as a Long with value 3 after the three strings.
    return new GeneratorOperationStatus(CODE_MULTIPLE_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPINGS_FOR_DATA_TYPE,
        WARNING, new Object[] { xfrmMapping, systemSignalGroup, pathToDataType, 
                                                             Long.valueOf(numberOfMappings) }, false);
  }

  
  /**
   * CODE: MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE <br>
   * SEVERITY: ERROR
   */
  public final static GeneratorOperationStatus MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE
  (
      String xfrmMapping, String systemSignalGroup, String pathToDataType) {
    // Same three arguments as the data-type warning above minus the count, but registered as ERROR
    // with suffix 20.
    return new GeneratorOperationStatus(CODE_MISSING_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_FOR_DATA_TYPE,
        ERROR, new Object[] { xfrmMapping, systemSignalGroup, pathToDataType }, false);
  }

  
  /**
   * Rebuilds statuses of this type from a code and parameters alone, so severity is not supplied
   * by the caller but looked up for the code.
   */
  public static class GeneratorOperationStatusFactory implements
      IOperationStatusFactory<GeneratorOperationStatus> {

    @Override
    public GeneratorOperationStatus newStatus(String code, Object[] params) {
      // The severity comes from the registry entry made in the static block, so a rebuilt status
      // gets the registered severity, not whatever a factory method hard-coded. userStatus is
      // always false, matching the static factory methods.
      return new GeneratorOperationStatus(code,
          OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code),
          params, false);
    }

    @Override
    public GeneratorOperationStatus newStatus(String code, Object[] params,
        Date timestamp) {
      // Same lookup as above, but uses the public constructor so the given timestamp is kept on
      // the rebuilt status.
      return new GeneratorOperationStatus(code,
          OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code),
          params, false, timestamp);
    }

    /**
     * Returns the concrete status class this factory produces, the same class under which every
     * code was registered.
     */
    public Class<GeneratorOperationStatus> getOperationStatusClass() {
      return GeneratorOperationStatus.class;
    }
  }

}
