// Stand-in for EB tresos Studio: the mapping of an array to signals.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.Set;

public interface ISenderRecArrayTypeMapping extends ISenderRecCompositeTypeMapping {
    Set<? extends ISenderRecArrayElementMapping> getArrayElementMappings();

    ISenderRecArrayElementMapping getSenderRecArrayElementMapping();

    boolean isSenderRecArrayElementMappingValid();

    ISenderRecRecordElementMapping getSenderRecRecordElementMapping();

    boolean isSenderRecRecordElementMappingValid();

    ISenderReceiverToSignalGroupMapping getSenderReceiverToSignalGroupMapping();
}
