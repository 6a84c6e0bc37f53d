// Stand-in for EB tresos Studio: an element of an application record or array type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;

public interface IApplicationCompositeElementDataPrototype extends IEntity {
    IApplicationDataType getType();
}
