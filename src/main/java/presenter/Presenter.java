package presenter;

/**
 * The lifecycle calls that BaseActivity and BaseFragment hand on to their presenter.
 */
public interface Presenter {
    /**
     * Every method must be implemented; none has a default.
     */
    void init();

    void onCreate();

    void onAttach();

    void onCreateView();

    void onViewCreated();

    void onActivityCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestoryView();

    void onDetach();

    void onDestory();
}
