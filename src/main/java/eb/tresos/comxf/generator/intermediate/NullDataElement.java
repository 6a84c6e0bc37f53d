package eb.tresos.comxf.generator.intermediate;

/**
 * The type model for void data elements. 
 * 
 *
 */
public final class NullDataElement extends AbstractDataElement {
  /**
   * Singleton instance of this class.
   */
  public static final NullDataElement INSTANCE = new NullDataElement();
  
  /**
   * Private so that INSTANCE is the only instance and identity comparison is enough.
   */
  private NullDataElement() {
  }

  @Override
  public <T> T accept(final IDataElementVisitor<T> visitor) {
    return visitor.visit(this);
  }
}
