package es.zensavia.transport.e;

/**
 * Where the reports go, read from the settings.
 */
public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public String h() {
        return es.zensavia.transport.b.a.b().getString("report.destination");
    }
}
