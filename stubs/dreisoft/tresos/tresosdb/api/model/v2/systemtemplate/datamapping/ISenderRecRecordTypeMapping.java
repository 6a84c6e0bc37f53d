// Stand-in for EB tresos Studio: the mapping of a record to signals.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.Set;

public interface ISenderRecRecordTypeMapping extends ISenderRecCompositeTypeMapping {
    Set<? extends ISenderRecRecordElementMapping> getRecordElementMappings();
}
