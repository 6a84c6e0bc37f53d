// Replacement for EB's Xfrm library: the ECU extract of the run.
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

import eb.tresos.xfrm.api.generator.Context;

public final class EcuExtract {
    private final ISystem system;

    EcuExtract(final Context context) {
        this.system = DataModelAccess.getEntitiesByType(context.genenv.getModel().load(IAUTOSAR.class), ISystem.class)
                .stream().findFirst().orElse(null);
    }

    /** @return the system of the ECU extract. */
    public ISystem getSystem() {
        return system;
    }
}
