// Stand-in for EB tresos Studio: an I-signal.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IISignal extends IEntity {
    long getLength();

    boolean isLengthValid();

    ISystemSignal getSystemSignal();

    boolean isSystemSignalValid();
}
