/*
 * Wraps a sender/receiver record element mapping and lets a caller override its implementation
 * record element. The getter for that element and its validity check prefer the override when one
 * is set. Every other query is passed straight to the wrapped mapping, which itself never sees the
 * override.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecCompositeTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

/**
 * Stores the ISenderRecRecordElementMapping with an optional overriding
 * implementation record element.
 */
public class CustomSenderRecRecordElementMapping {
  
  private final ISenderRecRecordElementMapping mapping;
  /**
   * Null until setImplementationRecordElement is called; null means no override is active.
   */
  private IImplementationDataTypeElement implDataType;

  /**
   * Constructor.
   * 
   * @param mapping The wrapped record element mapping.
   */
  public CustomSenderRecRecordElementMapping(ISenderRecRecordElementMapping mapping) {
    this.mapping = mapping;
    this.implDataType = null;
  }
  
  /**
   * Passing null removes the override, so later lookups fall back to the wrapped mapping.
   */
  public void setImplementationRecordElement(IImplementationDataTypeElement implDataType) {
    this.implDataType = implDataType;
  }
  
  public boolean isComplexTypeMappingValid() {
    return mapping.isComplexTypeMappingValid();
  }
  
  public boolean isSystemSignalValid() {
    return mapping.isSystemSignalValid();
  }

  /**
   * Example: with no override, the wrapped mapping's element is returned. After an element is set
   * here, that element wins whatever the mapping holds.
   */
  public IImplementationDataTypeElement getImplementationRecordElement() {
    if (this.implDataType != null) {
      return this.implDataType;
    } else {
      return mapping.getImplementationRecordElement();
    }
  }

  public ISenderRecCompositeTypeMapping getComplexTypeMapping() {
    return mapping.getComplexTypeMapping();
  }

  public boolean isImplementationRecordElementValid() {
    boolean result = false;
    // A set override counts as valid by itself, and the wrapped mapping is not asked. The
    // mapping's own check decides only when no override exists.
    if ((this.implDataType != null) || mapping.isImplementationRecordElementValid()) {
      result = true;
    }
    return result;
  }

  public boolean isApplicationRecordElementValid() {
    return mapping.isApplicationRecordElementValid();
  }

  public ISystemSignal getSystemSignal() {
    return mapping.getSystemSignal();
  }

  /**
   * Returns the wrapped mapping itself, so callers going through it bypass any override set here.
   */
  public ISenderRecRecordElementMapping getTxRxRecordMapping() {
    return mapping;
  }
}
