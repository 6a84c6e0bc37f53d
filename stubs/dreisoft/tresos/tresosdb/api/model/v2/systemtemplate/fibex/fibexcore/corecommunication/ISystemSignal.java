// Stand-in for EB tresos Studio: a system signal.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISystemSignal extends IEntity {
}
