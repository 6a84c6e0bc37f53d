// Stand-in for EB tresos Studio: the communication specification of a port.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationComSpecProps;

import java.util.Collection;

public interface IPortComSpec extends IEntity {
    Collection<? extends ITransformationComSpecProps> getTransformationComSpecProps();
}
