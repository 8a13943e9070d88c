// Stand-in for ovx.xgg.jd, the protector's runtime InputStream wrapper: it hands the bytes on unchanged.
package ovx.xgg;

import java.io.FilterInputStream;
import java.io.InputStream;

public class jd extends FilterInputStream {
    public jd(InputStream in) {
        super(in);
    }
}
