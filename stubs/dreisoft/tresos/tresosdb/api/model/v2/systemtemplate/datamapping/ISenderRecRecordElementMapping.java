// Stand-in for EB tresos Studio: the mapping of a record element to a signal or to a nested mapping.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

public interface ISenderRecRecordElementMapping extends IEntity {
    ISenderRecCompositeTypeMapping getComplexTypeMapping();

    boolean isComplexTypeMappingValid();

    ISystemSignal getSystemSignal();

    boolean isSystemSignalValid();

    IImplementationDataTypeElement getImplementationRecordElement();

    boolean isImplementationRecordElementValid();

    IApplicationRecordElement getApplicationRecordElement();

    boolean isApplicationRecordElementValid();
}
