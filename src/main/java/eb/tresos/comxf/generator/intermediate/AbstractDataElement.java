package eb.tresos.comxf.generator.intermediate;

/**
 * The abstract data type.
 *
 */
public abstract class AbstractDataElement {
  /**
   * See {@link eb.tresos.comxf.generator.intermediate.IDataElementVisitor}.
   * 
   * @param <T> The result of the {@link #accept(IDataElementVisitor)} operation.
   * @param visitor The visitor object.
   * @return The result of the {@link #accept(IDataElementVisitor)} operation.
   */
  public abstract <T> T accept(IDataElementVisitor<T> visitor);
}
