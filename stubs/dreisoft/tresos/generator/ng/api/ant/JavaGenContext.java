// Stand-in for EB tresos Studio: what a JET template sees of the run and of the file it writes.
package dreisoft.tresos.generator.ng.api.ant;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import java.io.IOException;

public class JavaGenContext {
    public final CodeGeneratorContext gen;
    private final String fileName;

    public JavaGenContext(final CodeGeneratorContext gen, final String fileName) {
        this.gen = gen;
        this.fileName = fileName;
    }

    /** @return the context handed to the template as its argument; the template returns its text itself. */
    public static JavaGenContext get(final Object argument, final StringBuffer buffer) throws IOException {
        if (!(argument instanceof JavaGenContext)) {
            throw new IOException("not a generator argument: " + argument);
        }
        return (JavaGenContext) argument;
    }

    public String getFileName() {
        return fileName;
    }
}
