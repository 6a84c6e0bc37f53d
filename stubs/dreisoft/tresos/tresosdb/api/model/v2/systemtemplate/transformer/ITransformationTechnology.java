// Stand-in for EB tresos Studio: a transformation technology.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ITransformationTechnology extends IEntity {
    String getProtocol();

    String getVersion();
}
