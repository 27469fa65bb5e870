/*
 * Lists the linked articles of one ArticleData, using the listview layout and an ArticeLieAdapter
 * over that article's linked-articles array.
 */
package ma.casanet.description;

import android.app.ListActivity;
import android.os.Bundle;

import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;

public class MyListActivity extends ListActivity {
	
	ArticleData arti;

	/**
	 * @return the arti
	 */
	public ArticleData getArti() {
		return arti;
	}

	/**
	 * @param arti the arti to set
	 */
	public void setArti(ArticleData arti) {
		this.arti = arti;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// onCreate reads arti directly, so it has to be non-null by this point or the call fails.
		setListAdapter(new ArticeLieAdapter(this,arti.getArticlesLiesArray()));
	}
}
