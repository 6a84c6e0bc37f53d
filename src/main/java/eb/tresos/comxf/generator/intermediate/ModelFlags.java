package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;

import java.util.EnumSet;
import java.util.Optional;

/**
 * Modeling of the ComXf flags.
 *
 */
enum ModelFlags {
  VERSION_INFO_API_ENABLED, DEV_ERROR_DETECT;

  /**
   * Conversion of the cache parameter to internal flags.
   * 
   * @param cache The cache.
   * @return The conversion result.
   */
  public static EnumSet<ModelFlags> from(final Cache cache) {
    final EnumSet<ModelFlags> result = EnumSet.noneOf(ModelFlags.class);
    // Both the Xfrm cache and its general container must be present; get() throws
    // NoSuchElementException otherwise.
    final XfrmGeneralCache xfrmGeneral = cache.getXfrm().get().getXfrmGeneral().get();
    checkedAdd(xfrmGeneral.getXfrmDevErrorDetect().get(), DEV_ERROR_DETECT, result);
    checkedAdd(xfrmGeneral.getXfrmVersionInfoApi().get(), VERSION_INFO_API_ENABLED, result);
    return result;
  }

  /**
   * Only Boolean.TRUE adds the flag; null or false leave it unset.
   */
  private static void checkedAdd(final Boolean src, final ModelFlags flag, final EnumSet<ModelFlags> dest) {
    final Optional<Boolean> optSrc = Optional.ofNullable(src); 
    optSrc.filter(el -> el).ifPresent(el -> dest.add(flag));
  }
}
