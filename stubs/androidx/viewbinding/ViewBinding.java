// Stand-in for androidx.viewbinding (served only by Google's repository, not Maven Central): the one
// interface the served PermissionX 1.6.1 dialogs implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
