package es.zensavia.transport.online;

/**
 * The answer of an online check: its code and message.
 */
public class a {
    private final String a;
    private final String b;

    public a(String code, String message) {
        this.a = code;
        this.b = message;
    }

    public a(int code, String message) {
        this(String.valueOf(code), message);
    }

    @Override
    public String toString() {
        return a + " " + b;
    }
}
