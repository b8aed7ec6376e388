// Stand-in for an internal of the fragment library (its obfuscated name kept), which no registry
// here serves: only the effect type that an operation waits on.
package androidx.fragment.app;

public class e_2 {

    public static class g_2 {
    }

}
