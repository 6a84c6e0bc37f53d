// Stand-in for EB tresos Studio: a mapping between two port interfaces.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IPortInterfaceMapping extends IEntity {
}
