// Stand-in for EB tresos Studio: one side of a sub-element mapping.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISubElementRef extends IEntity {
}
