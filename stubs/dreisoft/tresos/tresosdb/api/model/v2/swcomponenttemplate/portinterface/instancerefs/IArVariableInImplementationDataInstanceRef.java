// Stand-in for EB tresos Studio: an element of an implementation data type in its context.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;

import java.util.List;

public interface IArVariableInImplementationDataInstanceRef extends IEntity {
    List<? extends IImplementationDataTypeElement> getContextDataPrototypes();

    IImplementationDataTypeElement getTargetDataPrototype();
}
