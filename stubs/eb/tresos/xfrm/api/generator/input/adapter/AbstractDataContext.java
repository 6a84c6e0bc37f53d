// Replacement for EB's Xfrm library: read access to one node of the ECU configuration.
package eb.tresos.xfrm.api.generator.input.adapter;

import java.util.List;
import java.util.Optional;

public abstract class AbstractDataContext {
    public abstract String getName();

    /** @return the name of the node's definition, e.g. Xfrm or XfrmImplementationMapping. */
    public abstract String getDefinition();

    /** @return the name of the package that holds a module configuration. */
    public abstract String getPackageName();

    /** @return the module configurations of the root, or the child containers of a container, in order. */
    public abstract List<AbstractDataContext> getChildren();

    /** @return the value of a parameter, or the AUTOSAR path of a reference; empty when not set. */
    public abstract Optional<Object> getValue(String name);
}
