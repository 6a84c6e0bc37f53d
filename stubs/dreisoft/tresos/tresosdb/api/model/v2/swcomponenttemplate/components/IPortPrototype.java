// Stand-in for EB tresos Studio: a port of a software component or composition.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IPortComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;

import java.util.Collection;

public interface IPortPrototype extends IEntity {
    IPortInterface getInterface();

    Collection<? extends IPortComSpec> getComSpecs();
}
