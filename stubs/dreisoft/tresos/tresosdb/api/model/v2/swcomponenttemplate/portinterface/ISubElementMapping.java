// Stand-in for EB tresos Studio: the mapping of two elements of mapped data prototypes.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISubElementMapping extends IEntity {
    ISubElementRef getFirstElement();

    boolean isFirstElementValid();

    ISubElementRef getSecondElement();

    boolean isSecondElementValid();
}
