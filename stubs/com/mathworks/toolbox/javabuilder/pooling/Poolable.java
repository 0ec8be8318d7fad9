// Stand-in for the MATLAB Runtime's javabuilder library: the base of a component's RMI interface.
package com.mathworks.toolbox.javabuilder.pooling;

public interface Poolable extends java.rmi.Remote {
}
