/*
 * Runs one library job chosen by the first command-line argument and prints whatever it returns.
 * main hands every argument to run, which drops the job word and reads the remaining values by
 * position. A missing value surfaces as an ArrayIndexOutOfBoundsException, which main prints like
 * any other failure. The load and reply jobs look up a factory by key and build a fresh instance
 * for each call; the other jobs call static helpers or shared singletons directly.
 */
package es.zensavia.transport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import es.zensavia.transport.a.Fetcher;
import es.zensavia.transport.a.a.a.a.AckFilterLoader;
import es.zensavia.transport.a.a.a.a.CuckooFilterLoader;
import es.zensavia.transport.a.a.a.a.FilterHandler;
import es.zensavia.transport.a.a.a.a.FilterImporter;
import es.zensavia.transport.a.a.a.a.XmlFileHandler;
import es.zensavia.transport.f.Checker;

/**
 * Runs one job of the library on the files or values given: {@code java -jar transport.jar JOB ARGS...}.
 */
public final class Example {
    /**
     * Map.of rejects duplicate keys when the class initialises. A key absent from the map makes
     * get return null, so the following get() fails with a NullPointerException.
     */
    private static final Map<String, Supplier<es.zensavia.transport.a.a.a.a.m>> LOADERS = Map.of(
            "d", FilterHandler::new, "f", CuckooFilterLoader::new, "n", es.zensavia.transport.a.a.a.a.k::new,
            "q", es.zensavia.transport.a.a.a.a.l::new, "aD", es.zensavia.transport.a.a.a.a.n::new,
            "aG", es.zensavia.transport.a.a.a.a.o::new, "aT", AckFilterLoader::new);
    /**
     * Keys such as d and f also appear in LOADERS but name other types here; the job word alone
     * decides which map is searched.
     */
    private static final Map<String, Supplier<es.zensavia.transport.a.a.a.a.b>> HANDLERS = Map.of(
            "a", es.zensavia.transport.a.a.a.a.a::new, "d", es.zensavia.transport.a.a.a.a.d::new,
            "e", es.zensavia.transport.a.a.a.a.e::new, "f", es.zensavia.transport.a.a.a.a.f::new,
            "g", es.zensavia.transport.a.a.a.a.g::new, "XmlFileHandler", XmlFileHandler::new,
            "FilterImporter", FilterImporter::new);

    private Example() {
    }

    public static void main(String[] args) {
        // Any Throwable, errors included, is reduced to one printed line of class name and
        // message, and main then returns normally.
        try {
            System.out.println(run(args));
        } catch (Throwable t) {
            System.out.println(t.getClass().getName() + ": " + t.getMessage());
        }
    }

    static Object run(String... args) throws Exception {
        // With no arguments at all, copyOfRange(args, 1, 0) throws IllegalArgumentException before
        // args[0] is read.
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        switch (args[0]) {
        case "load":
            // The file's last path element becomes the incoming name: load aT /tmp/acks.xml calls
            // the ack loader with the name acks.xml.
            LOADERS.get(rest[0]).get().a(new File(rest[1]), new File(rest[1]).getName());
            return "loaded";
        case "reply":
            HANDLERS.get(rest[0]).get().a(new File(rest[1]), rest[2]);
            return "applied";
        case "filter":
            // A second value is passed through k.valueOf and the file is read as a stream; with
            // only the path, the File overload of the parser is used instead.
            return rest.length > 1
                    ? es.zensavia.transport.a.d.buildFilter(es.zensavia.transport.util.k.a(Files.newInputStream(new File(rest[0]).toPath())), k.valueOf(rest[1]))
                    : es.zensavia.transport.a.d.buildFilter(es.zensavia.transport.util.k.a(new File(rest[0])));
        case "validate":
            org.w3c.dom.Document document = es.zensavia.transport.util.k.a(Files.newInputStream(new File(rest[0]).toPath()));
            // The second value is optional; if it is absent or anything other than a
            // case-insensitive true, false is passed.
            s.a(document, rest.length > 1 && Boolean.parseBoolean(rest[1]));
            s.a(document);
            return "valid";
        case "rules":
            // Needs seven values after the job name, all placed in one h.i, which is wrapped with
            // a null first part and 0.
            new d().a(new es.zensavia.transport.h.n(null,
                    Collections.singleton(new es.zensavia.transport.h.i(rest[0], rest[1], rest[2], rest[3], rest[4], rest[5], rest[6])), 0));
            return "valid";
        case "items":
            new b_2().a(new es.zensavia.transport.h.n(
                    Collections.singleton(new es.zensavia.transport.h.c(rest[0], rest[1], rest[2])), null, 0));
            return "valid";
        case "digits":
            return new d().a(rest[0]);
        case "taxid":
            return new d().b(rest[0]);
        case "amount":
            return s.c(rest[0]);
        case "listings":
            return s.a();
        case "fetch":
            return Fetcher.getInstance().fetch(rest[0]);
        case "online":
            boolean supported = es.zensavia.transport.online.b.a(rest[0]);
            // The file and the two further values are read only when rest[0] is reported as
            // supported, so an unsupported key needs no more arguments.
            return supported ? new es.zensavia.transport.online.b(new File(rest[1]), rest[0], rest[2], rest[3]).a() : "unsupported";
        case "licence":
            Checker checker = Checker.getInstance();
            if (rest.length > 0) {
                // The optional file is read whole and decoded as UTF-8 before it is given to the
                // shared checker.
                checker.loadFrom(new String(Files.readAllBytes(new File(rest[0]).toPath()), StandardCharsets.UTF_8));
            }
            return "active " + checker.isActive() + ", token " + checker.getToken() + ", registered " + Checker.isRegistered()
                    + ", needs refresh " + checker.needsRefresh() + ", needs activation " + checker.needsActivation();
        case "report":
            Checker.getInstance().sendReport();
            return "sent";
        default:
            throw new IllegalArgumentException("unknown job " + args[0]);
        }
    }
}
