// Stand-in for EB tresos Studio: transformer properties of a port's ComSpec.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ITransformationComSpecProps extends IEntity {
}
