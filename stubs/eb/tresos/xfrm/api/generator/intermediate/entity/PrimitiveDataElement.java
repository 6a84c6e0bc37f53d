// Replacement for EB's Xfrm library: the data element of a value.
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public class PrimitiveDataElement extends AbstractDataElement {
    public PrimitiveDataElement(final String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(final IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
