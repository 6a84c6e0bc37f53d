// Stand-in for EB tresos Studio: end-to-end protection properties of a port's ComSpec.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface IEndToEndTransformationComSpecProps extends ITransformationComSpecProps {
}
