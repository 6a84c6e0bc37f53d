// Stand-in for EB tresos Studio: an element of an application record type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;

public interface IApplicationRecordElement extends IApplicationCompositeElementDataPrototype {
    IApplicationRecordDataType getApplicationRecordDataType();

    boolean isApplicationRecordDataTypeValid();
}
