// Stand-in for EB tresos Studio: a sub-element mapping side in an application data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.instancerefs.IApplicationCompositeElementInPortInterfaceInstanceRef;

public interface IApplicationCompositeDataTypeSubElementRef extends ISubElementRef {
    IApplicationCompositeElementInPortInterfaceInstanceRef getApplicationCompositeElement();
}
