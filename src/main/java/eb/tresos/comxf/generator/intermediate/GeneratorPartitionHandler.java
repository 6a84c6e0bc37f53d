package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Partition handler for the transformation functions of the generator.
 */
public class GeneratorPartitionHandler extends PartitionHandler<TransformationFunction> {

  /**
   * @param partitionName Name of the partition.
   *
   * @return All serializer transformation functions for the given partition name,
   *         sorted.
   */
  public List<TransformationFunction> getTransformationFunctions(final String partitionName) {
    final Collection<TransformationFunction> functions =
        getTransformationFunctionsOfPartition(partitionName);
    // Only serializer functions are kept; the de-serializers are returned by
    // getInvTransformationFunctions.
    final List<TransformationFunction> result = functions.stream()
        .filter(p -> p.isSerializer()).collect(Collectors.toList());

    // Sorting uses the natural ordering of TransformationFunction.
    Collections.sort(result);

    // Read-only view; callers cannot add to or remove from the result.
    return Collections.unmodifiableList(result);
  }

  /**
   * @param partitionName Name of the partition.
   *
   * @return All de-serializer transformation functions for the given partition name,
   *         sorted.
   */
  public List<TransformationFunction> getInvTransformationFunctions(final String partitionName) {
    final Collection<TransformationFunction> functions =
        getTransformationFunctionsOfPartition(partitionName);
    // Complement of getTransformationFunctions: only functions that are not serializers.
    final List<TransformationFunction> result = functions.stream()
        .filter(p -> !p.isSerializer()).collect(Collectors.toList());

    Collections.sort(result);

    return Collections.unmodifiableList(result);
  }

  private Collection<TransformationFunction>
      getTransformationFunctionsOfPartition(final String partitionName) {
    final Collection<TransformationFunction> functions = new ArrayList<TransformationFunction>();
    // Elements of every lookup whose key equals the name are merged; an unknown name gives an
    // empty collection.
    this.getPartitionLookups()
        .stream()
        .filter(partition -> partition.getKey().equals(partitionName))
        .forEach(p -> functions.addAll(p.getElements()));
    return functions;
  }

  /**
   * Detects if the given partition will be safe by analyzing the transformations connected
   * to it. If at least one is safe, then the partition is considered to be safe.
   *
   * @param partitionName Name of the partition
   * @return Returns true if the partition is safe
   */
  public boolean isSafePartition(final String partitionName) {
    // An empty or unknown partition has no safe transformer and yields false.
    return hasSafeTransformer(partitionName);
  }

  private boolean hasSafeTransformer(final String partitionName) {
    final Collection<TransformationFunction> functions =
        getTransformationFunctionsOfPartition(partitionName);

    return functions
        .stream()
        .anyMatch(function ->  function.isSafeTransformation());
  }
  
}
