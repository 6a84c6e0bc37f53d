// Stand-in for EB tresos Studio: the mapping of two data prototypes of mapped interfaces.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IAutosarDataPrototype;

import java.util.Collection;

public interface IDataPrototypeMapping extends IEntity {
    IAutosarDataPrototype getFirstDataPrototype();

    IAutosarDataPrototype getSecondDataPrototype();

    Collection<? extends ISubElementMapping> getSubElementMappings();
}
