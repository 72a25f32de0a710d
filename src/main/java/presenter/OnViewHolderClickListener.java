/*
 * Callback given the clicked view and the item bound to it.
 */
package presenter;

import android.view.View;

public interface OnViewHolderClickListener<T> {
    void onViewHolderClick(View view, T data);
}
