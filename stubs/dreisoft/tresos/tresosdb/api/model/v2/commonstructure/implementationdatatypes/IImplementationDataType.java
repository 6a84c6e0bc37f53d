// Stand-in for EB tresos Studio: an implementation data type.
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.v2.msr.datadictionary.datadefproperties.ISwDataDefProps;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;

import java.util.Map;

public interface IImplementationDataType extends IAutosarDataType {
    /** @return VALUE, TYPE_REFERENCE, ARRAY, STRUCTURE, DATA_REFERENCE, ... */
    String getCategory();

    Map<String, ? extends IImplementationDataTypeElement> getSubElements();

    ISwDataDefProps getSwDataDefProps();
}
