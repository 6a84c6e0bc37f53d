// Replacement for EB's Xfrm library: a data element made from an implementation data type.
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public abstract class AbstractDataElement {
    private final String typename;

    protected AbstractDataElement(final String typename) {
        this.typename = typename;
    }

    /** @return the name of the implementation data type. */
    public String getTypename() {
        return typename;
    }

    public abstract <T> T accept(IDataElementVisitor<T> visitor);
}
