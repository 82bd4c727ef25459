/*
 * Generic base adapter for spinners and lists that keeps its own copy of the items and inflates
 * one layout resource per row, so a subclass only has to fill a row view from an item in bindView.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSpinnerAdapter<T> extends BaseAdapter
{
    private List<T> items = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final int layoutResId;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        // A recycled view is reused as is, so bindView runs on every call and must reset every
        // field it shows.
        if(view == null)
            view = mInflater.inflate(layoutResId, viewGroup, false);

        bindView(view, getItem(i));

        return view;
    }

    protected abstract void bindView(View view, T item);

    public BaseSpinnerAdapter(Context context, int layoutId, List<T> items)
    {
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        mInflater = LayoutInflater.from(context);
        layoutResId = layoutId;
    }
}
