package app.core;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML reply into a model: the children of the root element are the entries, named by
 * their tags. An element with child elements is an object; a tag that repeats is an array of its
 * elements; any other element gives its text.
 */
public class XmlModelParser extends AbstractParser {

    private XmlModelParser() {}

    public static Object parseXml(String xmlString, Class<? extends ParserDataModel> type) throws CodedException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlString))).getDocumentElement();
        } catch (Exception e) {
            throw new CodedException(63101, e);
        }
        XmlModelParser parser = new XmlModelParser();
        return parser.parse(type, parser.new ElementSource(root));
    }

    @Override
    protected boolean isArrayNode(Object obj) { return obj instanceof List; }

    @Override
    protected boolean isObjectNode(Object obj) {
        if (obj instanceof Element) {
            for (Node child = ((Element) obj).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected DataSource wrapObject(Object obj) { return new ElementSource((Element) obj); }

    @Override
    protected ParserArrayNode wrapArray(Object obj) {
        List<?> elements = (List<?>) obj;
        return new ParserArrayNode() {
            @Override
            public int size() { return elements.size(); }

            @Override
            public Object get(int index) { return leafText(elements.get(index)); }
        };
    }

    /** An element without child elements stands for its text. */
    private Object leafText(Object element) {
        return isObjectNode(element) ? element : ((Element) element).getTextContent();
    }

    private class ElementSource implements DataSource {
        private final Map<String, List<Element>> children = new LinkedHashMap<>();

        ElementSource(Element element) {
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String name = child.getNodeName();
                    if (!children.containsKey(name)) {
                        children.put(name, new ArrayList<>());
                    }
                    children.get(name).add((Element) child);
                }
            }
        }

        @Override
        public List<String> getKeys() {
            return new ArrayList<>(children.keySet());
        }

        @Override
        public Object getValue(String key) {
            List<Element> elements = children.get(key);
            if (elements == null) {
                return null;
            }
            return elements.size() > 1 ? elements : leafText(elements.get(0));
        }
    }
}
