/*
 * Builds ComXf records and arrays for one PDU and delegation connector. createComplexElement sends
 * a composite type mapping to the record or array factory. Those factories call back into
 * getSignalName and addEncounteredSignal and may recurse into createComplexElement. Signals met
 * across all calls accumulate in one set, and each returned ComplexElement sees that set through a
 * read-only view.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecCompositeTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.Record;
import eb.tresos.xfrm.api.generator.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/**
 * Responsible for creating ComXf Records and Arrays.
 */
class ComplexElementFactory {

    protected final Context context;

    protected final IISignalIPdu pdu;
    protected final IDelegationSwConnector connector;

    /**
     * Wrapped read-only, so the sub-factories can look up names but cannot change them.
     */
    private final Map<ISystemSignal, String> signalToNameMap;

    private final ArrayFactory arrayFactory;
    private final RecordFactory recordFactory;

    /**
     * Grows over the factory's lifetime and is never cleared, so it holds the signals of all
     * elements built by this instance.
     */
    private final HashSet<ISystemSignal> signalsInSenderReceiverToSignalGroupMapping =
            new HashSet<ISystemSignal>();

    public ComplexElementFactory(Context context, IISignalIPdu pdu, IDelegationSwConnector connector,
            Map<ISystemSignal, String> signalToNameMap) {
        this.context = context;
        this.pdu = pdu;
        this.connector = connector;
        this.signalToNameMap = Collections.unmodifiableMap(signalToNameMap);

        // The sub-factories copy context, pdu and connector in their constructors, so these lines
        // must stay after the fields are assigned.
        this.arrayFactory = new ArrayFactory(this);
        this.recordFactory = new RecordFactory(this);
    }

    public ComplexElement createComplexElement(ISenderRecCompositeTypeMapping complexMapping) {
        // A composite mapping of any other kind fails this assertion before dispatch.
        Assert.assertTrue(
                "ComplexElementFactory.createComplexElement(): the complex element type is neither Record nor Array",
                complexMapping.instanceOf(ISenderRecRecordTypeMapping.class)
                        || complexMapping.instanceOf(ISenderRecArrayTypeMapping.class));
        if (complexMapping.instanceOf(ISenderRecRecordTypeMapping.class)) {
            Record record = recordFactory.create((ISenderRecRecordTypeMapping) complexMapping);
            // The shared live set is passed, so a later call's signals also appear in earlier
            // results through the read-only view.
            return new ComplexElement(record, signalsInSenderReceiverToSignalGroupMapping);
        } else {
            Array array = arrayFactory.create((ISenderRecArrayTypeMapping) complexMapping);
            return new ComplexElement(array, signalsInSenderReceiverToSignalGroupMapping);
        }
    }

    /**
     * Returns null for a signal absent from the map.
     */
    protected String getSignalName(ISystemSignal signal) {
        return signalToNameMap.get(signal);
    }

    /**
     * Duplicates are absorbed by the HashSet, so a signal reached through several paths appears
     * once.
     */
    protected void addEncounteredSignal(ISystemSignal signal) {
        signalsInSenderReceiverToSignalGroupMapping.add(signal);

    }

}
