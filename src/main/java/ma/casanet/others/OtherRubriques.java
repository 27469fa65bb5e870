/*
 * Shows one news section as a list and opens a tapped article. onCreate reads the section name and
 * feed URL from the launching Intent, hands the URL, a new Parser, the list view and the activity
 * to a Downloader and starts it, then listens for taps. onItemClick reads the ArticleData at the
 * tapped position, builds an HTML page from it, and passes that page, the section name and the
 * parser's article list to DescriptionActivity. reloadFeeds repeats the download with the same URL
 * and parser.
 */
package ma.casanet.others;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.Parser;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.description.DescriptionActivity;

public class OtherRubriques extends ListActivity implements AdapterView.OnItemClickListener {

	private TextView rubriqueTextView ;
	private ListView otherListView ;
	private Downloader downloader ; 
	private String rubrique ; 
	private Parser parser ;
	private String url ; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.otherslistview);
		
		setOtherListView ((ListView) findViewById(android.R.id.list));
		// Without extras nothing is set up: parser stays null, no download starts and the list
		// gets no click listener, so onItemClick is never reached.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// The parser is kept in a field so that onItemClick can later send its article list
			// along with the chosen article.
			parser = new Parser();
			rubriqueTextView= (TextView) findViewById(R.id.rubriqueid);
			setUrl(extras.getString("RubriqueURL"));
			setDownloader(new Downloader (getUrl(),parser,otherListView,this));
			// This call reads the downloader field assigned on the line above, so setDownloader
			// must run first.
			getDownloader().execute(downloader.getUrl());
			
			setRubrique(extras.getString("Rubrique"));
			rubriqueTextView.setText(getRubrique());
			
			otherListView.setOnItemClickListener(this);
		}
	}
	
	public void setOtherListView(ListView otherListView) {
		this.otherListView = otherListView;
	}

	public ListView getOtherListView() {
		return otherListView;
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public void setRubrique(String rubrique) {
		this.rubrique = rubrique;
	}

	public String getRubrique() {
		return rubrique;
	}

	/* on click listener of the list*/
	public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
		Intent i = new Intent (OtherRubriques.this,DescriptionActivity.class);
		
		/* HTML page shown by DescriptionActivity : title, date, source, image, body text
		 (tables removed) and a footer with the source */
		String corpsText = ((ArticleData)getOtherListView().getItemAtPosition(position)).get_corpstext().toString();
		// Removes every table from the body. (?s) lets a table span line breaks, and the lazy .*?
		// ends each match at the nearest closing tag, so "a<table x>1</table>b<table y>2</table>c"
		// becomes "abc" without losing the text between the tables.
		corpsText = corpsText.replaceAll("(?s)<table (.*?)</table>", "");
		// Title, date, source and image address are escaped with htmlEncode because they are plain
		// text, while corpsText goes in unescaped as markup. The image block is added only when
		// the image string is non-empty.
		String HTML = new String("<html><head></head><body align="+"\"justify\""+"><h3>"+
									 TextUtils.htmlEncode(((ArticleData)getOtherListView().getItemAtPosition(position)).get_titre().toString())+
									 "</h3>"+"<h4><span style=\"color: rgb(51, 153, 204);\">"+
									 TextUtils.htmlEncode(((ArticleData)getOtherListView().getItemAtPosition(position)).get_date().toString())+
									 "&nbsp;&nbsp;"+TextUtils.htmlEncode(((ArticleData)getOtherListView().getItemAtPosition(position)).get_source().toString())+
									 "</h4><p style=\"text-align: center;\"> </p>"+
									 (((ArticleData)getOtherListView().getItemAtPosition(position)).get_imageM().toString().length()>0?"<div align=\"center\"><img src=\""+
									 TextUtils.htmlEncode(((ArticleData)getOtherListView().getItemAtPosition(position)).get_imageM().toString())+
									 "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\"></div>":"")+
									 corpsText+
									 "<h4><span style=\"color: rgb(51, 153, 204);\">"+TextUtils.htmlEncode(((ArticleData)getOtherListView().getItemAtPosition(position)).get_source().toString())+
									 "</span></h4></body></html>");
		/*
		 * data will be sent to DescriptionActivity using Intent via Extras
		 */
		i.putExtra("corpsText",HTML);
		i.putExtra("rubrique",getRubrique());
		i.putExtra("freindlyURL", ((ArticleData)getOtherListView().getItemAtPosition(position)).get_freindUrl().toString());
		i.putExtra("title", ((ArticleData)getOtherListView().getItemAtPosition(position)).get_titre().toString());
		i.putExtra("AF","F");
		i.putExtra("articleID", ((ArticleData)getOtherListView().getItemAtPosition(position)).get_idArticle().toString());
		// index and List together give the tapped position and the full parsed list it belongs to.
		i.putExtra("index", position);
		i.putParcelableArrayListExtra("List", parser.getArrayList());
		startActivity(i);
	}

	/* refresh button */
	public void reloadFeeds(View view) {
		// Each refresh puts a new Downloader in the field, reusing the URL and parser from
		// onCreate.
		downloader =new Downloader (getUrl(),parser,getOtherListView(),this);
		downloader.execute(downloader.getUrl());

	}
	/* information button to information about application */
	public void showInfos (View view){

		// Only the information button opens AproposActivity; any other view routed here does
		// nothing.
		switch (view.getId()) {
		case R.id.infosbutton:
			Intent intent = new Intent (this,AproposActivity.class);
			startActivity(intent);
			break;

		}
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
}
