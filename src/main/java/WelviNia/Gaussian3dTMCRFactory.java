package WelviNia;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The <code>Gaussian3dTMCRFactory</code> class provides methods to create an MCR
 * instance in order to initialize and terminate the MATLAB Component Runtime
 * (MCR).
 */
public class Gaussian3dTMCRFactory
{
    /**
     * Component name
     */
    private static final String sComponentName = "WelviNia";

    /**
     * Component identifier
     */
    private static final String sComponentId = "Gaussian3dT_AB7E43F60709436E3C952E00BCC620A0";

    /**
     * Default options for MCR creation.
     */
    private static final MWComponentOptions sDefaultComponentOptions = 
        new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE,
                             new MWCtfClassLoaderSource(Gaussian3dTMCRFactory.class));
    
    /**
     * Constructor
     */
    private Gaussian3dTMCRFactory() {
        // Do not instantiate
    }

    /**
     * Creates an MCR instance using the specified options.
     * @param componentOptions MWComponentOptions - the options to be passed
     * to the MCR constructor. These options specify where to extract the
     * ctf and how to access it.
     * @return the MCR instance
     * @throws MWException MCR instance creation error.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // A null componentOptions throws NullPointerException here. When no archive source is set,
        // setCtfSource is called on a new options object rather than on the caller's.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            // Only the source falls back to the class-loader default; the caller's extract
            // location is kept.
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // Every runtime is bound to this component's name and identifier, with this class as the
        // lookup class.
        return MWMCR.newInstance(
            componentOptions, 
            Gaussian3dTMCRFactory.class, 
            sComponentName,
            sComponentId,
            new int[] { 9, 3, 0 });
    }

    /**
     * Creates an MCR instance using the default options.
     * @return the MCR instance
     * @throws MWException MCR instance creation error.
     */
    public static MWMCR newInstance() throws MWException
    {
        // The defaults extract to the cache and read the archive through this class's loader.
        return newInstance(sDefaultComponentOptions);
    }
}
