/*
 * Settings loaded once into one shared Properties object, with typed getters that fall back to the
 * caller's default. The instance is built when the class initialises, so a load failure surfaces
 * on first use of the class.
 */
package es.zensavia.transport.b;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings: read once from {@code transport.properties} on the class path, or from the file that the
 * system property {@code transport.settings} names.
 */
public final class a {
    private static final a INSTANCE = new a();
    private final Properties properties = new Properties();

    private a() {
        // The system property overrides the class-path file. A missing named file throws
        // FileNotFoundException, which is wrapped below.
        String file = System.getProperty("transport.settings");
        try (InputStream in = file != null ? new FileInputStream(file)
                : a.class.getResourceAsStream("/transport.properties")) {
            // If the resource is absent, the properties stay empty and every lookup returns its
            // default.
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static a b() {
        return INSTANCE;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public String a(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public int a(String key, int defaultValue) {
        try {
            // A missing key becomes "", which fails to parse and yields the default. " 42 " trims
            // to 42, while "4x" gives the default.
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean a(String key, boolean defaultValue) {
        String value = properties.getProperty(key, "").trim();
        // Case is ignored: "TRUE" gives true and "False" gives false. Anything else, such as "yes"
        // or a missing key, gives defaultValue.
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && defaultValue);
    }
}
