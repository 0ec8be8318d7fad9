/*
 * Serves one Class1 over Java RMI from a registry on a free loopback port and checks that a client
 * stub gives the same template as a separate local instance. It also checks that a missing sigma
 * input reaches the client as a RemoteException and that the served component refuses calls once
 * the client disposes it. The test owns the registry and the local instance and releases both at
 * the end.
 */
package WelviNia;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import org.junit.jupiter.api.Test;

class Class1RemoteTest {
    @Test
    void clientCallsAndDisposesTheServedComponent() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes before the registry is
        // created so the number is free for it again.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Registry server = LocateRegistry.createRegistry(port);
        Class1 local = new Class1();
        // The served component is a second Class1, so remote.dispose() below affects only it and
        // local still has to be disposed separately.
        server.bind("WelviNia", RemoteProxy.newProxyFor(new Class1(), Class1Remote.class));

        Class1Remote remote = (Class1Remote) LocateRegistry.getRegistry("localhost", port).lookup("WelviNia");
        assertArrayEquals((double[][][]) local.WelviNia(1, 3, 1.0)[0], (double[][][]) remote.WelviNia(1, 3, 1.0)[0]);
        // The proxy rethrows the component's MWException as a RemoteException with the same
        // message, so the Octave error text can be matched here.
        RemoteException e = assertThrows(RemoteException.class, () -> remote.WelviNia(1, 3));
        assertTrue(e.getMessage().contains("'sigma' undefined"), e.getMessage());
        remote.dispose();
        assertThrows(RemoteException.class, () -> remote.WelviNia(1, 3, 1.0));
        local.dispose();
        // Forced unexport stops the registry accepting calls even if one is still in progress.
        UnicastRemoteObject.unexportObject(server, true);
    }
}
