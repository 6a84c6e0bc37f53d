// Stand-in for EB tresos Studio: the place of an I-signal or I-signal group in an I-PDU.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IISignalToIPduMapping extends IEntity {
    IISignal getISignal();

    boolean isISignalValid();

    IISignalGroup getISignalGroup();

    boolean isISignalGroupValid();

    /** @return MOST-SIGNIFICANT-BYTE-FIRST, MOST-SIGNIFICANT-BYTE-LAST or OPAQUE */
    String getPackingByteOrder();

    boolean isPackingByteOrderValid();

    long getStartPosition();

    boolean isStartPositionValid();
}
