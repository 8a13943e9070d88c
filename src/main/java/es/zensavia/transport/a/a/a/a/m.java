/*
 * Interface that takes a document either as XML bytes or as a file.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;

public interface m {
    void a(byte[] xml, String name);

    void a(File file, String name);
}
