// Stand-in for EB tresos Studio: a port interface.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IPortInterface extends IEntity {
}
