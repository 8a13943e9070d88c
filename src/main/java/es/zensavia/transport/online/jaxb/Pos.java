/*
 * XML-bound item with a name and a list of values, mapped by field.
 */
package es.zensavia.transport.online.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Pos {

    private String name;
    /**
     * Each string becomes a repeated values element.
     */
    private List<String> values;

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
