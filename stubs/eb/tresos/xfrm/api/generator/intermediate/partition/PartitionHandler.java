// Replacement for EB's Xfrm library: elements grouped by the partition (OS application) they run in.
package eb.tresos.xfrm.api.generator.intermediate.partition;

import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class PartitionHandler<T> {
    /** The name of the partition of elements that name none. */
    public static final String DEFAULT_PARTITION = "";

    private final Map<String, List<T>> partitions = new TreeMap<>();
    private String partitionName = DEFAULT_PARTITION;

    /** @return the partition named by the mapping's XfrmOsApplicationRef, the default partition when not set. */
    public static String getPartitionNameFromCache(final XfrmImplementationMappingCache mapping) {
        return mapping.getXfrmOsApplicationRef().map(path -> path.substring(path.lastIndexOf('/') + 1))
                .orElse(DEFAULT_PARTITION);
    }

    public void addElementToPartition(final String partition, final T element) {
        partitions.computeIfAbsent(partition, name -> new ArrayList<>()).add(element);
    }

    /** @return the names of the partitions that hold elements, sorted. */
    public List<String> getPartitionNames() {
        return new ArrayList<>(partitions.keySet());
    }

    /** Names the partition being written. */
    public void setPartitionName(final String partition) {
        this.partitionName = partition;
    }

    public String getPartitionName() {
        return partitionName;
    }

    /** @return the infix of the partition being written in file names. */
    public String getPartitionInfix() {
        return getPartitionInfix(partitionName);
    }

    /** @return "" for the default partition, "_" and the name for the others. */
    public String getPartitionInfix(final String partition) {
        return DEFAULT_PARTITION.equals(partition) ? "" : "_" + partition;
    }

    public List<PartitionLookup<T>> getPartitionLookups() {
        return partitions.entrySet().stream().map(entry -> new PartitionLookup<>(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    /** The elements of one partition. */
    public static final class PartitionLookup<T> {
        private final String key;
        private final Collection<T> elements;

        PartitionLookup(final String key, final Collection<T> elements) {
            this.key = key;
            this.elements = elements;
        }

        public String getKey() {
            return key;
        }

        public Collection<T> getElements() {
            return elements;
        }
    }
}
