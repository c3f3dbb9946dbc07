// Stand-in for the support library's ViewCompat (static helpers SmartRefreshLayout calls): androidx's ViewCompat.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {}
}
