// Replacement for EB's Xfrm library: the kinds of generated files, with their folder and extension.
package eb.tresos.xfrm.api.generator.output;

public enum FileType {
    SRC("src", ".c"), INCLUDE("include", ".h");

    final String folder;
    final String extension;

    FileType(final String folder, final String extension) {
        this.folder = folder;
        this.extension = extension;
    }
}
