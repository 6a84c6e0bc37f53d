// Stand-in for EB tresos Studio: the mapping of a record or array to signals.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISenderRecCompositeTypeMapping extends IEntity {
}
