// Replacement for EB's Xfrm library: tells whether a mapping transforms E2E-protected data.
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmVariableDataPrototypeInstanceRefCache;

import java.util.Optional;

public final class SafeTransformation {
    private SafeTransformation() {
    }

    /**
     * @return true when the port the mapping's data travels through has end-to-end transformation ComSpec props:
     *         the context port of its XfrmVariableDataPrototypeInstanceRef, else the context port of the
     *         sender/receiver-to-signal-group mapping of its signal group.
     */
    public static boolean checkIfIsSafeTransformation(final Context context,
            final XfrmImplementationMappingCache mapping, final EndToEndTransformationComSpecPropsRetriever retriever) {
        final Optional<IPortPrototype> port = mapping.getXfrmVariableDataPrototypeInstanceRef()
                .flatMap(XfrmVariableDataPrototypeInstanceRefCache::getContextPort)
                .or(() -> mapping.getXfrmSignal().flatMap(XfrmSignalCache::getXfrmSignalChoice)
                        .flatMap(XfrmSignalChoiceCache::getXfrmSignalGroupRef).flatMap(DatabaseReference::getTarget)
                        .map(IISignalGroup::getSystemSignalGroup)
                        .flatMap(group -> retriever.cache.getSystemSignalGroupMapping().get(group).stream().findFirst())
                        .map(ISenderReceiverToSignalGroupMapping::getDataElement)
                        .map(IVariableDataPrototypeInSystemInstanceRef::getContextPort));
        return port.map(retriever::getProps).filter(props -> !props.isEmpty()).isPresent();
    }
}
