// Stand-in for the MATLAB Runtime's javabuilder library: the folder the archive is unpacked into.
package com.mathworks.toolbox.javabuilder;

public class MWCtfExtractLocation {
    /** A cache folder under the user's home, named after the runtime version and the component id. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fDirectory;

    public MWCtfExtractLocation(String directory) {
        fDirectory = directory;
    }

    /** The folder, or null for the cache. */
    public String getDirectory() {
        return fDirectory;
    }
}
