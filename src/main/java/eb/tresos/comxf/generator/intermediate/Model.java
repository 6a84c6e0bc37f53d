/*
 * Builds the generator model in one ordered pass over the implementation mappings in the cache.
 * For each mapping the factory turns into a root data element, and whose transformation technology
 * matches the expected version and protocol, it creates a serializer or de-serializer
 * transformation function. It then files that function under the mapping's memory partition. The
 * flags, buffer length type and filled partition handler are then handed to a private constructor,
 * so a model is obtained only through newInstance. An exception during the build is caught and
 * reported as a fatal status, and the method's fallback result is null.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.intermediate.factory.DataElementFactory;
import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.SafeTransformation;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProps;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProtocol;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Optional;

/**
 * Model of an intermediate representation of abstract data elements. This
 * model allows to generate typed code and removes the need for querying
 * external data sources during the generation process. It allows to
 * encapsulate the type information of data elements and the needed transformations.
 * 
 *
 */
public final class Model {
  /**
   * The parameter object (context argument) name.
   */
  public static final String ARG_NAME = String.format("arg.%s.model", "ComXf");

  /**
   * Infix for configuration related names in the generated code.
   */
  public static final String CONFIG_INFIX = "Config";
  
  /**
   * Separator token to separate elements in code.
   */
  public static final String SEPARATOR = "_";
  
  /**
   * This version and the protocol on the next line form the only accepted technology pair. Both
   * also appear in the mismatch message as the expected values.
   */
  private static final String TRANSFORMERTECHNOLOGYVERSION = "1";
  private static final String TRANSFORMERTECHNOLOGYPROTOCOL = TransformationTechnologyProtocol.COM_BASED.toString();
  
  /**
   * The expected transformation technology properties of the communication.
   */
  private static final TransformationTechnologyProps EXPECTED_COM_XF_TECH_PROPS =
      new TransformationTechnologyProps(TRANSFORMERTECHNOLOGYVERSION, Model.TRANSFORMERTECHNOLOGYPROTOCOL);

/**
   * The generator partition handler.
   */
  private final GeneratorPartitionHandler m_partitionHandler;

  /**
   * Contains only the flags that ModelFlags.from found set to true in the general configuration.
   */
  private final EnumSet<ModelFlags> m_flags;

  private final BufferLengthType m_bufferLengthType;

  /**
   * Creates a new model instance by reading the given cache.
   * 
   * @param context The context.
   * @param cache The communication specification cache.
   * @return The new model instance, or null if an unexpected exception occurred.
   */
  public static Model newInstance(final Context context, final RootCache cache) {
    Assert.assertNotNull("Context", context);
    Assert.assertNotNull("Cache", cache);

    // Created before the try so the lambdas below can fill it. It reaches a model only if the
    // whole loop finishes without an exception.
    final GeneratorPartitionHandler partitionHandler = new GeneratorPartitionHandler();
    try {

      // Reads the general configuration flags first; any exception raised here ends in the catch
      // below, before any mapping is processed.
      final EnumSet<ModelFlags> flags = ModelFlags.from(cache);

      final BufferLengthType xfrmBufferLength = BufferLengthType.from(cache);

      // The factory and the retriever are built once and shared by every mapping in the loop.
      final DataElementFactory factory = new DataElementFactory(cache);
      final EndToEndTransformationComSpecPropsRetriever e2eComSpecPropsRetriever =
        new EndToEndTransformationComSpecPropsRetriever(cache);

      // A cache without XFRM data gives an empty list, so no function is created and a model with
      // an empty handler is returned. forEachOrdered keeps the mapping order, which is the order
      // functions are added to their partitions.
      cache.getXfrm()
          .map(XfrmCache::getXfrmImplementationMapping)
          .orElse(Collections.emptyList())
          .stream()
          .forEachOrdered(
                mapping -> factory.create(mapping, cache, context)
                    .ifPresent(
                        element -> {

                          // On a technology mismatch, the element the factory built for this
                          // mapping is discarded and no function is created.
                          if (isTransformationTechnologyValid(context, mapping)) {
                            final boolean isSafeTransformation = 
                              SafeTransformation.checkIfIsSafeTransformation(context,
                              mapping, e2eComSpecPropsRetriever);

                            Optional<TransformationFunction> function = Optional.empty();
                            // The serializer reference is checked first, so a mapping carrying
                            // both references yields only a serializer function. A mapping with
                            // neither reference yields no function.
                            if (mapping.getXfrmTransformerBswModuleEntryRef().isPresent()) {
                              function =
                                  getTransformationFunctionInstance(
                                      context,
                                      mapping.getName(),
                                      mapping.getXfrmTransformerBswModuleEntryRef(),
                                      element,
                                      true,
                                      isSafeTransformation);
                            } else if (mapping.getXfrmInvTransformerBswModuleEntryRef().isPresent()) {
                              // The false flag marks the function as a de-serializer, which is
                              // what getInvTransformationFunctions selects later.
                              function =
                                  getTransformationFunctionInstance(
                                      context,
                                      mapping.getName(),
                                      mapping.getXfrmInvTransformerBswModuleEntryRef(),
                                      element,
                                      false,
                                      isSafeTransformation);
                            }

                            // Empty when the referenced module entry did not resolve; that case
                            // was already reported as fatal inside
                            // getTransformationFunctionInstance.
                            if (function.isPresent()) {
                              final String memoryPartition =
                                  PartitionHandler.getPartitionNameFromCache(mapping);

                              // Several mappings may share one partition name. The handler
                              // collects them under it, and its getters sort them when read.
                              partitionHandler.addElementToPartition(memoryPartition, function.get());
                            }
                          }
                        }));

      // Reached only after every mapping was processed without an exception.
      return new Model(flags, xfrmBufferLength, partitionHandler);
    }
    catch (final Exception e) {
      context.fatal
             .notify(GeneratorOperationStatus.UNEXPECTED_EXCEPTION("ComXf",
                                                                   StaticHelpers.getStackTrace(e)));
    }

    return null;
  }

