// Stand-in for EB tresos Studio: a set of data type maps.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Collection;

public interface IDataTypeMappingSet extends IEntity {
    Collection<? extends IDataTypeMap> getDataTypeMaps();
}
