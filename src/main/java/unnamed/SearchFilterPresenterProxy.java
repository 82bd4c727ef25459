/*
 * Lets the dialog keep one presenter reference while the real target is set, swapped or cleared
 * underneath it. A posted call whose target is null when it runs is dropped.
 */
package unnamed;

// Forwards every call to the current presenter on the worker thread
public class SearchFilterPresenterProxy implements SearchFilterPresenter {
    private SearchFilterPresenter presenter;

    @Override
    public void onPrimarySelected(final int position) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // The target is read when the task runs, not when it is posted, so a call queued
                // before release or destroy is dropped. Reading it once means the null check and
                // the call use the same reference.
                SearchFilterPresenter currentPresenter = SearchFilterPresenterProxy.this.presenter;
                if (currentPresenter != null) {
                    currentPresenter.onPrimarySelected(position);
                }
            }
        });
    }

    @Override
    public void onSecondarySelected(final int position) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                SearchFilterPresenter currentPresenter = SearchFilterPresenterProxy.this.presenter;
                if (currentPresenter != null) {
                    currentPresenter.onSecondarySelected(position);
                }
            }
        });
    }

    /**
     * The parameters are final so that the posted Runnable can capture them, and the settings
     * object is passed on as given.
     */
    @Override
    public void applyFilter(final SearchFilterSettings settings, final int languagePosition, final int countryPosition, final int cityPosition) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                SearchFilterPresenter currentPresenter = SearchFilterPresenterProxy.this.presenter;
                if (currentPresenter != null) {
                    currentPresenter.applyFilter(settings, languagePosition, countryPosition, cityPosition);
                }
            }
        });
    }

    public void setPresenter(SearchFilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clear() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                SearchFilterPresenter currentPresenter = SearchFilterPresenterProxy.this.presenter;
                if (currentPresenter != null) {
                    currentPresenter.clear();
                }
            }
        });
    }

    /**
     * Has the same effect as setPresenter(null): queued calls and later calls are dropped.
     */
    public void destroy() {
        this.presenter = null;
    }
}
