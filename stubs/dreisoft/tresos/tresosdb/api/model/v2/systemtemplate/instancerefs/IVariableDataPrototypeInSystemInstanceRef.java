// Stand-in for EB tresos Studio: a data element at a port in the system.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

public interface IVariableDataPrototypeInSystemInstanceRef extends IEntity {
    IPortPrototype getContextPort();

    IVariableDataPrototype getTargetDataPrototype();

    boolean isTargetDataPrototypeValid();
}
