// Stand-in for EB tresos Studio: the system of the ECU extract.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Collection;

public interface ISystem extends IEntity {
    Collection<? extends IEntity> getPdus();
}
