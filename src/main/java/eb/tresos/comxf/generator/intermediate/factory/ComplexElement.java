package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generator.intermediate.AbstractDataElement;

import java.util.Collection;
import java.util.Collections;

/**
 * Pairs the root of a built record or array tree with the system signals met while building it.
 */
class ComplexElement {

    /**
     * The topmost data element in a tree of data elements forming a complex ComXf specific data element.  (A
     * complex type is either a record type or an array type).
     */
    public final AbstractDataElement element;

    /**
     * The collection of system signal instances, which are somewhere nested
     * in the data elements of the tree.
     */
    public final Collection<ISystemSignal> systemSignals;

    public ComplexElement(AbstractDataElement element, Collection<ISystemSignal> systemSignals) {
        this.element = element;
        // This is a read-only view, not a copy. Later additions to the underlying collection
        // remain visible through it.
        this.systemSignals = Collections.unmodifiableCollection(systemSignals);
    }
}
