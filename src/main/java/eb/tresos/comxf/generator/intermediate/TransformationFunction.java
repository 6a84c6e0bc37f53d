package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generator.intermediate.AbstractTransformationFunction;

import java.util.Objects;

/**
 * ComXf intermediate implementation of a transformation function.
 */
public final class TransformationFunction extends AbstractTransformationFunction {

    /**
     * Every getter below delegates to this element, so it has to be non-null for any of them to
     * work.
     */
    private final RootDataElement data;

    public TransformationFunction(String name, RootDataElement data, boolean isSerializer, boolean isSafeTransformation) {
        super(name, isSerializer, isSafeTransformation);
        this.data = data;
    }

    /**
     * Returns the data struct associated with this transformation function.
     *
     * @return the data struct associated with this transformation function.
     */
    public AbstractDataElement getData() {
        return data.getData();
    }

    /**
     * Returns the datatype name associated with this transformation function.
     *
     * @return the datatype name associated with this transformation function.
     */
    public String getDataTypename() {
        return data.getDataType();
    }

    /**
     * Returns the SignalGroup name associated with this transformation
     * function.
     *
     * @return the SignalGroup name associated with this transformation
     *         function.
     */
    public String getSignalGroupName() {
        return data.getSignalGroupName();
    }

    public long getUnusedBitPattern() {
        return data.getUnusedBitPattern();
    }

    public long getBufferSize() {
        return data.getSignalGroupBufferSize();
    }

    public long getBitOffset() {
        return data.getSignalGroupBitOffset();
    }

    /**
     * Compares exact runtime classes, then the base fields, then the data element.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && obj.getClass() == this.getClass()) {
            TransformationFunction other = (TransformationFunction) obj;
            result = super.equals(other) && StaticHelpers.areObjectsEqual(this.data, other.data);
        }

        return result;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the data element into the base hash so that equal objects hash alike; a null data
        // element contributes 0.
        result = 31 * result + Objects.hashCode(this.data);
        return result;
    }

}
