// Replacement for EB's Xfrm library: the data element of a structure serialized as tag, length and value.
package eb.tresos.xfrm.api.generator.intermediate.entity.tlv;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;

public class TlvRecord extends AbstractDataElement {
    public TlvRecord(final String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(final IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
