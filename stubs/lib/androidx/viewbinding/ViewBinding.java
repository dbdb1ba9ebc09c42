// Stand-in for androidx.viewbinding.ViewBinding (view binding runtime), which no registry here
// serves. Only what the app's databinding classes use: the root view of the bound layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /**
     * The outermost view of the bound layout.
     */
    View getRoot();
}
