// Stand-in for EB tresos Studio: an AUTOSAR data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IAutosarDataType extends IEntity {
}
