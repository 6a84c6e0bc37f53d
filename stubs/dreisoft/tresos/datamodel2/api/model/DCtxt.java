// Stand-in for EB tresos Studio: a node of the ECU configuration (the root, a module configuration or a container).
package dreisoft.tresos.datamodel2.api.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCtxt {
    private static final Pattern COUNT_MODCONF =
            Pattern.compile("count\\(as:modconf\\('([^']*)'\\)\\[name\\(\\.\\./\\.\\.\\)='([^']*)'\\]\\)");

    /** Evaluates queries against the module configurations of this node. */
    public final XPath xpath = new XPath();

    private final String definition;
    private final String name;
    private final String packageName;
    private final List<DCtxt> children = new ArrayList<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Creates the configuration root. */
    public DCtxt() {
        this(null, null, null);
    }

    private DCtxt(final String packageName, final String definition, final String name) {
        this.packageName = packageName;
        this.definition = definition;
        this.name = name;
    }

    /** Adds a module configuration of the given definition (e.g. Com, Xfrm), held in the named package. */
    public DCtxt addModule(final String packageName, final String definition, final String name) {
        final DCtxt module = new DCtxt(packageName, definition, name);
        children.add(module);
        return module;
    }

    /** Adds a container of the given definition. */
    public DCtxt add(final String definition, final String name) {
        return addModule(null, definition, name);
    }

    /** Sets a parameter value, or a reference value as an AUTOSAR path; @return this node. */
    public DCtxt set(final String parameter, final Object value) {
        values.put(parameter, value);
        return this;
    }

    public String getDefinition() {
        return definition;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<DCtxt> getChildren() {
        return children;
    }

    public Object getValue(final String parameter) {
        return values.get(parameter);
    }

    /** The query form the generator uses: count(as:modconf('DEF')[name(../..)='PACKAGE']). */
    public final class XPath {
        public String getValue(final String query) {
            final Matcher matcher = COUNT_MODCONF.matcher(query);
            if (!matcher.matches()) {
                return null;
            }
            final long count = children.stream().filter(module -> matcher.group(1).equals(module.definition)
                    && matcher.group(2).equals(module.packageName)).count();
            return Double.toString(count);
        }
    }
}
