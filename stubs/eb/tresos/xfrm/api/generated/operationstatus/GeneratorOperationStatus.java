// Replacement for EB's Xfrm library: the statuses every Xfrm-based generator reports; texts in generated/resources.
package eb.tresos.xfrm.api.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.ResourceHandler;

public class GeneratorOperationStatus extends APIOperationStatus {

    public static final String CODEPREFIX = "XFRMGEN";

    static {
        ResourceHandler.registerResourceBundle("XfrmGeneratorOperationStatus",
                "eb.tresos.xfrm.api.generated.resources.GeneratorOperationStatus",
                GeneratorOperationStatus.class.getClassLoader());
    }

    private GeneratorOperationStatus(final int number, final int severity, final Object... parameters) {
        super(CODEPREFIX + "_" + number, severity, parameters, false);
    }

    @Override
    public String getResourceBundleName() {
        return "XfrmGeneratorOperationStatus";
    }

    public static GeneratorOperationStatus READING_LOCAL_CONFIG() {
        return new GeneratorOperationStatus(1, INFO);
    }

    public static GeneratorOperationStatus BUILDING_INTERNAL_MODEL() {
        return new GeneratorOperationStatus(2, INFO);
    }

    public static GeneratorOperationStatus START_CODE_GENERATION() {
        return new GeneratorOperationStatus(3, INFO);
    }

    public static GeneratorOperationStatus SUCCESS(final String module) {
        return new GeneratorOperationStatus(4, INFO, module);
    }

    public static GeneratorOperationStatus FAILURE(final String module) {
        return new GeneratorOperationStatus(5, ERROR, module);
    }

    public static GeneratorOperationStatus UNEXPECTED_EXCEPTION(final String module, final String stackTrace) {
        return new GeneratorOperationStatus(6, ERROR, module, stackTrace);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_SYSD_ELEMENT(final String element, final String owner,
            final String mapping) {
        return new GeneratorOperationStatus(7, ERROR, element, owner, mapping);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_BSW_ENTRY(final String path, final String mapping) {
        return new GeneratorOperationStatus(8, ERROR, path, mapping);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_SIGNAL_REF(final String reference, final String mapping) {
        return new GeneratorOperationStatus(9, ERROR, reference, mapping);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_SYSD_MAPPING(final String mappingType,
            final String signalGroup, final String mapping) {
        return new GeneratorOperationStatus(10, ERROR, mappingType, signalGroup, mapping);
    }
}
