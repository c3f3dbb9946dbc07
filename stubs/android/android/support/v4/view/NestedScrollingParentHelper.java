// Stand-in for the support library's NestedScrollingParentHelper (used by SmartRefreshLayout): the androidx helper.
package android.support.v4.view;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(android.view.ViewGroup viewGroup) { super(viewGroup); }
}
