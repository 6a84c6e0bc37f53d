// Replacement for EB's Xfrm library: the cache of an XfrmImplementationMapping container.
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public class XfrmImplementationMappingCache extends CommonCache {
    private final Optional<DatabaseReference<IBswModuleEntry>> XfrmTransformerBswModuleEntryRef;
    private final Optional<DatabaseReference<IBswModuleEntry>> XfrmInvTransformerBswModuleEntryRef;
    private final Optional<DatabaseReference<ITransformationTechnology>> XfrmTransformationTechnologyRef;
    private final Optional<XfrmSignalCache> XfrmSignal;
    private final Optional<XfrmVariableDataPrototypeInstanceRefCache> XfrmVariableDataPrototypeInstanceRef;
    private final Optional<String> XfrmOsApplicationRef;

    public XfrmImplementationMappingCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.XfrmTransformerBswModuleEntryRef =
                factory.newDatabaseReference(input, "XfrmTransformerBswModuleEntryRef");
        this.XfrmInvTransformerBswModuleEntryRef =
                factory.newDatabaseReference(input, "XfrmInvTransformerBswModuleEntryRef");
        this.XfrmTransformationTechnologyRef = factory.newDatabaseReference(input, "XfrmTransformationTechnologyRef");
        this.XfrmSignal = factory.newCollection(input, XfrmSignalCache.class, "XfrmSignal").stream().findFirst();
        this.XfrmVariableDataPrototypeInstanceRef = factory.newCollection(input,
                XfrmVariableDataPrototypeInstanceRefCache.class, "XfrmVariableDataPrototypeInstanceRef").stream()
                .findFirst();
        this.XfrmOsApplicationRef = input.getValue("XfrmOsApplicationRef").map(String.class::cast);
    }

    public final Optional<DatabaseReference<IBswModuleEntry>> getXfrmTransformerBswModuleEntryRef() {
        return this.XfrmTransformerBswModuleEntryRef;
    }

    public final Optional<DatabaseReference<IBswModuleEntry>> getXfrmInvTransformerBswModuleEntryRef() {
        return this.XfrmInvTransformerBswModuleEntryRef;
    }

    public final Optional<DatabaseReference<ITransformationTechnology>> getXfrmTransformationTechnologyRef() {
        return this.XfrmTransformationTechnologyRef;
    }

    public final Optional<XfrmSignalCache> getXfrmSignal() {
        return this.XfrmSignal;
    }

    public final Optional<XfrmVariableDataPrototypeInstanceRefCache> getXfrmVariableDataPrototypeInstanceRef() {
        return this.XfrmVariableDataPrototypeInstanceRef;
    }

    /** @return the configuration path of the OS application (the partition) the mapping runs in. */
    public final Optional<String> getXfrmOsApplicationRef() {
        return this.XfrmOsApplicationRef;
    }
}
