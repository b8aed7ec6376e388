// Stand-in for an internal of the fragment library (its obfuscated name kept), which no registry
// here serves: a controller's lists of callbacks and an operation waiting on its effects.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class P_2 {

    public final List<b_2> b = new ArrayList<>();
    public final List<b_2> c = new ArrayList<>();

    public static class b_2 {
    }

    public static class c_2 {

        // the effects this operation still waits on
        public final Set<e_2.g_2> a = new HashSet<>();

        // completes the effect: the operation stops waiting on it
        public void c(final e_2.g_2 effect) {
            a.remove(effect);
        }

    }

}
