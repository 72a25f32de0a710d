/*
 * An activity-backed view: sets up views and data and exposes its activity.
 */
package ui;

import android.app.Activity;

public interface ActivityView {
    void initView();

    void initData();

    Activity getActivity();
}
