/*
 * Checks a Class1 whose function takes a size and a sigma and returns a size-cubed array of
 * doubles. The tests cover the array's numeric properties, the list, array and varargs call forms,
 * where the archive is read and unpacked, the command-line entry point, disposal, and how function
 * errors surface as MWException. Each test creates and disposes its own instances, and the
 * @TempDir folder serves both as a component folder and as an extract location.
 */
package WelviNia;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Class1Test {
    @TempDir
    Path dir;

    @Test
    void templateIsNormalizedCentredAndSymmetric() throws MWException {
        Class1 component = new Class1();
        // The leading 1 asks for one output; 5 and 1.5 are the two inputs, giving a 5x5x5 array
        // whose centre is k[2][2][2].
        double[][][] k = (double[][][]) component.WelviNia(1, 5, 1.5)[0];
        component.dispose();
        double sum = 0;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                for (int l = 0; l < 5; l++) {
                    sum += k[i][j][l];
                    assertTrue(k[i][j][l] <= k[2][2][2]);
                    // Index 4 - i mirrors i about the centre index 2, so this checks symmetry
                    // along the first axis.
                    assertEquals(k[i][j][l], k[4 - i][j][l], 1e-15);
                    // Comparing k[i][j][l] with k[l][i][j] checks that a cyclic rotation of the
                    // three axes leaves every value unchanged.
                    assertEquals(k[i][j][l], k[l][i][j], 1e-15);
                }
            }
        }
        assertEquals(1, sum, 1e-12);
    }

    @Test
    void listAndArrayFormsFillTheCallersOutputs() throws MWException {
        Class1 component = new Class1();
        // The list form needs one pre-filled slot per wanted output, because results are written
        // with set into existing positions; the string "1" must give the same array as the number
        // 1.0 below.
        List<Object> lhs = new ArrayList<>(Arrays.asList((Object) null));
        component.WelviNia(lhs, Arrays.asList(3, "1"));
        Object[] lhsArray = new Object[1];
        component.WelviNia(lhsArray, new Object[] { 3, 1.0 });
        component.dispose();
        // For size 3, index [1][1][1] is the centre of the array.
        assertEquals(0.092261, ((double[][][]) lhs.get(0))[1][1][1], 1e-6);
        assertArrayEquals((double[][][]) lhs.get(0), (double[][][]) lhsArray[0]);
    }

    @Test
    void componentFolderHoldsTheArchive() throws Exception {
        // The folder has no WelviNia.ctf yet, so this constructor must fail.
        assertThrows(MWException.class, () -> new Class1(dir.toString()));
        try (InputStream archive = Class1.class.getResourceAsStream("WelviNia.ctf")) {
            Files.copy(archive, dir.resolve("WelviNia.ctf"));
        }
        // The folder constructor reads the copied archive and unpacks it into the same folder,
        // which is why WelviNia.m appears there.
        Class1 component = new Class1(dir.toString());
        assertTrue(Files.exists(dir.resolve("WelviNia.m")));
        assertEquals(1, component.WelviNia(1, 2, 1).length);
        component.dispose();
    }

    @Test
    void optionsWithoutSourceFallBackToTheClassLoaderArchive() throws MWException {
        // With a null source the archive beside Class1 on the class path is read, while the given
        // location receives the unpacked files.
        Class1 component = new Class1(new MWComponentOptions(new MWCtfExtractLocation(dir.toString()), null));
        assertTrue(Files.exists(dir.resolve("WelviNia.m")));
        // 0.125 is one eighth of the unit sum, the value checked at this cell of the 2x2x2 array.
        assertEquals(0.125, ((double[][][]) component.WelviNia(1, 2, 1)[0])[1][0][1], 1e-15);
        component.dispose();
    }

    @Test
    void mainShowsTheTemplateOrTheError() {
        // Both streams are restored in finally so that a failing call cannot leave later tests
        // writing into the buffers.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream shown = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true));
        System.setErr(new PrintStream(errors, true));
        try {
            Class1.main(new String[] { "3", "1" });
            // Without sigma, main must not throw; the MWException text is expected on System.err
            // instead.
            Class1.main(new String[] { "3" });
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(shown.toString().contains("0.092261"), shown.toString());
        assertTrue(errors.toString().contains("MWException: 'sigma' undefined"), errors.toString());
    }

    @Test
    void disposedComponentsRefuseCalls() throws MWException {
        Class1 one = new Class1();
        one.dispose();
        assertThrows(MWException.class, () -> one.WelviNia(1, 3, 1));
        Class1 two = new Class1();
        // disposeAllInstances must also reach an instance that was never disposed on its own.
        Class1.disposeAllInstances();
        assertThrows(MWException.class, () -> two.WelviNia(1, 3, 1));
    }

    @Test
    void octaveErrorsBecomeMWExceptions() throws MWException {
        Class1 component = new Class1();
        // Three inputs exceed the function's two, and Octave's own error text has to arrive inside
        // the MWException.
        MWException e = assertThrows(MWException.class, () -> component.WelviNia(1, 3, 1, 2));
        component.dispose();
        assertTrue(e.getMessage().contains("called with too many inputs"), e.getMessage());
    }
}
