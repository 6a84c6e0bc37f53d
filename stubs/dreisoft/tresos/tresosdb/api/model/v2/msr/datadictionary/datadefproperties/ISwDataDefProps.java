// Stand-in for EB tresos Studio: the data definition properties of an element.
package dreisoft.tresos.tresosdb.api.model.v2.msr.datadictionary.datadefproperties;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;

public interface ISwDataDefProps extends IEntity {
    IImplementationDataType getImplementationDataType();
}
