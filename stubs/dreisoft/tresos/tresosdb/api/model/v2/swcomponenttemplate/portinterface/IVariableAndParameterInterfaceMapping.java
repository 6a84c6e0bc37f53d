// Stand-in for EB tresos Studio: a mapping between sender/receiver interfaces.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import java.util.Collection;

public interface IVariableAndParameterInterfaceMapping extends IPortInterfaceMapping {
    Collection<? extends IDataPrototypeMapping> getDataMappings();
}
