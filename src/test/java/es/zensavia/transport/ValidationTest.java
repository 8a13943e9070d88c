/*
 * Tests the code rules of d, amount parsing in s.c, the restriction and item rules of d and b_2,
 * schema includes opened through ResourceResolver and the list count of s.a().
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collections;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

import es.zensavia.transport.h.c;
import es.zensavia.transport.h.i;
import es.zensavia.transport.h.n;

class ValidationTest {
    private final d rules = new d();

    @Test
    void checkDigitsAcceptGoodCodesAndRefuseBadOnes() {
        // The accepted codes carry valid GS1 check digits: for 400638133393 the weights 1 and 3
        // sum to 89, so the digit is 1 and a final 2 must fail; a letter throws rather than giving
        // false.
        assertTrue(rules.a("4006381333931"));
        assertTrue(rules.a("96385074"));
        assertFalse(rules.a("4006381333932"));
        assertThrows(IllegalArgumentException.class, () -> rules.a("40063813339X1"));
    }

    @Test
    void taxIdsCheckTheirControlDigits() {
        // The expected results match the Russian taxpayer-number control digits: 123456789 yields
        // 4, and 1234567890 yields 4 then 7, so 123456789040 has a wrong last digit and
        // 123456789007 a wrong eleventh.
        assertTrue(rules.b("1234567894"));
        assertFalse(rules.b("1234567890"));
        assertTrue(rules.b("123456789047"));
        assertFalse(rules.b("123456789040"));
        assertFalse(rules.b("123456789007"));
    }

    @Test
    void amountsParseToDecimalsAndRefuseText() throws ParseException {
        // assertEquals on BigDecimal compares scale too, so the parse must keep both decimals:
        // 1234.5 would not be equal.
        assertEquals(new BigDecimal("1234.50"), s.c("1234.50"));
        assertThrows(ParseException.class, () -> s.c("abc"));
    }

    /**
     * Builds an n with no item set and one i entry; the blank arguments and the trailing 0 are the
     * same in every call.
     */
    private static n restriction(String type, String name, String code, String price, String passengers) {
        return new n(null, Collections.singleton(new i(type, name, "", code, price, "", passengers)), 0);
    }

    private static n item(String name, String code) {
        return new n(Collections.singleton(new c(name, code, "")), null, 0);
    }

    @Test
    void restrictionRulesRefuseMissingEmptyAndRejectedSets() {
        assertThrows(IllegalArgumentException.class, () -> rules.a(new n(null, null, 0)));
        assertThrows(IllegalArgumentException.class, () -> rules.a(new n(null, Collections.emptySet(), 0)));
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> rules.a(restriction("", "name", "X1", "12.50", "2")));
        assertTrue(refused.getMessage().contains("X1"));
    }

    @Test
    void restrictionRulesCheckNamePassengersAndPrice() {
        // The padded " 0 " yields no cause, so it parses and is then refused, while "two" fails
        // with a NumberFormatException and an empty price with a ParseException.
        assertThrows(IllegalArgumentException.class, () -> rules.a(restriction("", null, "", "12.50", "2")));
        assertEquals(null, assertThrows(IllegalArgumentException.class,
                () -> rules.a(restriction("", "name", "", "12.50", " 0 "))).getCause());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> rules.a(restriction("", "name", "", "12.50", "two")))
                .getCause() instanceof NumberFormatException);
        assertTrue(assertThrows(IllegalArgumentException.class, () -> rules.a(restriction("", "name", "", "", "2")))
                .getCause() instanceof ParseException);
    }

    @Test
    void itemRulesRefuseMissingEmptyAndRejectedSets() {
        b_2 items = new b_2();
        assertThrows(IllegalArgumentException.class, () -> items.a(new n(null, null, 0)));
        assertThrows(IllegalArgumentException.class, () -> items.a(new n(Collections.emptySet(), null, 0)));
        // The item name X1 is expected in the message; a code "one" fails to parse, and an empty
        // name with code "1" is refused without a cause.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> items.a(item("X1", "1"))).getMessage()
                .contains("X1"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> items.a(item("", "one")))
                .getCause() instanceof ParseException);
        assertEquals(null, assertThrows(IllegalArgumentException.class, () -> items.a(item("", "1"))).getCause());
    }

    @Test
    void aSchemaOpensItsIncludesBesideIt() throws Exception {
        String schema = "xsd/main.xsd";
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // Cutting after the last '/' turns "xsd/main.xsd" into "xsd/", the folder where
        // include.xsd is looked up; n is written in full because the imported h.n takes that name.
        factory.setResourceResolver(new ResourceResolver(new es.zensavia.transport.n(schema.substring(0, schema.lastIndexOf('/') + 1)), (byte) 0));
        Validator validator = factory.newSchema(new StreamSource(new StringReader(
                "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:include schemaLocation='include.xsd'/></xs:schema>")))
                .newValidator();

        // The inline schema declares no element itself, so accepting 12 and refusing x shows that
        // the declaration came from include.xsd.
        validator.validate(new StreamSource(new StringReader("<included>12</included>")));
        assertThrows(SAXException.class, () -> validator.validate(new StreamSource(new StringReader("<included>x</included>"))));
    }

    @Test
    void listingsHaveOneListPerName() throws Exception {
        assertEquals(1, s.a().size());
    }
}
