// Stand-in for androidx.viewbinding.ViewBindings (view binding runtime), which no registry here
// serves. Only findChildViewById, as the app's databinding classes call it.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Searches the descendants of rootView, depth first, for the first view with the given id. The
     * root itself is not matched. Returns null when rootView is no ViewGroup or nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup grupo = (ViewGroup) rootView;
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View hijo = grupo.getChildAt(i);
            if (hijo.getId() == id) {
                return (T) hijo;
            }
            T encontrado = findChildViewById(hijo, id);
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }
}
