package ma.casanet.AdaptersubClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.handlerexploit.prime.widgets.RemoteImageView;

import java.util.ArrayList;

import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.DataManager;
import ma.casanet.bitmapfactory.ImageLoader;

public class RequestLieResultAdapterSubClass extends ArrayAdapter<ArticleData>{

    private Context context;

    private DataManager dataManager;
    private ArrayList<ArticleData> items;
    public ImageLoader imageManager;
    private Activity activity;

    public RequestLieResultAdapterSubClass(Activity a, int textViewResourceId,ArrayList<ArticleData> objects) {
        super(a, textViewResourceId, objects);
        items = objects;

        activity = a;
        imageManager =  new ImageLoader(activity.getApplicationContext());
    }

    static class ViewHolder {
        public TextView articleDateTextView;
        public TextView articleTitleTextView;
        public TextView articleDescriptionTextView;
        public RemoteImageView articleImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        View rowView = convertView;
        ViewHolder holder;
        dataManager = DataManager.sharedInstance();

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (dataManager.isFromLie() && dataManager.isFromArabe())
                rowView = inflater.inflate(R.layout.articlerowliearabe, null);
            else if (dataManager.isFromLie())
                rowView = inflater.inflate(R.layout.articlerowlie, null);

            // Creates a ViewHolder and stores a reference to the title view
            // we want to bind data to.
            holder = new ViewHolder();

            if (dataManager.isFromLie())
                holder.articleTitleTextView = (TextView) rowView.findViewById(R.id.atitle);

            rowView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) rowView.getTag();
        }

        // Retrieve the item with its position and fill the views

        ArticleData item = items.get(position);
        if (item != null) {
            if (holder.articleTitleTextView != null) {
                holder.articleTitleTextView.setText(item.get_titre());
            }
        }

        return rowView;
    }
}
