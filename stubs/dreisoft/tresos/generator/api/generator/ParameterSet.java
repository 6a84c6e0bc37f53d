// Stand-in for EB tresos Studio: the generator parameters (none are used).
package dreisoft.tresos.generator.api.generator;

public class ParameterSet {
}
