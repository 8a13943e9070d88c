/*
 * Interface with one method that accepts a file and a name.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;

public interface b {
    void a(File file, String name);
}
