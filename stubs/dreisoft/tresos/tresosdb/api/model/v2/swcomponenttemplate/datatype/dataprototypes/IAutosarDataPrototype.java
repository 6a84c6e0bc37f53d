// Stand-in for EB tresos Studio: a data prototype typed by an AUTOSAR data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;

public interface IAutosarDataPrototype extends IEntity {
    IAutosarDataType getType();
}
