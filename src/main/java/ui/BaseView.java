/*
 * Gives a view's context, arguments bundle and the activity's fragment manager.
 */
package ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public interface BaseView {
    Context getContext();

    Bundle getBundle();

    FragmentManager getActivityFragmentManager();
}
