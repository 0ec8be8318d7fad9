package WelviNia;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class1 is a Java interface to MATLAB functions in an MCR CTF archive.
 */
public class Class1 extends MWComponentInstance<Class1>
{
    /**
     * Keep track of all the component instances
     * so they can be disposed
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Signature of the WelviNia function
     */
    private static final MWFunctionSignature sWelviNiaSignature =
        new MWFunctionSignature(1, false, "WelviNia", 2, false);

    /**
     * Internal constructor
     */
    private Class1(final MWMCR baseMCR) throws MWException
    {
        super(baseMCR);
        // The instance is registered under the class lock, the same lock dispose and
        // disposeAllInstances use, so disposeAllInstances can reach every live instance.
        synchronized(Class1.class) {
            sInstances.add(this);
        }
    }


    /**
     * Constructs a new instance of the Class1 component.
     * @throws MWException An error has occurred during the function call.
     */
    public Class1() throws MWException {
        // With default options the archive is extracted to the cache and read through this
        // package's class loader.
        this(Gaussian3dTMCRFactory.newInstance());
    }

    /**
     * One directory serves both as the extraction target and as the place the archive is read
     * from.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(
                                         new MWCtfExtractLocation(
                                             path),
                                             new MWCtfDirectorySource(path));
    }
    /**
     * @param pathToComponent Path to component directory.
     * @throws MWException An error has occurred during the function call.
     */
    public Class1(final String pathToComponent) throws MWException {
        this(Gaussian3dTMCRFactory.newInstance(getPathToComponentOptions(pathToComponent)));
    }

    /**
     * @param options MWComponentOptions.
     * @throws MWException An error has occurred during the function call.
     */
    public Class1(final MWComponentOptions options) throws MWException {
        this(Gaussian3dTMCRFactory.newInstance(options));
    }

    /** Frees native resources associated with this component instance */
    public void dispose() {
        // Removal runs in finally, so the instance leaves sInstances even when super.dispose
        // throws.
        try {
            super.dispose();
        } finally {
            synchronized(Class1.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * main routine
     * @param args
     */
    public static void main(String[] args)
    {
        try {
            // This runtime is not registered in sInstances, so disposeAllInstances never reaches
            // it.
            MWMCR mcr = Gaussian3dTMCRFactory.newInstance();
            mcr.runMain( sWelviNiaSignature, args);
            mcr.dispose();
        } catch (Throwable t) {
            // Every Throwable, errors included, is printed and swallowed, so main always returns
            // normally.
            t.printStackTrace();
        }
    }

    /**
     * Calls dispose method for each outstanding instance of this class.
     */
    public static void disposeAllInstances()
    {
        synchronized(Class1.class) {
            // dispose() removes the instance from sInstances, so iterate over a copy
            for (Disposable instance : new ArrayList<Disposable>(sInstances)) {
                // Class1.dispose takes the class lock again; Java monitors are reentrant, so this
                // does not deadlock.
                instance.dispose();
            }
            sInstances.clear();
        }
    }

    /**
     * Provides the interface for calling the <code>WelviNia</code>
     * MATLAB function where the user passes in a list
     * of inputs and provides a pre-allocated list of outputs
     * in which to store the MATLAB function return values.
     *
     * @param lhs List in which to place output
     *            arguments (i.e. left hand side arguments).
     *
     * @param rhs List containing input arguments
     *            (i.e. right hand side arguments).
     * @exception MWException An error has occurred during the function call.
     */
    public void WelviNia(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sWelviNiaSignature);
    }

    /**
     * Provides the interface for calling the <code>WelviNia</code>
     * MATLAB function where the user passes in an array
     * of inputs and provides a pre-allocated array of outputs
     * in which to store the MATLAB function return values.
     *
     * @param lhs Array in which to place output
     *            arguments (i.e. left hand side arguments).
     *
     * @param rhs Array containing input arguments
     *            (i.e. right hand side arguments).
     * @exception MWException An error has occurred during the function call.
     */
    public void WelviNia(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList gives a fixed-size list backed by lhs, so outputs written through the list
        // end up in the caller's array; a null lhs throws NullPointerException.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sWelviNiaSignature);
    }

    /*
     * Provides the standard interface for calling the <code>WelviNia</code>
     *  MATLAB function.
     *
     * This method will return an array of length nargout
     *
     * @param nargout Number of output arguments to return.
     * @param rhs The inputs to the MATLAB function.
     * @return Array of length nargout containing the function outputs. Outputs are returned as type Object.
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] WelviNia(int nargout, Object... rhs) throws MWException
    {
        // The array length fixes how many outputs come back; zero gives an empty array and a
        // negative value throws NegativeArraySizeException.
        Object[] lhs = new Object[nargout];
        // The list is a view over lhs, so the values written by invoke are what gets returned.
        fMCR.invoke(Arrays.asList(lhs), 
                  MWMCR.getRhsCompat(rhs, sWelviNiaSignature),
                  sWelviNiaSignature);
        return lhs;
    }
}
