package unnamed;

/**
 * Filter dialog base: every view state the dialog is sent is shown through render.
 */
public abstract class BaseFragment<V extends SearchFilterViewState> extends SearchFilterDialogFragment {

    public abstract void render(V viewState);

    @Override
    @SuppressWarnings("unchecked")
    public void convert(SearchFilterViewState viewState) {
        render((V) viewState);
    }
}
