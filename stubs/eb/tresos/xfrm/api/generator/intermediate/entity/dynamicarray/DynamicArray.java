// Replacement for EB's Xfrm library: the data element of an array of variable size.
package eb.tresos.xfrm.api.generator.intermediate.entity.dynamicarray;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;

public class DynamicArray extends AbstractDataElement {
    public DynamicArray(final String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(final IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
