// Stand-in for EB tresos Studio: the in-memory AUTOSAR model. Every model interface is served by one generic
// implementation over a property map: getX() returns property X, isXValid() whether getX() is set; an unset X whose
// type is named IX answers the containing element when it is one (e.g. an element's record type). Map results are
// keyed by short name in insertion order; Set, List and Collection results are never null.
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TresosDB {
    private final IAUTOSAR root = add(null, IAUTOSAR.class, null);

    /** @return the root of the model, the only element that can be loaded. */
    public <T extends IEntity> T load(final Class<T> type) {
        return type.cast(root);
    }

    /** @return the element at the AUTOSAR path, or null. */
    public IEntity resolve(final String path) {
        IEntity current = root;
        for (final String name : path.substring(path.startsWith("/") ? 1 : 0).split("/")) {
            current = node(current).children.stream().filter(child -> name.equals(child.getShortName()))
                    .findFirst().orElse(null);
            if (current == null) {
                break;
            }
        }
        return current;
    }

    /**
     * Adds an element to the model.
     *
     * @param parent the containing element; null for a detached one, which no path reaches
     * @param properties alternating property names and values
     */
    public <T extends IEntity> T add(final IEntity parent, final Class<T> type, final String shortName,
            final Object... properties) {
        final Node node = new Node(parent, shortName);
        for (int i = 0; i < properties.length; i += 2) {
            node.properties.put((String) properties[i], properties[i + 1]);
        }
        final T entity = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, node));
        if (parent != null) {
            node(parent).children.add(entity);
        }
        return entity;
    }

    /** Sets a property of an element. */
    public static void set(final IEntity entity, final String property, final Object value) {
        node(entity).properties.put(property, value);
    }

    static Node node(final IEntity entity) {
        return (Node) Proxy.getInvocationHandler(entity);
    }

    final class Node implements InvocationHandler {
        final IEntity parent;
        final String shortName;
        final List<IEntity> children = new ArrayList<>();
        final Map<String, Object> properties = new HashMap<>();

        Node(final IEntity parent, final String shortName) {
            this.parent = parent;
            this.shortName = shortName;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) {
            final String name = method.getName();
            switch (name) {
            case "getShortName":
                return shortName;
            case "instanceOf":
                return ((Class<?>) args[0]).isInstance(proxy);
            case "dbGetTresosDB":
                return TresosDB.this;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return DataModelAccess.getASPath((IEntity) proxy);
            default:
                if (name.startsWith("is") && name.endsWith("Valid")) {
                    final String property = name.substring(2, name.length() - 5);
                    return get(property, getter(method, property).getReturnType()) != null;
                }
                return convert(get(name.substring(3), method.getReturnType()), method.getReturnType());
            }
        }

        private Method getter(final Method validity, final String property) {
            try {
                return validity.getDeclaringClass().getMethod("get" + property);
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }

        private Object get(final String property, final Class<?> type) {
            final Object value = properties.get(property);
            if (value == null && type.getSimpleName().equals("I" + property) && type.isInstance(parent)) {
                return parent;
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        private Object convert(final Object value, final Class<?> type) {
            if (type == long.class || type == Long.class) {
                return value == null && type == long.class ? 0L : value == null ? null : ((Number) value).longValue();
            }
            if (Map.class.isAssignableFrom(type)) {
                final Map<String, IEntity> result = new LinkedHashMap<>();
                ((Collection<IEntity>) orEmpty(value)).forEach(entity -> result.put(entity.getShortName(), entity));
                return result;
            }
            if (Set.class.isAssignableFrom(type)) {
                return new LinkedHashSet<>((Collection<?>) orEmpty(value));
            }
            if (Collection.class.isAssignableFrom(type)) {
                return new ArrayList<>((Collection<?>) orEmpty(value));
            }
            return value;
        }

        private Object orEmpty(final Object value) {
            return value == null ? Collections.emptyList() : value;
        }
    }
}
