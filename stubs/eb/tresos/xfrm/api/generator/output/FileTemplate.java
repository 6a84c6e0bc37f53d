// Replacement for EB's Xfrm library: writes the text of a JET template into a file of the output folder.
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileTemplate {
    private final String prefix;

    /** @param prefix the start of the file names, e.g. ComXf */
    public FileTemplate(final String prefix) {
        this.prefix = prefix;
    }

    /** Writes <output>/<src|include>/<prefix><infix>_<name><.c|.h> with what the template returns. */
    public void generate(final Context context, final String infix, final String name, final FileType type,
            final Class<? extends AbstractFileGenerator> templateClass) {
        final CodeGeneratorContext gen = context.environment.gen;
        final String fileName = prefix + infix + "_" + name + type.extension;
        try {
            final String text = templateClass.getDeclaredConstructor().newInstance()
                    .generate(new JavaGenContext(gen, fileName));
            final Path file = gen.getOutputFolder().resolve(type.folder).resolve(fileName);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (final ReflectiveOperationException | IOException e) {
            throw new UnexpectedException(e);
        }
    }
}
