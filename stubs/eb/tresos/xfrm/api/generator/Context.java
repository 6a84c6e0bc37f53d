// Replacement for EB's Xfrm library: what a generator run reports to and reads from the host.
package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public final class Context {
    /** The generator variable under which the templates find this context. */
    public static final String ARG_NAME = "arg.xfrm.context";

    /** Reports a status with its own severity. */
    public final Reporter message;

    /** Reports a status as an error and ends the run at once. */
    public final Reporter fatal;

    /** The run: its variables and whether an error was reported. */
    public final Environment environment;

    /** The run: its configuration. */
    public final CodeGeneratorContext genenv;

    public Context(final CodeGeneratorContext context) {
        this.message = new Reporter(context, false);
        this.fatal = new Reporter(context, true);
        this.environment = new Environment(context);
        this.genenv = context;
    }

    public static final class Environment {
        public final CodeGeneratorContext gen;

        private Environment(final CodeGeneratorContext gen) {
            this.gen = gen;
        }
    }

    public static final class Reporter {
        private final CodeGeneratorContext gen;
        private final boolean fatal;

        private Reporter(final CodeGeneratorContext gen, final boolean fatal) {
            this.gen = gen;
            this.fatal = fatal;
        }

        public void notify(final APIOperationStatus status) {
            gen.report(status);
            if (fatal) {
                throw new CodeGeneratorContext.Abort();
            }
        }

        /** Reports the status when the condition is false; @return the condition. */
        public boolean assertTrue(final boolean condition, final APIOperationStatus status) {
            if (!condition) {
                notify(status);
            }
            return condition;
        }

        /** Reports the status when the condition is true; @return the condition. */
        public boolean assertFalse(final boolean condition, final APIOperationStatus status) {
            return !assertTrue(!condition, status);
        }
    }
}
