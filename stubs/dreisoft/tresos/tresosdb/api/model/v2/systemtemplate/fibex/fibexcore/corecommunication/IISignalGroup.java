// Stand-in for EB tresos Studio: an I-signal group.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Collection;

public interface IISignalGroup extends IEntity {
    Collection<? extends IISignal> getISignals();

    ISystemSignalGroup getSystemSignalGroup();
}
