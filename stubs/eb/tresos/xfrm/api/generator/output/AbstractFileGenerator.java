// Replacement for EB's Xfrm library: the base of the JET templates.
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import java.util.Locale;

public abstract class AbstractFileGenerator {

    /** @return the text of the file, from a {@link JavaGenContext} argument. */
    public abstract String generate(Object argument);

    /** @return the name of the file being written, upper-cased with '.' as '_' (COMXF_CFG_H). */
    protected String getIncludeGuardName(final JavaGenContext context) {
        return context.getFileName().toUpperCase(Locale.ROOT).replace('.', '_');
    }

    /** @return the guarded definition of the macro as STD_ON or STD_OFF, with its comment; lines ended by nl. */
    protected String defineMacro(final String name, final boolean on, final String comment, final String nl) {
        return "#if (defined " + name + ") /* To prevent double declaration */" + nl
                + "#error " + name + " already defined" + nl
                + "#endif /* (defined " + name + ") */" + nl
                + nl
                + "/** \\brief " + comment + nl
                + "  *        */" + nl
                + "#define " + name + "   " + (on ? "STD_ON" : "STD_OFF") + nl;
    }
}
