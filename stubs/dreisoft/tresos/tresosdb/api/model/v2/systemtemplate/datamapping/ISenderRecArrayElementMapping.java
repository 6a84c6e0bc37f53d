// Stand-in for EB tresos Studio: the mapping of an array element to a signal or to a nested mapping.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

public interface ISenderRecArrayElementMapping extends IEntity {
    IIndexedArrayElement getIndexedArrayElement();

    boolean isIndexedArrayElementValid();

    ISenderRecCompositeTypeMapping getComplexTypeMapping();

    boolean isComplexTypeMappingValid();

    ISystemSignal getSystemSignal();

    boolean isSystemSignalValid();

    ISenderRecArrayTypeMapping getSenderRecArrayTypeMapping();
}
