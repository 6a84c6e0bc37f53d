// Replacement for EB's Xfrm library: the base of a generator's input cache.
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;

import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.Optional;

public class Cache {
    /** The ECU extract. */
    public final EcuExtract ecuExtract;

    private final Optional<XfrmCache> xfrm;
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> systemSignalGroupMapping =
            new MultiMap<>();

    /**
     * @param input the configuration root
     * @param modIdentifier the name of the package that holds the generator's Xfrm module configuration
     */
    public Cache(final Factory factory, final Context context, final AbstractDataContext input,
            final String modIdentifier) {
        this.ecuExtract = new EcuExtract(context);
        this.xfrm = input.getChildren().stream()
                .filter(module -> "Xfrm".equals(module.getDefinition())
                        && modIdentifier.equals(module.getPackageName()))
                .findFirst().map(module -> factory.newCache(module, XfrmCache.class));
        for (final ISenderReceiverToSignalGroupMapping mapping : DataModelAccess
                .getEntitiesByType(ecuExtract.getSystem(), ISenderReceiverToSignalGroupMapping.class)) {
            systemSignalGroupMapping.put(mapping.getSignalGroup(), mapping);
        }
    }

    /** @return the Xfrm module configuration of the generator. */
    public Optional<XfrmCache> getXfrm() {
        return xfrm;
    }

    /** @return every sender/receiver-to-signal-group mapping of the system, keyed by its system signal group. */
    public MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> getSystemSignalGroupMapping() {
        return systemSignalGroupMapping;
    }
}
