// Stand-in for the MATLAB Runtime's javabuilder library: something that frees its runtime.
package com.mathworks.toolbox.javabuilder;

public interface Disposable {
    void dispose();
}
