// Stand-in for EB tresos Studio: an application data type.
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

public interface IApplicationDataType extends IAutosarDataType {
}
