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

public class RequestResultAdapterSubClass extends ArrayAdapter<ArticleData>{

    private Context context;

    private DataManager dataManager;
    private ArrayList<ArticleData> items;
    public ImageLoader imageManager;
    private Activity activity;

    public RequestResultAdapterSubClass(Activity a, int textViewResourceId,ArrayList<ArticleData> objects) {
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
            if (dataManager.isFromArabe())
                rowView = inflater.inflate(R.layout.arabearticlerow, null);
            else
                rowView = inflater.inflate(R.layout.detailsviewlayout, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.articleDateTextView = (TextView) rowView.findViewById(R.id.dateArticle);

            holder.articleTitleTextView = (TextView) rowView.findViewById(R.id.atitle);
            holder.articleDescriptionTextView = (TextView) rowView.findViewById(R.id.adescription);

            holder.articleImage = (RemoteImageView) rowView.findViewById(R.id.aimage);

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
                if (!dataManager.isFromLie()) {
                    holder.articleDateTextView.setText(item.get_date());
                    // Descriptions longer than 125 characters are truncated
                    if (holder.articleDescriptionTextView != null && item.get_description() != null && !item.get_description().equals("") && item.get_description().length() > 125) {
                            holder.articleDescriptionTextView.setText(item.get_description().substring(0, 125) + "...");
                    } else if (holder.articleDescriptionTextView != null && item.get_description() != null && !item.get_description().equals("") && item.get_description().length() <= 125) {
                        holder.articleDescriptionTextView.setText(item.get_description());
                    }

                    holder.articleImage.setImageBitmap(null);
                    holder.articleImage.setImageURL(item.get_imageP().toString());
                    System.out.println(" \n \t Position " + position + "\t image" + item.get_imageP().toString() + "\n");
                }
            }
        }

        return rowView;
    }
}
