// Stand-in for EB tresos Studio: the interface of a code generator plug-in.
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {
    void generate(CodeGeneratorContext context);

    String[] getAvailableModes(ParameterSet parameterSet);

    String getDefaultMode();

    void verifySystemModel(CodeGeneratorContext context, APIOperationStatus operationStatus);
}
