// Stand-in for EB tresos Studio: an element of an implementation data type.
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.msr.datadictionary.datadefproperties.ISwDataDefProps;

import java.util.Map;

public interface IImplementationDataTypeElement extends IEntity {
    String getCategory();

    Map<String, ? extends IImplementationDataTypeElement> getSubElements();

    ISwDataDefProps getSwDataDefProps();

    boolean isSwDataDefPropsValid();
}
