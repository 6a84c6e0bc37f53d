/*
 * Wraps an example project that ComXfExample.newProject builds into an output folder, and gives a
 * test its generator context, AUTOSAR model and ComXf configuration node. A test first edits the
 * model or configuration through entity, set, add and addElement. It then calls run, which hands a
 * new ComXfGenerator to the context. Afterwards it reads the generated files and reported messages
 * from the same folder and context.
 */
package eb.tresos.comxf.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.msr.datadictionary.datadefproperties.ISwDataDefProps;

import eb.tresos.comxf.example.ComXfExample;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The example's project, to be changed by a test before it runs the generator the way the host does.
 */
final class ExampleProject {
    static final String SR_MAPPING = "/EcuExtract/SrMap_VehicleState";

    final Path output;
    final CodeGeneratorContext context;
    final TresosDB db;
    final DCtxt comXf;

    ExampleProject(final Path output) {
        this.output = output;
        this.context = ComXfExample.newProject(output);
        this.db = context.getModel();
        // Construction fails with NoSuchElementException when the root configuration has no child
        // named ComXf.
        this.comXf = child(context.getDCtxtVariable(), "ComXf");
    }

    static DCtxt child(final DCtxt node, final String name) {
        // Takes the first child with that name. name.equals tolerates children that have no name,
        // and a missing child throws NoSuchElementException.
        return node.getChildren().stream().filter(child -> name.equals(child.getName())).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    <T extends IEntity> T entity(final String path) {
        // The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
        // uses the result.
        return (T) db.resolve(path);
    }

    void set(final String path, final String property, final Object value) {
        TresosDB.set(db.resolve(path), property, value);
    }

    /** Adds an element to the model, under the element at the parent path or detached when it is null. */
    <T extends IEntity> T add(final String parentPath, final Class<T> type, final String name,
            final Object... properties) {
        return db.add(parentPath == null ? null : db.resolve(parentPath), type, name, properties);
    }

    /** Adds a record or array element typed by the named type of /Types. */
    IImplementationDataTypeElement addElement(final String parentPath, final String name, final String type) {
        // The SwDataDefProps is created detached, with a null parent and no name, and is linked
        // only through the element's property. It carries the reference to the entity at
        // /Types/<type>, so the type "Uint8" points at /Types/Uint8.
        return add(parentPath, IImplementationDataTypeElement.class, name, "Category", "TYPE_REFERENCE",
                "SwDataDefProps", add(null, ISwDataDefProps.class, null, "ImplementationDataType",
                        entity("/Types/" + type)));
    }

    DCtxt mapping(final String name) {
        return child(comXf, name);
    }

    boolean run() {
        return context.run(new ComXfGenerator());
    }

    String file(final String relativePath) {
        try {
            // The path is resolved against the output folder. An IOException is rethrown unchecked
            // so that tests need not declare it.
            return Files.readString(output.resolve(relativePath));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    List<String> messages() {
        return context.getMessages();
    }
}
