/*
 * Base activity that drives a presenter through the activity lifecycle, runs view and data setup
 * once content is set, and finishes itself on any broadcast action it lists. onCreate registers
 * the close receiver, obtains the presenter and runs its creation callbacks in a fixed order.
 * Later lifecycle methods forward to the presenter when one exists. Setting the content runs, in
 * order: the bootstrap, action-bar setup, initView and initData.
 */
package com.weltavan.android.baseapp.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import permission.PermissionHelper;

import presenter.Presenter;

import ui.ActivityBootstrap;
import ui.ActivityView;
import ui.BaseView;

import java.util.List;

/**
 * initView、initData 在 setContentView 之后调用.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements ActivityView, BaseView {
    /**
     * This flag is static, so one switch turns lifecycle logging on or off for every activity. It
     * starts off.
     */
    public static boolean isDebug = false;
    protected P presenter;
    protected CloseActivityReceiver closeReceiver;
    private String tag = "BaseActivity";

    /**
     * Finishes the enclosing activity when a broadcast action equals an entry of
     * getReceiverActions. It is registered only in onCreate and unregistered in onDestroy.
     */
    class CloseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Log.d(tag, "CloseActivityReceiver:onReceive=" + intent.getAction());
            List<String> actions = getReceiverActions();
            if (actions != null && actions.size() > 0) {
                for (String action : actions) {
                    // Duplicate entries can match more than once, but the second match finds the
                    // activity already finishing and does not call finish again.
                    if (action.equals(intent.getAction())) {
                        try {
                            if (isActivityAlive(BaseActivity.this)) {
                                BaseActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public void register() {
            List<String> actions = getReceiverActions();
            IntentFilter intentFilter = new IntentFilter();
            if (actions != null && actions.size() > 0) {
                for (String action : actions) {
                    intentFilter.addAction(action);
                }
            }
            // The receiver is registered with this permission, so only senders holding it can
            // deliver the close broadcast.
            String permission = PermissionHelper.getDefaultPermission(BaseActivity.this);
            // Callers must have a non-empty action list. onCreate calls register only after
            // checking that one exists, which keeps actions.toString() from failing here.
            Log.d(tag, "CloseActivityReceiver register:action=" + actions.toString() + " permission=" + permission);
            BaseActivity.this.registerReceiver(this, intentFilter, permission, null);
        }

        public void unregister() {
            BaseActivity.this.unregisterReceiver(this);
        }
    }

    private void setupActionBar() {
        toolbarReplaceActionBar();

        onSetupComplete();
    }

    protected void onSetupComplete() {

    }

    public void toolbarReplaceActionBar() {

    }

    private void onContentReady() {
        ActivityBootstrap.onContentReady();
        setupActionBar();
        initView();
        initData();
    }

    /**
     * A null or non-Activity context counts as not finishing, so isActivityAlive reports it alive.
     */
    private static boolean isActivityFinishing(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    private static boolean isActivityAlive(Context context) {
        return !isActivityFinishing(context);
    }


    private void logLifecycle(String text) {
        if (isDebug) {
            Log.d(tag, text + ":" + ("time=" + System.currentTimeMillis()));
        }
    }

    @Override
    public Bundle getBundle() {
        // Never returns null: with no intent or no extras, an empty Bundle is returned.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle == null)
            bundle = new Bundle();
        return bundle;
    }

    /**
     * Returning null or an empty list skips the close receiver entirely. Subclasses list the
     * actions that should close them.
     */
    protected List<String> getReceiverActions() {
        return null;
    }

    /**
     * Every call resets the resources' configuration to the Configuration defaults, so values such
     * as the user's font scale become the default of 1. If the update throws, it is logged and the
     * resources are returned as they were.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        try {
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception ex) {
            Log.e(tag, "", ex);
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        List<String> actions = getReceiverActions();
        if (actions != null && actions.size() > 0) {
            closeReceiver = new CloseActivityReceiver();
            closeReceiver.register();
        }
        // An existing presenter is kept, so createPresenter runs only when none is set yet.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            // These callbacks run back to back, all after super.onCreate and before any content
            // view is set.
            presenter.init();
            presenter.onCreate();
            presenter.onAttach();
            presenter.onCreateView();
            presenter.onViewCreated();
            presenter.onActivityCreate();
        }
    }

    @Override
    protected void onDestroy() {
        logLifecycle("onDestory");
        // Unregistering pairs with the registration made in onCreate and is skipped when no
        // actions were listed.
        if (closeReceiver != null) {
            closeReceiver.unregister();
        }
        if (presenter != null) {
            presenter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logLifecycle("onNewIntent");
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as back and is consumed. Both paths report the item to
        // the analytics tracker.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        return handled;
    }

    @Override
    protected void onPause() {
        logLifecycle("onPause");
        // The presenter pauses before the activity does, while in onResume it resumes after the
        // activity does.
        if (presenter != null)
            presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        logLifecycle("onResume");
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState");

    }

    @Override
    protected void onStop() {
        logLifecycle("onStop");
        if (presenter != null)
            presenter.onStop();
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        logLifecycle("setContentView");
        super.setContentView(layoutResID);
        // Both setContentView overloads end in onContentReady, so a second call runs initView and
        // initData again.
        onContentReady();
    }


    @Override
    public void setContentView(View view) {
        logLifecycle("setContentView");
        super.setContentView(view);
        onContentReady();
    }

    protected abstract P createPresenter();

    @Override
    public abstract void initData();

    @Override
    public abstract void initView();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return getSupportFragmentManager();
    }
}
