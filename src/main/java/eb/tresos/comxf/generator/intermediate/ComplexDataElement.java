package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.util.Pair;

/**
 * The base class of complex data types defining and elements property.
 * 
 * @param <T> The index/name of the element.
 * 
 */
public abstract class ComplexDataElement<T> extends AbstractDataElement {
  /**
   * @return The elements of this <code>ComplexDataElement</code>.
   */
  public abstract Iterable<Pair<T, AbstractDataElement>> getElements();
}
