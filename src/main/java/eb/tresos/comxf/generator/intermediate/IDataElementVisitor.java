package eb.tresos.comxf.generator.intermediate;

/**
 * The visitor interface for AbstractDataElement.
 * 
 * @param <T> The return values of the <code>visit(...)</code> operations. 
 *
 */
public interface IDataElementVisitor<T> {
  /**
   * Visitor pattern operation.
   * 
   * @param element The visited element.
   * @return Result of the operation.
   */
  T visit(final Array element);
  /**
   * Visitor pattern operation.
   * 
   * @param element The visited element.
   * @return Result of the operation.
   */
  T visit(final DataReference element);
  /**
   * Visitor pattern operation.
   * 
   * @param element The visited element.
   * @return Result of the operation.
   */
  T visit(final NullDataElement element);
  /**
   * Visitor pattern operation for the PrimitiveDataElement class.
   * 
   * @param   element The visited element.
   * @return Result of the operation.
   */
  T visit(final PrimitiveDataElement element);
  /**
   * Visitor pattern operation.
   * 
   * @param element The visited element.
   * @return Result of the operation.
   */
  T visit(final Record element);
}
