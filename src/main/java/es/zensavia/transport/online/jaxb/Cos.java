/*
 * XML-bound root object. With field access, JAXB reads and writes the private fields directly, so
 * each field maps to an element of the same name. The only accessors are setters, which fill the
 * object before marshalling.
 */
package es.zensavia.transport.online.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Cos {

    private String token;
    private String version;
    private String code;
    private String alias;
    private String source;
    /**
     * Each Pos in the list becomes a repeated pos element. A null list writes no pos elements.
     */
    private List<Pos> pos;

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPos(List<Pos> pos) {
        this.pos = pos;
    }
}
