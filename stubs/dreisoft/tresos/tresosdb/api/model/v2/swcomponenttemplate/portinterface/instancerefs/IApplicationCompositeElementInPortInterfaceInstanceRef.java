// Stand-in for EB tresos Studio: an element of an application data type in its port interface.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationCompositeElementDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IAutosarDataPrototype;

public interface IApplicationCompositeElementInPortInterfaceInstanceRef extends IEntity {
    IAutosarDataPrototype getRootDataPrototype();

    IApplicationCompositeElementDataPrototype getTargetDataPrototype();
}
