package es.zensavia.transport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * The store's context: the database named by the settings ({@code store.url}, by default an H2 file under
 * {@code ./data}), opened once, with the schema {@code schema.sql} applied. The stores are made from it.
 */
public final class j {
    private static j instance;
    private final String url;

    /** Reads one row of a result. */
    interface Row<T> {
        T read(ResultSet row) throws SQLException;
    }

    private j(String url) {
        this.url = url;
        try (InputStream in = j.class.getResourceAsStream("schema.sql");
                Connection connection = connect();
                Statement statement = connection.createStatement()) {
            for (String sql : IOUtils.toString(in, StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized j a() {
        if (instance == null) {
            instance = new j(es.zensavia.transport.b.a.b().a("store.url", "jdbc:h2:./data/transport"));
        }
        return instance;
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection(url);
    }

    private PreparedStatement prepare(Connection connection, String sql, int keys, Object... values)
            throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql, keys);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    /** Runs an insert, an update or a delete; returns the count of rows it changed. */
    public int update(String sql, Object... values) {
        try (Connection connection = connect();
                PreparedStatement statement = prepare(connection, sql, Statement.NO_GENERATED_KEYS, values)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs an insert; returns the generated id. */
    int insert(String sql, Object... values) {
        try (Connection connection = connect();
                PreparedStatement statement = prepare(connection, sql, Statement.RETURN_GENERATED_KEYS, values)) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    <T> List<T> query(String sql, Row<T> row, Object... values) {
        try (Connection connection = connect();
                PreparedStatement statement = prepare(connection, sql, Statement.NO_GENERATED_KEYS, values);
                ResultSet rows = statement.executeQuery()) {
            List<T> result = new ArrayList<>();
            while (rows.next()) {
                result.add(row.read(rows));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The placeholders of an IN list of that many values. */
    static String in(int count) {
        return String.join(",", java.util.Collections.nCopies(count, "?"));
    }
}