  /**
   * Construct the model.
   */
  private Model(final EnumSet<ModelFlags> flags, final BufferLengthType bufferLength,
      final GeneratorPartitionHandler partitionHandler) {
    m_flags = flags;
    m_bufferLengthType = bufferLength;
    m_partitionHandler = partitionHandler;
  }

  /**
   * Compares the referenced technology's version and protocol with the expected pair through
   * TransformationTechnologyProps equality. For example, version "1" with the COM-based protocol
   * matches, while any other version does not. The verdict is whatever context.message.assertTrue
   * returns for this comparison. On a mismatch, the message names the technology path, both value
   * pairs and the mapping.
   */
  private static boolean isTransformationTechnologyValid(final Context context,
      final XfrmImplementationMappingCache mapping) {
    final ITransformationTechnology tech = getTransformationTechnology(context, mapping);

    final String version = tech.getVersion();
    final String protocol = tech.getProtocol();

    final boolean result =
        EXPECTED_COM_XF_TECH_PROPS.equals(new TransformationTechnologyProps(version, protocol));

    return context.message
        .assertTrue(
                    result,
                    eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus
                        .MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(
                                                                      DataModelAccess
                                                                          .getASPath(tech),
                                                                      TRANSFORMERTECHNOLOGYVERSION,
                                                                      version,
                                                                      TRANSFORMERTECHNOLOGYPROTOCOL,
                                                                      protocol,
                                                                      mapping.getName()));
  }

  /**
   * The technology reference is read with get(), so the mapping must carry one.
   */
  private static ITransformationTechnology getTransformationTechnology(final Context context,
      final XfrmImplementationMappingCache mapping) {
    // A missing target is reported as fatal before the unconditional get() on the target below.
    if (!mapping.getXfrmTransformationTechnologyRef().get().getTarget()
        .isPresent()) {
      context.fatal.notify(GeneratorOperationStatus
              .FAILED_TO_GET_SYSD_ELEMENT("TransformationTechnology",
                                          "XfrmTransformationTechnologyRef",
                                          mapping.getName()));
    }
    return mapping.getXfrmTransformationTechnologyRef()
        .get()
        .getTarget()
        .get();
  }

  /**
   * Returns empty both when no reference is given and when the reference does not resolve; only
   * the unresolved case raises a fatal status. A resolved entry's short name becomes the
   * function's name.
   */
  private static Optional<TransformationFunction> getTransformationFunctionInstance(
                                                                                    final Context context,
                                                                                    final String xfrmImpMappingName,
                                                                                    final Optional<DatabaseReference<IBswModuleEntry>> ref,
                                                                                    final RootDataElement element,
                                                                                    final boolean isSerializer,
                                                                                    final boolean isSafeTransformation) {
    Optional<TransformationFunction> output = Optional.empty();

    if (ref.isPresent()) {
      final Optional<IBswModuleEntry> bswm = ref.get().getTarget();
      if (bswm.isPresent()) {
        // bsw module entry ref is valid.
        output =
            Optional.of(new TransformationFunction(bswm.get().getShortName(),
                                                   element,
                                                   isSerializer,
                                                   isSafeTransformation));
      } else {
        context.fatal.notify(GeneratorOperationStatus.FAILED_TO_GET_BSW_ENTRY(ref.get().getName(),
                                                                              xfrmImpMappingName));
      }
    }

    return output;
  }

  /**
   * Provides access to the generator partition handler.
   * 
   * @return :generatorPartitionHandler - Partition handler also incorporating
   *         XFRM generator specific features.
   */
  public GeneratorPartitionHandler getGeneratorPartitionHandler() {
    // Returns the handler filled during newInstance itself, not a copy.
    return m_partitionHandler;
  }

  /**
   * Provide access to the {@code DevErrorDetect} parameter.
   * 
   * @return True if dev error detect is enabled.
   */
  public boolean isDevErrorDetectionEnabled() {
    // True only if the general configuration had the dev error detect parameter set to true; a
    // null value counts as false.
    return m_flags.contains(ModelFlags.DEV_ERROR_DETECT);
  }

  /**
   * Provide access to the {@code VersionInfoApi} parameter.
   * 
   * @return True if version info api is enabled.
   */
  public boolean isVersionInfoApiEnabled() {
    // True only if the version info API parameter was set to true; a null value counts as false.
    return m_flags.contains(ModelFlags.VERSION_INFO_API_ENABLED);
  }

  /**
   * @return buffer length type
   */
  public BufferLengthType getBufferLengthType() {
    return m_bufferLengthType;
  }
}
