// Stand-in for EB tresos Studio: a connector from a port inside a composition to a port of the composition.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;

public interface IDelegationSwConnector extends IEntity {
    IPortPrototype getInnerPort();

    IPortPrototype getOuterPort();

    IPortInterfaceMapping getMapping();

    boolean isMappingValid();
}
