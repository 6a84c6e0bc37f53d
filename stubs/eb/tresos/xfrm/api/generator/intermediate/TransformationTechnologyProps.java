// Replacement for EB's Xfrm library: the version and protocol of a transformation technology.
package eb.tresos.xfrm.api.generator.intermediate;

public record TransformationTechnologyProps(String version, String protocol) {
}
