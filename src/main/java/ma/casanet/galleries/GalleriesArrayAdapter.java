/*
 * Renders each category label into a row inflated from enimagerowlayout. Recycled rows are reused
 * through a ViewHolder stored in the view's tag, so findViewById runs only when a row is first
 * inflated. getView reads labels by position from its own items array, which the constructor sets
 * together with the Activity used to obtain the layout inflater.
 */
package ma.casanet.galleries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ma.casanet.MenaraInfos2.R;

public class GalleriesArrayAdapter  extends ArrayAdapter<String> {
    private Activity activity;
    private String[] items;
    public GalleriesArrayAdapter(Activity activity, int textViewResourceId,String[] items) {
        super(activity, textViewResourceId, items);
        this.setActivity(activity);
        this.setItems(items);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        final String entry = items[position];

        ViewHolder  viewHolder;
        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.enimagerowlayout, null);
            viewHolder = new ViewHolder();
            viewHolder.articleTitleTextView = (TextView) v.findViewById(R.id.enimagerid);


            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // A null entry, or a row layout without enimagerid, skips setText. A recycled row then
        // keeps the label it showed before.
        if (entry != null && viewHolder.articleTitleTextView != null) {
            viewHolder.articleTitleTextView.setText(items[position] );


        }
        return v;
    }
    static class ViewHolder {
        public TextView articleTitleTextView;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public String[] getItems() {
        return items;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
