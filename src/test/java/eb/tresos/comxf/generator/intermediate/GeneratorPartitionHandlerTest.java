/*
 * Checks that GeneratorPartitionHandler groups transformation functions by partition name, keeps
 * serializers and deserializers in separate lists, and sorts both the lists and the partition
 * names. It also checks that a partition holding a safe function counts as safe, and how the
 * partition infix is built.
 */
package eb.tresos.comxf.generator.intermediate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Transformation functions grouped by partition, split into serializers and deserializers, sorted by name.
 */
class GeneratorPartitionHandlerTest {

    private static TransformationFunction function(final String name, final boolean isSerializer,
            final boolean isSafe) {
        // All functions share one root data element, so only the name, the serializer flag and the
        // safety flag differ between them.
        return new TransformationFunction(name, new RootDataElement("SG", "T", NullDataElement.INSTANCE, 0, null),
                isSerializer, isSafe);
    }

    private static List<String> names(final List<TransformationFunction> functions) {
        return functions.stream().map(TransformationFunction::getName).collect(Collectors.toList());
    }

    @Test
    void functionsAreGroupedByPartitionAndSortedByName() {
        final GeneratorPartitionHandler handler = new GeneratorPartitionHandler();
        // B is added before A so that the expected A, B order shows sorting rather than insertion
        // order.
        handler.addElementToPartition("OsApp_B", function("ComXf_B", true, false));
        handler.addElementToPartition("OsApp_B", function("ComXf_A", true, false));
        // This is the only deserializer and the only safe function. Its partition OsApp_B counts
        // as safe even though its other two functions are not.
        handler.addElementToPartition("OsApp_B", function("ComXf_Inv_C", false, true));
        handler.addElementToPartition("", function("ComXf_D", true, false));

        // The empty name sorts before OsApp_B.
        assertEquals(List.of("", "OsApp_B"), handler.getPartitionNames());
        assertEquals(List.of("ComXf_A", "ComXf_B"), names(handler.getTransformationFunctions("OsApp_B")));
        assertEquals(List.of("ComXf_Inv_C"), names(handler.getInvTransformationFunctions("OsApp_B")));
        assertEquals(List.of("ComXf_D"), names(handler.getTransformationFunctions("")));
        assertTrue(handler.isSafePartition("OsApp_B"));
        assertFalse(handler.isSafePartition(""));
        // The empty partition gets no infix. The no-argument form uses the name set just before it
        // and prefixes that name with an underscore.
        assertEquals("", handler.getPartitionInfix(""));
        handler.setPartitionName("OsApp_B");
        assertEquals("_OsApp_B", handler.getPartitionInfix());
    }
}
