/*
 * Base fragment that creates its presenter on attach and forwards each lifecycle step to it. It
 * reports pause, resume, hidden and visibility changes to the analytics tracker and keeps its root
 * view across view recreations. The presenter is told of attach, create, create-view and
 * view-created before onActivityCreated calls init and onActivityCreate. As a result, init runs
 * after those callbacks rather than first, as it does in BaseActivity.
 */
package com.weltavan.android.baseapp.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import presenter.Presenter;

import ui.BaseView;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements BaseView {
    /**
     * This flag is static and on by default, so every subclass logs lifecycle steps unless it is
     * switched off.
     */
    public static boolean isDebug = true;

    @NonNull
    protected Context context;

    protected View rootView;

    protected P presenter;

    private void logLifecycle(String text) {
        if (isDebug) {
            Log.d("BaseFragment", text + ":" + ("time=" + System.currentTimeMillis()));
        }
    }

    @Nullable
    protected abstract P createPresenter();

    /**
     *  1. 在此进行数据的初始化，因为此时 bundle、view等还不会为空
     *  2. bundle 用bundle = getBundle() 来获取数据 获取值
     *  3. view 通过
     *      View view = LayoutInflater.from(inflater.getContext()).inflate(getLayout(), container, false);
     *      return view;
     *      方式进行创建
     */
    @NonNull
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public FragmentManager getActivityFragmentManager() {
        // Nested fragments go to the child manager, not to the host activity's manager.
        return getChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");
        // Caches the created view, which here is the same rootView returned from onCreateView.
        rootView = getView();
        if (presenter != null) {
            presenter.init();
            presenter.onActivityCreate();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A presenter kept from an earlier attach is reused. If createPresenter returns null,
        // every forwarding call in this class is skipped.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null)
            presenter.onAttach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        if (presenter != null)
            presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (presenter != null)
            presenter.onCreateView();
        logLifecycle("onCreateView");
        // createView runs only on the first onCreateView of this instance. Later calls return the
        // same view, so its state outlives view destruction.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        // 复用的 rootView 可能仍挂在旧的父布局上，先移除
        ViewParent vp = rootView.getParent();
        if (vp instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) vp;
            viewGroup.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        // The presenter hears of destruction before super.onDestroy, while onDestroyView and
        // onDetach tell it after their super calls.
        if (presenter != null)
            presenter.onDestory();
        super.onDestroy();
        logLifecycle("onDestory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null)
            presenter.onDestoryView();
        logLifecycle("onDestoryView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null)
            presenter.onDetach();
        logLifecycle("onDetach");
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logLifecycle("onLowMemory");
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
        if (presenter != null)
            presenter.onPause();

        FragmentTrackHelper.trackFragmentPause(this);

    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");
        if (presenter != null)
            presenter.onResume();

        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstnceState");
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null)
            presenter.onViewCreated();

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logLifecycle("setUserVisiableHint:" + isVisibleToUser + " isVisible:" + isVisible());
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Returns the context stored in onAttach. It is not cleared on detach, so it keeps the last
     * attached context.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Bundle getBundle() {
        // Never returns null: a fragment without arguments gets a new empty Bundle on each call.
        Bundle bundle = getArguments();
        if (bundle == null)
            bundle = new Bundle();
        return bundle;
    }
}
