/*
 * A dialog fragment that shows category pages as tabs over a view pager, with a progress bar until
 * items arrive. It finds its MarketPresenter by a uuid that survives recreation through saved
 * state, attaches to it on every resume and detaches when the view is destroyed. Network problems
 * open a message dialog offering retry, settings and cancel or exit. Retries go through a
 * Retryable that must be set beforehand, and returning from network settings also retries.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.concurrent.CopyOnWriteArrayList;

public class MarketFragment extends DialogFragment implements MarketView {
  private MarketPresenter presenter;

  private MarketPagerAdapter pagerAdapter;

  /**
   * Key for the presenter. onCreate restores it from the saved "UUID" entry so that a recreated
   * fragment finds the same presenter.
   */
  String uuid;

  private Retryable retryable;

  private TabLayout tabLayout;

  private ViewPager viewPager;

  private ProgressBar progressBar;

  @Override public void showItems(CopyOnWriteArrayList<CategoryItem> result) {
    // The tabs are linked after the adapter gets the new list, so each call rebuilds the tabs from
    // the current pages.
    pagerAdapter.setItems(result);
    tabLayout.setupWithViewPager(viewPager);
    progressBar.setVisibility(View.GONE);
  }

  public void setRetryable(Retryable retryable) {
    this.retryable = retryable;
  }

  @Override public void convert(CategoryItem data) {

  }

  public MarketFragment withUuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

  @Override public void showNetworkError() {
    // Both error dialogs use the tag "confirm". Here cancel only dismisses, retry calls the
    // Retryable, and the neutral button opens wireless settings.
    MessageDialog.create(
        getString(ResourceIds.string.error),
        getString(ResourceIds.string.server_connection_error),
        getString(ResourceIds.string.retry),
        getString(android.R.string.cancel),
        getString(ResourceIds.string.settings))
        .setListener(new MessageDialog.MessageListener() {
          @Override public void onPositive() {
            retryable.retry();
          }

          @Override public void onCancelled() {

          }

          @Override public void onNeutral() {
            openNetworkSettings();
          }
        }).showAllowingStateLoss(getFragmentManager(), "confirm");
  }

  @Override public void showNoNetwork() {
    // Unlike the server error, the second button here is Exit, which leaves through exit().
    MessageDialog.create(
        getString(ResourceIds.string.error),
        getString(ResourceIds.string.no_network_error),
        getString(ResourceIds.string.retry),
        getString(ResourceIds.string.exit),
        getString(ResourceIds.string.settings))
        .setListener(new MessageDialog.MessageListener() {
          @Override public void onPositive() {
            retryable.retry();
          }

          @Override public void onCancelled() {
            exit();
          }

          @Override public void onNeutral() {
            openNetworkSettings();
          }
        }).showAllowingStateLoss(getFragmentManager(), "confirm");
  }

  @Override public void convertBack(Integer data) {
    handleFailure(data);
  }

  public void handleFailure(Integer data) {
  }

  protected void openNetworkSettings() {
    // Request code 1010 must match the case in onActivityResult, which retries whatever result the
    // settings screen returns.
    startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1010);
  }

  protected void exit() {
    // Starts the activity class given by ResourceProvider with CLEAR_TOP, which closes activities
    // above an existing instance of it. The intent carries EXIT=true for that activity to read.
    Intent intent = new Intent(getContext(), ResourceProvider.INSTANCE.getActivityClass());
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("EXIT", true);
    startActivity(intent);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode 0 is RESULT_CANCELED. Those results go straight to super, except for request
    // 1010, since settings always return that code and any result from 1010 retries.
    if (resultCode == 0 && requestCode != 1010) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    switch (requestCode) {
      case 1010:
        retryable.retry();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance across configuration changes so its fields outlive activity recreation.
    setRetainInstance(true);
    // Fails at creation if the host activity is not an AppCompatActivity.
    try {
      AppCompatActivity parent = (AppCompatActivity) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must be AppCompatActivity");
    }
    if (savedInstanceState != null) {
      uuid = savedInstanceState.getString("UUID");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(ResourceIds.layout.fragment_market, container, false);
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // presenter is null if the view was never created.
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.detach(uuid);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // onViewCreated runs before onResume, so presenter is set here. attach runs on every resume,
    // while detach runs only when the view is destroyed.
    presenter.attach(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the uuid so that onCreate can recover it after recreation.
    outState.putString("UUID", uuid);
    super.onSaveInstanceState(outState);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // showItems needs the presenter, tabs, pager, progress bar and adapter, and all of them are
    // assigned here.
    presenter = MarketPresenter.forUuid(uuid);
    tabLayout = (TabLayout) view.findViewById(ResourceIds.id.tabs);
    viewPager = (ViewPager) view.findViewById(ResourceIds.id.pager);
    progressBar = (ProgressBar) view.findViewById(ResourceIds.id.progressBar);
    pagerAdapter = new MarketPagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
  }
}
