/*
 * Tests that core's static main and its Object methods reach the matching vars in the alterex.core
 * namespace, and fall back or fail when those vars are unbound, restoring each var afterwards.
 */
package alterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class CoreTest {
    @Test
    public void mainPrintsItsArgumentsOrFailsWithoutMain() {
        StringWriter out = new StringWriter();
        // Binding the output var to the StringWriter captures what main prints; the pop sits in
        // finally so the binding never leaks past this test.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"eth0", "up", "1500"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("eth0 up 1500\n", out.toString());

        Var main = RT.var("alterex.core", "-main");
        Object root = main.getRawRoot();
        // The saved root is put back in finally, so later tests still find -main defined.
        main.unbindRoot();
        try {
            assertEquals("alterex.core/-main not defined",
                    assertThrows(UnsupportedOperationException.class, () -> core.main(new String[0])).getMessage());
        } finally {
            main.bindRoot(root);
        }
    }

    @Test
    public void overridesFallBackToObjectOrReachTheirFunctions() {
        core c = new core();
        assertTrue(c.toString().startsWith("alterex.core@"));
        assertThrows(CloneNotSupportedException.class, c::clone);

        String[] names = {"-toString", "-equals", "-hashCode", "-clone"};
        try {
            // Defining the four functions at run time makes the same instance dispatch to them.
            RT.var("clojure.core", "load-string").invoke("(in-ns 'alterex.core)"
                    + " (defn -toString [_] \"custom\") (defn -equals [_ o] (= \"same\" o))"
                    + " (defn -hashCode [_] 0x100000007) (defn -clone [_] \"copy\")");
            assertEquals("custom", c.toString());
            assertTrue(c.equals("same"));
            assertFalse(c.equals(c));
            // 0x100000007 is beyond int range, and the expected 7 is its low 32 bits.
            assertEquals(7, c.hashCode());
            assertEquals("copy", c.clone());
        } finally {
            for (String name : names) {
                // Unbinding brings back the fallback behavior checked at the start of this test.
                RT.var("alterex.core", name).unbindRoot();
            }
        }
    }
}
