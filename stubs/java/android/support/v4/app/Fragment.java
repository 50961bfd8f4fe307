// Stand-in for the support library v4, which is not served here: Glide's with(...) overloads name
// it, so javac needs the type.
package android.support.v4.app;

public class Fragment {
}
