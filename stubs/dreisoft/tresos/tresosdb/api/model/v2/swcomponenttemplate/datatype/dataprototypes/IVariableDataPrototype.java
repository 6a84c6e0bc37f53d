// Stand-in for EB tresos Studio: a variable data prototype (a data element).
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

public interface IVariableDataPrototype extends IAutosarDataPrototype {
    boolean isTypeValid();
}
