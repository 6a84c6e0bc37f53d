// Replacement for EB's Xfrm library: the end-to-end transformation ComSpec props of the ports in the model.
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.communication.IPortComSpec;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationComSpecProps;

import eb.tresos.xfrm.api.generator.input.entity.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EndToEndTransformationComSpecPropsRetriever {
    final Cache cache;
    private final Map<IPortPrototype, List<IEndToEndTransformationComSpecProps>> props = new HashMap<>();

    public EndToEndTransformationComSpecPropsRetriever(final Cache cache) {
        this.cache = cache;
        final IAUTOSAR root = cache.ecuExtract.getSystem().dbGetTresosDB().load(IAUTOSAR.class);
        for (final IPortPrototype port : DataModelAccess.getEntitiesByType(root, IPortPrototype.class)) {
            for (final IPortComSpec comSpec : port.getComSpecs()) {
                for (final ITransformationComSpecProps prop : comSpec.getTransformationComSpecProps()) {
                    if (prop instanceof IEndToEndTransformationComSpecProps) {
                        props.computeIfAbsent(port, p -> new ArrayList<>())
                                .add((IEndToEndTransformationComSpecProps) prop);
                    }
                }
            }
        }
    }

    /** @return the end-to-end transformation ComSpec props of the port; empty when it has none. */
    public List<IEndToEndTransformationComSpecProps> getProps(final IPortPrototype port) {
        return props.getOrDefault(port, Collections.emptyList());
    }
}
