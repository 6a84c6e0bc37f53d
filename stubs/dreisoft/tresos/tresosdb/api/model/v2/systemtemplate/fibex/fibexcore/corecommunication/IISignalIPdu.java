// Stand-in for EB tresos Studio: an I-PDU of signals.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Map;

public interface IISignalIPdu extends IEntity {
    Map<String, ? extends IISignalToIPduMapping> getISignalToPduMappings();

    long getUnusedBitPattern();
}
