// Stand-in for EB tresos Studio: the element of an application array type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;

public interface IApplicationArrayElement extends IApplicationCompositeElementDataPrototype {
    IApplicationArrayDataType getApplicationArrayDataType();
}
