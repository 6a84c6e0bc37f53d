package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The record (structure) data type.
 * 
 *
 */
public class Record extends ComplexDataElement<String> {
  private final Collection<Pair<String, AbstractDataElement>> m_fields;

  /**
   * Constructor.
   * 
   * @param fields Collection of field entries consisting of string and element.
   */
  public Record(final Collection<Pair<String, AbstractDataElement>> fields) {
    // Copies the fields so that later changes to the passed collection do not alter the record;
    // iteration order is kept.
    this.m_fields = new ArrayList<Pair<String, AbstractDataElement>>(fields);
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    Assert.assertNotNull("visitor", visitor);
    return visitor.visit(this);
  }

  @Override
  public Collection<Pair<String, AbstractDataElement>> getElements() {
    // Returns the stored list itself, so changes made through it change this record.
    return this.m_fields;
  }
}
