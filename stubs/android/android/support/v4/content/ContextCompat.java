// Stand-in for the support library's ContextCompat (static helpers SmartRefreshLayout calls): androidx's ContextCompat.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {}
}
