// Stand-in for the MATLAB Runtime (not available here): unpacks a component's archive and runs its
// functions in GNU Octave (octave-cli), handing numeric results back as Java double arrays.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MWMCR {
    private final File fDirectory;
    private volatile boolean fDisposed;

    private MWMCR(File directory) {
        fDirectory = directory;
    }

    /** Unpacks the archive {@code <componentName>.ctf} from the options' source into their extract location. */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> lookupClass, String componentName,
                                    String componentId, int[] version) throws MWException {
        String location = options.getExtractLocation().getDirectory();
        File directory = location != null ? new File(location) : new File(System.getProperty("user.home"),
            ".mcr-" + version[0] + "." + version[1] + File.separator + componentId);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(componentName))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path target = new File(directory, entry.getName()).toPath();
                if (!entry.isDirectory()) {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new MWException("Cannot open the archive of " + componentName + ": " + e);
        }
        return new MWMCR(directory);
    }

    /** The inputs as the function takes them. */
    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature) {
        return Arrays.asList(rhs);
    }

    /** Calls the function with rhs as inputs and sets lhs.size() outputs into lhs. */
    public void invoke(List<Object> lhs, List<?> rhs, MWFunctionSignature signature) throws MWException {
        StringJoiner outputs = new StringJoiner(",");
        for (int i = 1; i <= lhs.size(); i++) {
            outputs.add("o" + i);
        }
        StringJoiner inputs = new StringJoiner(",", signature.name + "(", ");");
        for (Object value : rhs) {
            // Every Number, an int included, reaches Octave as a double in this stub, while
            // javabuilder turns a Java int into an int32 input.
            inputs.add(value instanceof Number
                ? Double.toString(((Number) value).doubleValue()) : quote(String.valueOf(value)));
        }
        Scanner results = new Scanner(run((lhs.isEmpty() ? "" : "[" + outputs + "]=") + inputs
            + "\no={" + outputs + "};"));
        for (int i = 0; i < lhs.size(); i++) {
            int[] dims = new int[results.nextInt()];
            int count = 1;
            for (int d = 0; d < dims.length; d++) {
                count *= dims[d] = results.nextInt();
            }
            Object array = Array.newInstance(double.class, dims);
            for (int k = 0; k < count; k++) {
                Object row = array;
                int rest = k;
                for (int d = 0; d < dims.length - 1; rest /= dims[d++]) {
                    row = Array.get(row, rest % dims[d]);
                }
                ((double[]) row)[rest] = Double.parseDouble(results.next());
            }
            // Each output is set as a plain Java double array, whereas javabuilder components
            // return MWArray objects such as MWNumericArray, which the caller converts.
            lhs.set(i, array);
        }
    }

    /** Calls the function with the command-line strings as char inputs, showing what it displays. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        StringJoiner inputs = new StringJoiner(",", signature.name + "(", ")");
        for (String arg : args) {
            inputs.add(quote(arg));
        }
        run(inputs + "\no={};");
    }

    /**
     * Disposing here only sets a flag that makes later calls throw and releases nothing, unlike
     * the MATLAB Runtime.
     */
    public void dispose() {
        fDisposed = true;
    }

    private static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    /** Runs the call in octave-cli; its outputs o are written to a file as ndims, size, values. */
    private String run(String call) throws MWException {
        if (fDisposed) {
            throw new MWException("The runtime has been disposed");
        }
        try {
            Path out = Files.createTempFile("mcr", ".out");
            String script = "addpath(" + quote(fDirectory.getPath()) + ");\nf=fopen(" + quote(out.toString())
                + ",'w');\ntry\n" + call + "\nfor i=1:numel(o), x=double(o{i});"
                + " fprintf(f,'%d ',ndims(x),size(x)); fprintf(f,'%.17g ',x); end\n"
                + "catch e\nfprintf(f,'error: %s',e.message);\nend\nfclose(f);";
            // Each call starts a fresh octave-cli process on the unpacked files and reads the
            // results back as text, whereas the MATLAB Runtime runs the component's code without
            // Octave.
            Process octave = new ProcessBuilder("octave-cli", "-q", "-f", "--eval", script)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (InputStream shown = octave.getInputStream()) {
                shown.transferTo(System.out);
            }
            int status = octave.waitFor();
            String results = Files.readString(out);
            Files.delete(out);
            if (results.startsWith("error: ")) {
                throw new MWException(results.substring(7));
            }
            if (status != 0) {
                throw new MWException("octave-cli exited with status " + status);
            }
            return results;
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }
}
