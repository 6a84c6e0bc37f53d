/*
 * Holds an ordered list of child data elements and returns them through visitor double dispatch.
 * It also yields them as index/element pairs, where each index is the zero-based list position
 * counted during iteration.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The array type.
 *
 */
public class Array extends ComplexDataElement<Long> {
  private final ArrayList<AbstractDataElement> m_elements;

  /**
   * Constructor.
   * 
   * @param elements collection of elements.
   */
  public Array(final Collection<AbstractDataElement> elements) {
    // Copies the given collection, so later changes to the caller's collection do not reach this
    // array.
    m_elements = new ArrayList<AbstractDataElement>(elements.size());
    m_elements.addAll(elements);
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    Assert.assertNotNull("visitor", visitor);
    return visitor.visit(this);
  }

  @Override
  public Iterable<Pair<Long, AbstractDataElement>> getElements() {
    return new Iterable<Pair<Long, AbstractDataElement>>() {
      @Override
      public Iterator<Pair<Long, AbstractDataElement>> iterator() {
        return new Iterator<Pair<Long, AbstractDataElement>>() {
          // Each call to iterator() builds a fresh adapter, so every iteration starts its index
          // count at 0 again.
          private final Iterator<AbstractDataElement> m_adaptee = m_elements.iterator();
          private long m_index = 0L;
          @Override
          public boolean hasNext() {
            return this.m_adaptee.hasNext();
          }
          @Override
          public Pair<Long,AbstractDataElement> next() {
            // The post-increment pairs the current index with the element before counting up, so
            // the first call yields index 0, the second index 1.
            return new Pair<Long,AbstractDataElement>(Long.valueOf(m_index++), m_adaptee.next());
          }
          @Override
          public void remove() {
            // Removal goes straight to the backing list, so it changes the elements this array
            // holds.
            this.m_adaptee.remove();
          }
        };
      }
    };
  }
}
