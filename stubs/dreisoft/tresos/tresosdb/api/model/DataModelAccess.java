// Stand-in for EB tresos Studio: paths and searches in the AUTOSAR model.
package dreisoft.tresos.tresosdb.api.model;

import java.util.ArrayList;
import java.util.List;

public final class DataModelAccess {
    private DataModelAccess() {
    }

    /** @return the AUTOSAR path of the entity, e.g. /Pkg/Element. */
    public static String getASPath(final IEntity entity) {
        final TresosDB.Node node = TresosDB.node(entity);
        return node.parent == null ? "" : getASPath(node.parent) + '/' + node.shortName;
    }

    /** @return the entities of the type contained in root, root included, in model order. */
    public static <T extends IEntity> List<T> getEntitiesByType(final IEntity root, final Class<T> type) {
        final List<T> result = new ArrayList<>();
        if (type.isInstance(root)) {
            result.add(type.cast(root));
        }
        for (final IEntity child : TresosDB.node(root).children) {
            result.addAll(getEntitiesByType(child, type));
        }
        return result;
    }
}
