// Stand-in for EB tresos Studio: the mapping of a data element to a system signal group.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

public interface ISenderReceiverToSignalGroupMapping extends IEntity {
    IVariableDataPrototypeInSystemInstanceRef getDataElement();

    boolean isDataElementValid();

    ISenderRecCompositeTypeMapping getTypeMapping();

    ISystemSignalGroup getSignalGroup();
}
