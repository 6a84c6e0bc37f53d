// Stand-in for EB tresos Studio: one generator run with its configuration, model, variables, messages and output folder.
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.TresosDB;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every reported status as a string and also prints it. A run fails when an ERROR status was
 * reported or the generator threw Abort. Variables live in a plain map, and getVariable casts, so
 * a wrong type throws ClassCastException.
 */
public class CodeGeneratorContext {

    /** Thrown to end a run at once after an error was reported. */
    public static final class Abort extends Error {
        private static final long serialVersionUID = 1L;
    }

    private final DCtxt configuration;
    private final TresosDB model;
    private final Path outputFolder;
    private final Map<String, Object> variables = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private boolean errors;

    public CodeGeneratorContext(final DCtxt configuration, final TresosDB model, final Path outputFolder) {
        this.configuration = configuration;
        this.model = model;
        this.outputFolder = outputFolder;
    }

    /** Runs the generator; @return true when no error was reported. */
    public boolean run(final ICodeGenerator2 generator) {
        try {
            generator.generate(this);
        } catch (final Abort abort) {
            errors = true;
        }
        return !errors;
    }

    public void report(final APIOperationStatus status) {
        errors |= status.getSeverity() == APIOperationStatus.ERROR;
        messages.add(status.toString());
        System.out.println(status);
    }

    public boolean hasErrors() {
        return errors;
    }

    public List<String> getMessages() {
        return messages;
    }

    public DCtxt getDCtxtVariable() {
        return configuration;
    }

    public TresosDB getModel() {
        return model;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    public void setVariable(final String name, final Object value) {
        variables.put(name, value);
    }

    public Object getVariable(final String name, final Class<?> type, final Object defaultValue) {
        return type.cast(variables.getOrDefault(name, defaultValue));
    }
}
