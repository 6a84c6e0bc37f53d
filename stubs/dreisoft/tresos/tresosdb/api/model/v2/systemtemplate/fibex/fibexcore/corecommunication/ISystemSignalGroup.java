// Stand-in for EB tresos Studio: a system signal group.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.List;

public interface ISystemSignalGroup extends IEntity {
    List<? extends ISystemSignal> getSystemSignals();
}
