// Stand-in for the MATLAB Runtime's javabuilder library: serves a component to RMI clients.
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteProxy {
    /**
     * Exports a remoteInterface whose calls go to impl's public method of the same name and
     * parameter types; a failure inside impl reaches the client as a RemoteException.
     * @return the stub to bind in a registry
     */
    public static <T extends Remote> T newProxyFor(Object impl, Class<T> remoteInterface) throws RemoteException {
        Object proxy = Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class<?>[] { remoteInterface },
            (self, method, args) -> {
                try {
                    return impl.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(impl, args);
                } catch (InvocationTargetException e) {
                    throw new RemoteException(e.getCause().getMessage());
                }
            });
        return remoteInterface.cast(UnicastRemoteObject.exportObject(remoteInterface.cast(proxy), 0));
    }
}
