/*
 * Routes the standard Object methods and the program entry point to functions held in private Vars
 * of the alterex.core namespace. The static initializer loads that namespace, and each override
 * then reads its Var: a bound, non-null value is invoked as a function with this instance,
 * otherwise the Object implementation runs. main has no fallback.
 */
package alterex;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class core {
    /**
     * Field initializers run before the static block, so each Var exists but may still be unbound.
     */
    private static final Var mainVar = Var.internPrivate("alterex.core", "-main");
    private static final Var equalsVar = Var.internPrivate("alterex.core", "-equals");
    private static final Var toStringVar = Var.internPrivate("alterex.core", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("alterex.core", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("alterex.core", "-clone");

    static {
        // Loads the alterex.core namespace before any instance exists, so the Vars above can be
        // bound; until then every override falls back to Object behaviour.
        try {
            Util.loadWithClass("/alterex/core", core.class);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean equals(Object other) {
        Object fn = equalsVar.isBound() ? equalsVar.get() : null;
        // The function must return a Boolean; another type fails the cast, and null fails on
        // unboxing.
        return (fn != null)
                ? ((Boolean)((IFn) fn).invoke(this, other)).booleanValue()
                : super.equals(other);
    }

    @Override
    public String toString() {
        Object fn = toStringVar.isBound() ? toStringVar.get() : null;
        return (fn != null)
                ? (String) ((IFn) fn).invoke(this)
                : super.toString();
    }

    @Override
    public int hashCode() {
        Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // intValue truncates wider results: a Long 4294967297 yields 1.
        return (fn != null)
                ? ((Number) ((IFn) fn).invoke(this)).intValue()
                : super.hashCode();
    }

    @Override
    public Object clone() {
        try {
            Object fn = cloneVar.isBound() ? cloneVar.get() : null;
            return (fn != null)
                    ? ((IFn) fn).invoke(this)
                    : super.clone();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void main(String[] args) {
        Object fn = mainVar.isBound() ? mainVar.get() : null;
        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("alterex.core/-main not defined");
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
