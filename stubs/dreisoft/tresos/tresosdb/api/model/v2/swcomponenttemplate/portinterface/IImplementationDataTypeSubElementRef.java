// Stand-in for EB tresos Studio: a sub-element mapping side in an implementation data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs.IArVariableInImplementationDataInstanceRef;

public interface IImplementationDataTypeSubElementRef extends ISubElementRef {
    IArVariableInImplementationDataInstanceRef getImplementationDataTypeElement();
}
