// Stand-in for EB tresos Studio: a sender/receiver interface.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

import java.util.Map;

public interface ISenderReceiverInterface extends IPortInterface {
    Map<String, ? extends IVariableDataPrototype> getDataElements();
}
