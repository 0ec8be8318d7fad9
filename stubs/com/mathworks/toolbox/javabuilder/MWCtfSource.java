// Stand-in for the MATLAB Runtime's javabuilder library: where a component's archive is read from.
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

public interface MWCtfSource {
    /** Opens the archive {@code <componentName>.ctf}. */
    InputStream open(String componentName) throws IOException;
}
