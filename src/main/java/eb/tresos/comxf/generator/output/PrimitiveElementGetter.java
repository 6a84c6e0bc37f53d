package eb.tresos.comxf.generator.output;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.DataReference;
import eb.tresos.comxf.generator.intermediate.IDataElementVisitor;
import eb.tresos.comxf.generator.intermediate.NullDataElement;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.Record;

import java.util.LinkedList;
import java.util.List;

/**
 * Identifies all primitive elements in a data element. Stores them in a
 * {@link List} that can be retrieved with
 * {@link PrimitiveElementGetter#getPrimitiveElements()}.
 * 
 */
public class PrimitiveElementGetter {

    /**
     * The elements type
     */
    private static enum ElementType {
        /**
         * used for a {@link Record}
         */
        RECORD("->%1$s", "%1$s.%2$s"),
        
        /**
         * used for an {@link Array}
         */
        ARRAY("[%1$sU]", "%1$s[%2$sU]");

        /**
         * The top format has no parent part, so direct children of the root become "->x" for
         * records and "[3U]" for arrays.
         */
        private final String topElementNameFormat;
        private final String subElementNameFormat;

        /**
         * Constructor
         * 
         * @param topelementNameFormat - the format for the top element (e.g.
         *            "->%1$s")
         * @param subelementNameFormat - the format for the sub element (e.g
         *            "%1$s.%2$s" or "%1$s[%2$sU]")
         */
        private ElementType(String topelementNameFormat, String subelementNameFormat) {
            topElementNameFormat = topelementNameFormat;
            subElementNameFormat = subelementNameFormat;
        }

        /**
         * in case <code>fullQualifiedParentName</code> <code>== null</code> it
         * uses <code>topElementNameFormat</code> to format the fully qualified
         * called <code>subElementLocalName</code>,<br/>
         * in any other case it uses <code>subElementNameFormat</code>
         * 
         * 
         * @param fullQualifiedParentName - the fully qualified parent name
         * @param subElementLocalName - the local name of the sub element
         * @return the fully qualified sub element name
         */
        public String format(String fullQualifiedParentName, String subElementLocalName) {
            // A null parent means the element is a direct child of the root. For example, member
            // "len" of the root record gives "->len", and its member "hi" then gives "->len.hi".
            if (fullQualifiedParentName == null) {
                return String.format(topElementNameFormat, subElementLocalName);
            }
            return String.format(subElementNameFormat, fullQualifiedParentName,
                    subElementLocalName);
        }
    }

    /**
     * The constructor fills this list completely, in depth-first order of the element tree.
     * getPrimitiveElements returns this same list, not a copy.
     */
    private final List<Pair<String, PrimitiveDataElement>> result =
            new LinkedList<Pair<String, PrimitiveDataElement>>();

    /**
     * constructor
     * 
     * @param top - the base data element
     */
    public PrimitiveElementGetter(final AbstractDataElement top) {

       // The root visitor has neither prefix nor type. That works because the root's local name is
       // null, so getFullName returns null before type is used. A primitive root is therefore
       // stored with a null name.
       Implementation impl = new Implementation();
       impl.addElement(top);
    }

    /**
     * @return the found primitive elements
     */
    public List<Pair<String, PrimitiveDataElement>> getPrimitiveElements() {
        return result;
    }

    private class Implementation implements IDataElementVisitor<Void> {

        private final String prefix;
        private final ElementType type;
        /**
         * addElement sets this before each accept, so one visitor serves all siblings in turn.
         * Children get their own visitor, so recursion does not overwrite it.
         */
        private String localName;

        public Implementation() {
            this(null, null);
        }

        private Implementation(String prefix, ElementType type) {
            this.prefix = prefix;
            this.type = type;
        }

        private void addElement(String name, AbstractDataElement element) {
            Assert.assertNotNull("element", element);
            localName = name;
            element.accept(this);
        }

        public void addElement(AbstractDataElement element) {
            addElement(null, element);
        }

        public Void visit(Array element) {
            // Array indices become unsigned C literals, e.g. index 3 under "->buf" gives
            // "->buf[3U]".
            Implementation impl = new Implementation(getFullName(), ElementType.ARRAY);
            for (Pair<Long, AbstractDataElement> e : element.getElements()) {
                impl.addElement(e.getFirst().toString(), e.getLast());
            }
            return null;
        }

        /**
         * References and null elements add nothing to the result.
         */
        public Void visit(DataReference element) {
            return null;
        }

        public Void visit(NullDataElement element) {
            return null;
        }

        public Void visit(PrimitiveDataElement element) {
            result.add(new Pair<String, PrimitiveDataElement>(getFullName(), element));
            return null;
        }

        public Void visit(Record element) {
            Implementation impl = new Implementation(getFullName(), ElementType.RECORD);
            for (Pair<String, AbstractDataElement> e : element.getElements()) {
                impl.addElement(e.getFirst(), e.getLast());
            }
            return null;
        }

        private String getFullName() {
            if (localName == null) {
                return null;
            }
            return type.format(prefix, localName);
        }
    }
}
