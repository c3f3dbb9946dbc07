// Stand-in for the support library's NestedScrollingChildHelper (used by SmartRefreshLayout): the androidx helper.
package android.support.v4.view;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(android.view.View view) { super(view); }
}
