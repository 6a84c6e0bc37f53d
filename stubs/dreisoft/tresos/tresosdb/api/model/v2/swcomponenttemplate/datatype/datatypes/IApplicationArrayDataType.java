// Stand-in for EB tresos Studio: an application array data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;

public interface IApplicationArrayDataType extends IApplicationDataType {
    IApplicationArrayElement getElement();
}
