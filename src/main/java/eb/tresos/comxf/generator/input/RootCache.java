/*
 * Caches the generator input for ComXf. The base Cache is built first, then the optional Com
 * module cache is created through the factory under the name "Com". Finally, every ISignalIPdu in
 * the AUTOSAR model is scanned to map each ISignalGroup to the IPdu that carries it. That map and
 * the Com cache are fixed once construction ends, and the getters return them directly.
 */
package eb.tresos.comxf.generator.input;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.input.com.ComCache;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.Cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The cache for the input used by the ComXf generator.
 */
public class RootCache extends Cache {

    private static final String FACTORY_NAME = "ComXf";

    private static final String MODULE_NAME = "Com";

    /** Reference to the Com data cache. */
    private final Optional<ComCache> Com;
    private final Map<IISignalGroup, IISignalIPdu> iSignalGroupToIPduMap;

    /**
     * Constructor.
     * @param context The ComXf generator context.
     * @param input The input.
     */
    public RootCache(final Context context, final AbstractDataContext input) {
        // Builds a new Factory on the given context and tags the cache with the module identifier
        // "ComXf".
        this(new Factory(context), context, input, FACTORY_NAME);
    }

    /**
     * Constructor.
     * @param factory The Factory.
     * @param context The ComXf generator context.
     * @param input The input.
     * @param modIdentifier The module identifier.
     */
    private RootCache(
            final Factory factory,
            final Context context,
            final AbstractDataContext input,
            final String modIdentifier) {

        // Must run first, because the map construction below reads ecuExtract, which the base
        // class supplies.
        super(factory, context, input, modIdentifier);
        this.Com = factory.newModule(input, ComCache.class, MODULE_NAME);
        this.iSignalGroupToIPduMap = createISignalGroupToISignalIPduMap(context);

    }

    /**
     * Builds the signal-group-to-IPdu map. When a group is found in a second IPdu, the first IPdu
     * stays in the map and a message names the group, the IPdu already stored, the conflicting
     * mapping and the new IPdu.
     */
    private Map<IISignalGroup, IISignalIPdu> createISignalGroupToISignalIPduMap(final Context context) {
        Assert.assertNotNull(
                "extract.getSystem().getPdus()", //$NON-NLS-1$
                this.ecuExtract.getSystem().getPdus()
                );

        final Map<IISignalGroup, IISignalIPdu> result = new HashMap<>();
        final ISystem sys = this.ecuExtract.getSystem();
        // Loads the AUTOSAR root from the system's database and searches every ISignalIPdu below
        // it, not only those reached through the system's own PDU list.
        final IEntity asr = sys.dbGetTresosDB().load(IAUTOSAR.class);
        for (final IEntity ent: DataModelAccess.getEntitiesByType(asr, IISignalIPdu.class)) {
            final IISignalIPdu iSigIPdu = (IISignalIPdu) ent;
            for (final IISignalToIPduMapping mapping: iSigIPdu.getISignalToPduMappings().values()) {
                // Mappings without a valid signal group are skipped, so plain signal mappings
                // never enter the map.
                if (mapping.isISignalGroupValid()) {
                    final IISignalGroup iSigGrp = mapping.getISignalGroup();
                    if (result.containsKey(iSigGrp)) {
                        context.message.notify(
                                GeneratorOperationStatus.ISIGNALGROUP_MAPPED_TO_MULTIPLE_ISIGNALIPDUS(
                                        iSigGrp.getShortName(),
                                        result.get(iSigGrp).getShortName(),
                                        mapping.getShortName(),
                                        iSigIPdu.getShortName()
                                        ));
                    } else {
                        result.put(iSigGrp, iSigIPdu);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the Com module. Is optional!
     * @return The Com module.
     */
    public final Optional<ComCache> getCom() {
        return this.Com;
    }

    /**
     * Returns the map instance built in the constructor, not a copy.
     */
    public Map<IISignalGroup, IISignalIPdu> getISignalGroupToIPduMap() {
        return this.iSignalGroupToIPduMap;
    }

}
