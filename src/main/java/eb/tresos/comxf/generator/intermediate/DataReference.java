package eb.tresos.comxf.generator.intermediate;

/**
 * A data reference element. 
 * 
 *
 */
public class DataReference extends AbstractDataElement {
  /**
   * Shared instance of this class.
   */
  public static final DataReference INSTANCE = new DataReference();

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    // The class has no state, so the shared INSTANCE can stand for every data reference.
    return visitor.visit(this);
  }
}
