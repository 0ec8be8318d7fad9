package WelviNia;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Class1Remote is an interface to MATLAB functions in
 * an MCR CTF archive.
 */
public interface Class1Remote extends Poolable{

    
    /*
     * Provides the standard interface for calling the <code>WelviNia</code>
     *  MATLAB function.
     *
     * This method will return an array of length nargout
     *
     * @param nargout Number of output arguments to return.
     * @param rhs The inputs to the MATLAB function.
     * @return Array of length nargout containing the function outputs. Outputs are returned as type Object.
     * @exception RemoteException An error has occurred during the function call or 
     *                        in communication with the server.
     */
    public Object[] WelviNia(int nargout, Object... rhs) throws RemoteException;
    /**
     * Frees native resources associated with the remote server object.
     *
     * @exception RemoteException An error has occurred in communication with the server.
     */
    public void dispose() throws RemoteException;

}
