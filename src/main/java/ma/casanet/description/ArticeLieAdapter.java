/*
 * Shows related articles in articlerowlie rows: super.getView first fills atitle with each item's
 * toString(), and the override then replaces that text with the item's titre.
 */
package ma.casanet.description;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;

/**
 * Lists the titles of an article's related articles.
 */
public class ArticeLieAdapter extends ArrayAdapter<ArticleData> {

	public ArticeLieAdapter(Activity activity, ArrayList<ArticleData> articles) {
		super(activity, R.layout.articlerowlie, R.id.atitle, articles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.atitle)).setText(getItem(position).get_titre());
		return row;
	}
}
