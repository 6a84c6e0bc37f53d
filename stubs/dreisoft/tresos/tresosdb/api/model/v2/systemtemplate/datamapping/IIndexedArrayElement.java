// Stand-in for EB tresos Studio: an element of an array at an index.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;

public interface IIndexedArrayElement extends IEntity {
    long getIndex();

    IImplementationDataTypeElement getImplementationArrayElement();

    IApplicationArrayElement getApplicationArrayElement();
}
