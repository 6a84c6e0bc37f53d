// Stand-in for EB tresos Studio: the map of an application data type to an implementation data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;

public interface IDataTypeMap extends IEntity {
    IApplicationDataType getApplicationDataType();

    IImplementationDataType getImplementationDataType();
}
