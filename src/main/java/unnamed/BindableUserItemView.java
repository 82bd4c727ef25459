/*
 * A user row view that can also be given a ChatEventListener presenter.
 */
package unnamed;

public interface BindableUserItemView extends UserItemView {

    void bindPresenter(ChatEventListener presenter);

}
