/*
 * Shows the articles of one news section, or of a related-article feed, as horizontally swipeable
 * pages, each holding a WebView with the article rendered as generated HTML above a list of that
 * article's related articles. onCreate picks the list from the intent extras and the shared
 * DataManager, reverses it when AF is "A" so paging runs right to left, builds one ScrollView page
 * per article in the HorizontalPager and renders only the start page. onScreenSwitched,
 * scrollRight and scrollLeft then render the page on screen and preload its neighbours. Navigation
 * state (articleList, actualIndex, actualScreen, currentArticle, the arrow buttons) lives in
 * static fields, so it is shared by every instance of the activity and is reloaded in onRestart.
 * The current article feeds the Facebook and e-mail share actions, a tapped related article starts
 * ArticleLieDownloader, and analytics hits are sent from the lifecycle hooks and on each page
 * change.
 */
package ma.casanet.description;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import ma.casanet.AdaptersubClass.RequestLieResultAdapterSubClass;
import ma.casanet.DownloadOperations.ArticleLieDownloader;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.ArticleDataList;
import ma.casanet.ParseOperations.ArticleLieParser;
import ma.casanet.ParseOperations.DataManager;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.utils.ExpandedListView;
import ma.casanet.utils.HorizontalPager;

/* Activité d'affichage de détail */

public class DescriptionActivity extends Activity implements AdListener, View.OnClickListener, AdapterView.OnItemClickListener

{
	
	/** Déclaration des variables d'instance **/

	public static ATTag attag = null ;

            /**
             * Pages in creation order: entry i is the ScrollView shown as pager screen i for
             * articleList.get(i), so the scroll and switch code reaches an article's WebView by
             * the same index.
             */
            private ArrayList<ScrollView> controllers;
            private ArticleData actualArticle;
	
	    private TextView tv;
	    /**
	     * Position in articleList of the page on screen; static, so it outlives an instance, and
	     * it is reset by onCreate and onScreenSwitched.
	     */
	    private static int actualIndex;
	    /**
	     * Pager screen last reported by onScreenSwitched, or the start index when the activity was
	     * not opened from a related article; onRestart and onItemClick read it.
	     */
	    private static int actualScreen;
	    private View theView;
	    private LinearLayout linearLayout;
	    private static HorizontalPager realViewSwitcher;
	
	    private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
		private static String SITEID = "YOUR_AT_SITE_ID";
		private static String SUBSITE = "3";
	
	    /**
	     * Start position in articleList after any Arabic reversal; for an Arabic section list it
	     * is size - index - 1, so it still points at the tapped article once the list is reversed.
	     */
	    private static int indexExtra;
	
	    private static ImageButton leftBtn;
	    private ArticleLieParser artLieParser;
	    private static ArticleData currentArticle; // variable permettant de sauvegarder l'article courant, évite de passer par le tab de listArticle
	
	    public static boolean fromArabe; // test permettant de savoir si l'on vient de fr/ou ar
	    private static ImageButton rightBtn;
	    private WebView webview;
	    private String titre;
	    private String freindlyURL;
	    /**
	     * Related articles of the page on screen; onItemClick indexes it with the tapped row
	     * position to get the id to download.
	     */
	    private static ArticleDataList actualArticleLieList;
	    /**
	     * Article on screen when a related row was tapped; onRestart makes it actualArticle again.
	     */
	    private static ArticleData parentArticle;
	    private TextView rubriqueTv;
	    public static String actualRubrique;
	    public static Context appContext;
	    private Bundle extras;
	    private String AF; // test request locale : Arabe / French
	    private static Context context;
	     /**
	      * The list the pager pages through, in display order (reversed when AF is "A"); every
	      * index used by the scroll and switch code is a position in it.
	      */
	     private static ArrayList<ArticleData> articleList;
	     /**
	      * The list onCreate settled on; onPause copies it back into articleList.
	      */
	     private static ArrayList<ArticleData> previousListArticle;
	     private static ArrayList<ArticleData> actualListArticle;
	     private static ListView actualListView; // contient la liste des articles liés à l'article affiché
	    /**
	     * Assigned from DataManager.sharedInstance() in onCreate and read by onRestart and
	     * onItemClick for section lists, the related feed and the connectivity flag.
	     */
	    public static DataManager dataManager;
	    private static ProgressDialog dialog;
	     /**
	      * Share text of title and node link; set in onCreate for the start article and rebuilt by
	      * getFacebookMsg on each post.
	      */
	     private static String MSG;
	     
	     
	     private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
	     /**
	      * The single permission requested when facebookConnector logs in, used for posting to the
	      * wall.
	      */
	     private static final String FACEBOOK_PERMISSION = "publish_stream";
	     private static DescriptionActivity descriptionActivity;
	     private FacebookConnector facebookConnector;
	     private static final String TAG = "FacebookSample";
	     /**
	      * Built during construction of the activity, which the framework does on the main thread,
	      * so runnables posted to it from the posting thread run where Toasts may be shown.
	      */
	     private final Handler mFacebookHandler = new Handler();
	     
	     /**
	      * Created once by loadPub; onReceiveAd compares the delivered ad against it by identity.
	      */
	     AdView adView ;
	     
	     
	     /**
	      * Hands every activity result, whatever its request code, to the Facebook authorize
	      * callback so that a login begun by facebookConnector.login() in postMessage can
	      * complete.
	      */
	     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	         
	         facebookConnector.getFacebook().authorizeCallback(requestCode,resultCode, data);
	     
	     }
	     // OnStart / OnStop
	    
	     
		@Override
		public void onStart()
		{
			super.onStart();
			// Each start opens a Flurry session, closed in onStop, and logs the detail-view event
			// plus a page view; the ATParams hit below reports the same page.
			FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("Affichage détail article");
			FlurryAgent.onPageView();
			/** Send a hit */
			ATParams atp = new ATParams();
			atp.setPage( "Android_Affichage  détail article" );
			atp.xt_sendTag();
		}
		
		
		 /**
		 * @see android.app.Activity#onStop()
		 */

		@Override
		public void onStop()
		{
			// Stop the session in order to calculate total time spent and end the session.
			FlurryAgent.onEndSession(this);
			// Send accumulated hits
			ATTag.sendNow( );
			super.onStop();
		}
		
		
	   
	    /**
	     * On pause the static articleList is set back to previousListArticle, the list this
	     * activity finished building in onCreate.
	     */
	    @Override
	    protected void onPause() { super.onPause();articleList = previousListArticle; }
	    
	    
	    
	    /**
	     * On return from another activity, restores the article saved by onItemClick, resets the
	     * arrow buttons from actualScreen and reloads articleList from DataManager for the current
	     * section and language. The section name is compared case-insensitively against one fixed
	     * label per section; with no match, articleList keeps the value set by onPause. In the
	     * Arabic branch the reloaded list is reversed so positions keep matching the right-to-left
	     * pager. The pages and their WebViews are not rebuilt here.
	     */
	    @Override
	    protected void onRestart() { super.onRestart(); actualArticle = parentArticle;
	  
	    // Bouton gauche (resp. droit) non visible si l'on est au premier (dernier) article
	    	if (actualScreen == 0 ){ leftBtn.setVisibility(View.INVISIBLE); rightBtn.setVisibility(View.VISIBLE); } 
	    	// Checked after the first test, so a one-article list, where screen 0 is also the
	    	// last, ends with the left button visible and the right one hidden.
	    	if (actualScreen == articleList.size() - 1) { leftBtn.setVisibility(View.VISIBLE); rightBtn.setVisibility(View.INVISIBLE); }
	    	
	   
	    	  // Any AF other than "F" takes this branch: the section title is aligned to the right
	    	  // with a 10-pixel right margin and fromArabe is set.
	    	  if (!getAF().equals("F")){ // si l'on est en arabe
	    		   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    				    RelativeLayout.LayoutParams.WRAP_CONTENT,
	    				    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	    				params.setMargins(0, 0, 10, 0);
	    				rubriqueTv.setLayoutParams(params);
	    				fromArabe = true;
	    				
	    				// traitement en fonction de la rubrique sélectionnée
					
					if ( actualRubrique.equalsIgnoreCase("مستجدات ") ) //A la une 
						 {   articleList = dataManager.getAr_une().getElements(); }
					
					else if ( actualRubrique.equalsIgnoreCase("وطنية"  ) ) //Maroc
						  {  articleList = dataManager.getAr_maroc().getElements();  }
					
					
					else if ( actualRubrique.equalsIgnoreCase("دولية") )// Monde
						 {  articleList = dataManager.getAr_monde().getElements(); }
					
					
					else if ( actualRubrique.equalsIgnoreCase("إقتصاد") ) // Economie
						{  articleList = dataManager.getAr_economie().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("رياضة") ) // Sport
						  {  articleList = dataManager.getAr_sport().getElements(); }
					
					else if ( actualRubrique.equalsIgnoreCase("تكنولوجيا") ) // Technologie
						 {  articleList = dataManager.getAr_technologie().getElements();   }
					
					else if ( actualRubrique.equalsIgnoreCase("حوادث") ) // Faits divers 
						 {  articleList = dataManager.getAr_faitsDivers().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("أخبار النجوم") ) // People
						{  articleList = dataManager.getAr_people().getElements();   }
					
					else if ( actualRubrique.equalsIgnoreCase("منوعات") )// Insolite
						{  articleList = dataManager.getAr_insolite().getElements();   }
					
					
	    				// on inverse la liste en arabe
	    				ArticleDataList articleListTmp = new ArticleDataList();
	    				
	    				// Copies from last to first, so with 20 articles the original element 19
	    				// lands at position 0 and element 0 at position 19.
	    				for (int i = articleList.size() - 1; i > -1; i--) // on ajoute dans le sens inverse car l'on est en Arabe
	    				{
	    					ArticleData art = articleList.get(i);
	    		        	articleListTmp.add(art);

	    				}
	    				
	    				// articleList now refers to a new ArticleDataList, leaving the DataManager
	    				// list in its original order.
	    				articleList = articleListTmp; 
	    		 
	    		 
	    } else {
	   
	    	
	    	 // French branch: title aligned left with a 10-pixel left margin, and fromArabe
	    	 // cleared so the HTML and the counter use the French layout.
	    	 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    			    RelativeLayout.LayoutParams.WRAP_CONTENT,
	    			    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	    			params.setMargins(10, 0, 0, 0);
	    			rubriqueTv.setLayoutParams(params);
	    			fromArabe = false;
	    			
	    			
	    	// traitement en fonction de la rubrique sélectionnée
	    	
				if ( actualRubrique.equalsIgnoreCase("A la une") ) //A la une 
					 {   articleList = dataManager.getFr_une().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("Maroc") ) //Maroc
					  {  articleList = dataManager.getFr_maroc().getElements(); }
				
				
				else if ( actualRubrique.equalsIgnoreCase("Monde") )// Monde
					 {   articleList = dataManager.getFr_monde().getElements();  }
				
				
				else if ( actualRubrique.equalsIgnoreCase("Economie") ) // Economie
					{  articleList = dataManager.getFr_economie().getElements(); }
				
				else if ( actualRubrique.equalsIgnoreCase("Sport") ) // Sport
					  {  articleList = dataManager.getFr_sport().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("Technologie") ) // Technologie
					 {  articleList = dataManager.getFr_technologie().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("Faits Divers") ) // Faits divers 
					 {  articleList = dataManager.getFr_faitsDivers().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("People") ) // People
					{  articleList = dataManager.getFr_people().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("Insolite") )// Insolite
					{  articleList = dataManager.getFr_insolite().getElements();  }
				
				
	    }}


			
	    /*  Retourne le titre et le lien de l'article pour le partage par facebook */
		private String getFacebookMsg() {
			
	        // Both branches build the same text: the article title, a line break and the site's
	        // node URL for the article id; currentArticle must already be set.
	        if ( fromArabe == false)
	        {
	        	MSG = currentArticle.get_titre() + "\n" + "http://www.news.example/fr/node/"+ currentArticle.get_idArticle() ;
	         } else {
	        	 MSG = currentArticle.get_titre() + "\n" + "http://www.news.example/fr/node/"+ currentArticle.get_idArticle() ;
	         }
	         return MSG;
	     }
	     
	     /**
	      * Shares currentArticle on the user's Facebook wall after logging the share. With a valid
	      * session it posts at once; otherwise it registers an auth listener that posts once login
	      * succeeds and does nothing on failure, then starts the login, whose result comes back
	      * through onActivityResult.
	      */
	     public void postMessage( ) {
				FlurryAgent.logEvent("Partage Article Facebook");
	    		 /** Send a hit */
	    	      ATParams atp = new ATParams();
	    	      atp.setPage( "Android_Partage Article Facebook" );
	    	      atp.xt_sendTag();
	         if (facebookConnector.getFacebook().isSessionValid()) {
	        	 
	             
	             postMessageInThread();
	     
	         } else {
	             SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
	     
	                 @Override
	                 public void onAuthSucceed() {
	                	 
	                     postMessageInThread();
	     
	                 }
	     
	                 @Override
	                 public void onAuthFail(String error) {
	                	 
	                 }
	             };
	             
	             // The listener is registered before login() starts so the success callback is
	             // already in place when the login reports back.
	             SessionEvents.addAuthListener(listener);
	             facebookConnector.login();
	         }
	     }
	     
	     
	     /**
	      * Runs postMessageOnWall on a new background thread to keep it off the UI thread; on
	      * success the confirmation Toast is posted to mFacebookHandler, and any exception is only
	      * logged, so the user sees nothing when a post fails.
	      */
	     private void postMessageInThread() {
	         Thread t = new Thread() {
	     
	             public void run() {
	                 try {
	                	
	                     
	                     // getFacebookMsg reads currentArticle when the thread runs, so the
	                     // article on screen at that moment is the one shared.
	                     facebookConnector.postMessageOnWall(getFacebookMsg());
	                     
	     
	                     mFacebookHandler.post(mUpdateFacebookNotification);
	                 	
	                 } catch (Exception ex) {
	                     Log.e(TAG, "Error sending msg", ex);
	                 }
	             }
	     
	         };
	         t.start();
	     }
	     
	     		/**
	     		 * Logs the Facebook session out with the application context; the URL and I/O
	     		 * exceptions the logout may throw are printed and otherwise ignored.
	     		 */
	     		private void clearCredentials() {
	         		 
	         		 		 try {
	         		 			 
	         		 			 facebookConnector.getFacebook().logout(getApplicationContext());
	         		 			 
	         		 		 } catch (MalformedURLException e) {
	         		 			 
	         		 			 e.printStackTrace();
	         		 			 
	         		 		 } catch (IOException e) {
	         		 			 
	         		 			 e.printStackTrace();
	         		 			 
	         		 		 }
	         		 		 
	         		     }
	     
	     /**
	      * Runs on the UI thread through mFacebookHandler after a successful post and shows a long
	      * confirmation Toast.
	      */
	     final Runnable mUpdateFacebookNotification = new Runnable() {
	         public void run() {
	             Toast.makeText(getBaseContext(),
	                     "Message bien posté sur votre mur",
	                     Toast.LENGTH_LONG).show();
	         }
	     };
	     
	     
    /**
     * Arrow handler that moves one article right: unless already at the last position it
     * increments actualIndex, renders that article into its page's WebView, updates currentArticle
     * and the counter, and moves the pager there without animation. It then preloads the following
     * article into the next page so a further move finds it rendered. At the last position only
     * the preload test runs, and it finds nothing to load.
     */
    public void scrollRight(View view){ 
		
    	
    // With 5 articles, positions 0 to 3 can advance; at 4 the block is skipped.
    if (actualIndex < articleList.size()-1)
    	{ 
    	FlurryAgent.logEvent("Affichage détail article");
    	actualIndex++;


    	FlurryAgent.logEvent("Affichage détail article");
		/** Send a hit */
	      ATParams atp = new ATParams();
	      atp.setPage( "Android_Affichage  détail article" );
	      atp.xt_sendTag();
		ArticleData art = articleList.get(actualIndex);
		  
		// Strips each table block: (?s) lets . match newlines and the lazy .*? stops at the first
		// closing tag, so "a<table x>1</table>b<table y>2</table>c" becomes "abc" without losing
		// b. Only tags written as "<table " with a following space are matched.
		String corpsText1 = art.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
		String html;
	    	
	    	if (fromArabe) {
	    		
	    		 

		    	 // Arabic page: body aligned right, then title, date and source in blue, the
		    	 // medium image only when its URL is non-empty, the description and the table-free
		    	 // body text.
		    	 html = new String("<html><head></head><body align=\"right\">"
		    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
		 				+ art.get_date().toString()
		 				+"&nbsp;&nbsp;" + art.get_source().toString()
		 				+ 	"</h4>"
		 				+ "<p style=\"text-align: center;\"> </p>"
		 		+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
		 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
		    			+ "<br>" + art.get_description().toString() + "<br>"
		    			+corpsText1
		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
		 				+ "</body></html>");
	    	}
	    	
	    	else {
	    		 // French page: the same markup with the body justified instead of aligned right.
	    		 html = new String("<html><head></head><body align=\"justify\">"
		    			+ "<h3>" +  art.get_titre().toString() + "</h3>" +
		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
		 				+ art.get_date().toString()
		 				+"&nbsp;&nbsp;" + art.get_source().toString()
		 				+ 	"</h4>"
		 				+ "<p style=\"text-align: center;\"> </p>"
		 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
		 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
		    			+ "<br>" + art.get_description().toString() + "<br>"
		    			+ corpsText1
		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
		 				+ "</body></html>");
	    	}
		
	    	// Relies on the page structure built in onCreate: ScrollView, then a vertical
	    	// LinearLayout whose first child is the WebView.
	    	ScrollView sc = controllers.get(actualIndex);
			 View child = sc.getChildAt(0); // layout
			 LinearLayout ll = (LinearLayout) child;
	         
	         View webChild = ll.getChildAt(0); // webview
	         WebView wv = (WebView) webChild;
	         // The base URL lets relative image and link addresses in the article resolve against
	         // the news site.
	         wv.loadDataWithBaseURL( "http://www.news.example/", html, "text/html", "UTF-8", null);
	 		  
	 		currentArticle = art;
	 		tv = (TextView) findViewById(R.id.centerTextView);
	            
	             if (!fromArabe) {
	             
	             // The French counter is 1-based: actualIndex 2 in 20 articles reads "Article
	             // 3/20".
	             tv.setText("Article " + (actualIndex+1) + "/" + articleList.size());
			   
	             }
	             
	             else // à partir d'un article arabe
	             {
	            	 // Arabic positions run right to left: with 20 articles, actualIndex 17 gives
	            	 // i = 2, so the label shows the total 20 and then 3, the position in the
	            	 // original list order.
	            	 int i = articleList.size() - (actualIndex)-1;
	            	 tv.setText( "مقالة " + articleList.size() + "/" + (i+1) );
	             }
	             
			  // Moves the pager to the new page without animation.
			  realViewSwitcher.setCurrentScreen( actualIndex,false);
    }
    
   
	    	// pré-chargement de l'article suivant
	    	if (actualIndex+ 1 <= articleList.size()-1) {
	    	
	    		// The preload template differs slightly from the one above: there is no <br>
	    		// before the description.
	    		ArticleData art2 = articleList.get(actualIndex+1);
	    					
	    	  String corpsText2 = art2.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
	    		
	    	  String html2 ;
	    	  
	    						
	    	if (fromArabe) {
	    			 html2 = new String("<html><head></head><body align=\"right\">"
	 		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
	 		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	 		 				+ art2.get_date().toString()
	 		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
	 		 				+ 	"</h4>"
	 		 				+ "<p style=\"text-align: center;\"> </p>"
	 		+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
			 		+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
 						+ art2.get_description().toString() + "<br>"
 						+corpsText2
	 		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	 		 				+ "</body></html>");
	    	}else {
	    			
	            		 html2 = new String("<html><head></head><body align=\"justify\">"
		 		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
		 		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
		 		 				+ art2.get_date().toString()
		 		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
		 		 				+ 	"</h4>"
		 		 				+ "<p style=\"text-align: center;\"> </p>"
		 		 				+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
		 				 		+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
		 						+ art2.get_description().toString() + "<br>"
		 						+corpsText2
		 		 					+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
		 		 					+ "</body></html>");
	    			
	    	}
	    	
			// Same child-index path as above; changing the page layout built in onCreate breaks
			// all of these casts.
			ScrollView sc2 = controllers.get(actualIndex+1);
			
			 View child2 = sc2.getChildAt(0); // layout
			 LinearLayout ll2 = (LinearLayout) child2;
	          
	         View webChild2 = ll2.getChildAt(0); // webview
	         WebView wv2 = (WebView) webChild2;
	         wv2.loadDataWithBaseURL( "http://www.news.example/", html2, "text/html", "UTF-8", null);
	        
	    	}
	}
	   
   
	     
    /**
     * Mirror of scrollRight for the left arrow: it logs the view first, even at position 0, then,
     * if a previous article exists, decrements actualIndex, renders it, updates currentArticle,
     * the counter and the pager, and finally preloads the article before it.
     */
    public void scrollLeft(View view) {
        
        FlurryAgent.logEvent("Affichage détail article");
     		/** Send a hit */
   	      ATParams atp = new ATParams();
   	      atp.setPage( "Android_Affichage  détail article" );
   	      atp.xt_sendTag();
         
        // At position 0 nothing moves; the preload test below then also fails because 0 - 1 is
        // below 0.
        if (actualIndex >= 1) {
        	FlurryAgent.logEvent("Affichage détail article");
        	actualIndex--;
        	ArticleData art = articleList.get(actualIndex);
            
             String corpsText = art.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
             
            String html;
         	
         	if (fromArabe) {
        		
        		 

    	    	 html = new String("<html><head></head><body align=\"right\">"
    	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
    	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
    	 				+ art.get_date().toString()
    	 				+"&nbsp;&nbsp;" + art.get_source().toString()
    	 				+ 	"</h4>"
    	 				+ "<p style=\"text-align: center;\"> </p>"
    	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
    	 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
    	 				+ "<br>" + art.get_description().toString() + "<br>"
    	 				+corpsText
    	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
    	 				+ "</body></html>");
        	}else {
        		 html = new String("<html><head></head><body align=\"justify\">"
	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	 				+ art.get_date().toString()
	 				+"&nbsp;&nbsp;" + art.get_source().toString()
	 				+ 	"</h4>"
	 				+ "<p style=\"text-align: center;\"> </p>"
	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
	 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
	 				+ "<br>" + art.get_description().toString() + "<br>"
	 				+corpsText
	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	 				+ "</body></html>");
        	}
           
           // The index into controllers equals the article position because both were filled in
           // the same loop order in onCreate.
           ScrollView sc = controllers.get(actualIndex);
		 View child = sc.getChildAt(0); // layout
		 LinearLayout ll = (LinearLayout) child;
     
         
         View webChild = ll.getChildAt(0); // webview
         WebView wv = (WebView) webChild;
         wv.loadDataWithBaseURL( "http://www.news.example/", html, "text/html", "UTF-8", null);
         
     		currentArticle = art;
            tv = (TextView) findViewById(R.id.centerTextView);
            
            if (!fromArabe) {
            
            
            tv.setText("Article " + (actualIndex+1) + "/" + articleList.size());
            
            }
            
            else
            { int i = articleList.size() - (actualIndex)-1;
            	// Same right-to-left counter as scrollRight: with 20 articles, actualIndex 19
            	// gives i = 0 and the label shows 20 then 1.
            	tv.setText( "مقالة " + articleList.size() + "/" + (i+1) );
       
            }
		  
		  realViewSwitcher.setCurrentScreen( actualIndex,false);
       }
       
        // pré-chargement de l'article précédent
        if (actualIndex - 1 >= 0) {
				
    		ArticleData art2 = articleList.get(actualIndex - 1);
    				
    	      String corpsText2 = art2.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
    	    		
    		String html2 ;
    		if (fromArabe) {
   			 html2 = new String("<html><head></head><body align=\"right\">"
		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
		 				"<h4><span style=\"color: rgb(51, 153, 204);\">" 
		 				+ art2.get_date().toString()
		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
		 				+ 	"</h4>"
		 				+ "<p style=\"text-align: center;\"> </p>"
						+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
		 			 		+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")

		 						+ art2.get_description().toString() + "<br>"
		 						+corpsText2
		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
		 				+ "</body></html>");
    		}else {
    			 // French preload; like the Arabic one it leaves out the <br> before the
    			 // description.
    			 html2 = new String("<html><head></head><body align=\"justify\">"
	    		+ "<h3>" +   art2.get_titre().toString() + "</h3>" +
	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	 				+ art2.get_date().toString()
	 				+"&nbsp;&nbsp;" + art2.get_source().toString()
	 				+ 	"</h4>"
	 				+ "<p style=\"text-align: center;\"> </p>"
	 				+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
		 		+"\" style=\"padding:2px;border:1px solid #CCCCCC;\"\"></div>":"")

	 						+ art2.get_description().toString() + "<br>"
	 						+corpsText2
	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	 				+ "</body></html>");
    			
    		}
    			
			 // Fills the page to the left so the next move left shows already-rendered content.
			 ScrollView sc2 = controllers.get(actualIndex - 1);
			 View child2 = sc2.getChildAt(0); // layout
			 LinearLayout ll2 = (LinearLayout) child2;
	          
	         View webChild2 = ll2.getChildAt(0); // webview
	         WebView wv2= (WebView) webChild2;
	         wv2.loadDataWithBaseURL( "http://www.news.example/", html2, "text/html", "UTF-8", null);
       } 
    }

   
    /**
     * Called by the HorizontalPager after its visible screen changes. It records the screen in
     * actualIndex and actualScreen, renders that article and its two neighbours into their
     * WebViews, then updates the counter, currentArticle and the arrow buttons.
     */
    private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
       
        public void onScreenSwitched(final int screen) {

        	// The static button fields are reassigned from this activity's layout, replacing
        	// whatever views an earlier instance stored in them.
        	leftBtn = null;
        	rightBtn = null;
        	
        	leftBtn = (ImageButton ) findViewById(R.id.leftArrow); 
        	rightBtn = (ImageButton ) findViewById(R.id.rightArrow);

        	actualIndex = screen;
            actualScreen = screen;
            
           // The current page is rendered only for a screen inside the list; the neighbour
           // preloads below use their own bounds tests.
           if ( screen >= 0 && screen < articleList.size() ) {
            
            FlurryAgent.logEvent("Affichage détail article");
    		/** Send a hit */
    	      ATParams atp = new ATParams();
    	      atp.setPage( "Android_Affichage  détail article" );
    	      atp.xt_sendTag();
            ArticleData art = articleList.get(screen);
            // Kept so that onItemClick can map a tapped row position to its related article.
            actualArticleLieList = art.getArticlesLiesArray();
            
            
           String  corpsText = art.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
             String html2;
            
            	if (fromArabe) {
            		
            		 

	    	    	html2 = new String("<html><head></head><body align=\"right\">"
	    	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
	    	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	    	 				+ art.get_date().toString()
	    	 				+"&nbsp;&nbsp;" + art.get_source().toString()
	    	 				+ 	"</h4>"
	    	 				+ "<p style=\"text-align: center;\"> </p>"
	    	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
	    	 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
	    	 				+ "<br>" + art.get_description().toString() + "<br>"
	    	 				+corpsText
	    	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	    	 				+ "</body></html>");
            	}
            	
            	else {
            		html2 = new String("<html><head></head><body align=\"justify\">"
    	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
    	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
    	 				+ art.get_date().toString()
    	 				+"&nbsp;&nbsp;" + art.get_source().toString()
    	 				+ 	"</h4>"
    	 				+ "<p style=\"text-align: center;\"> </p>"
	 	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
	 	 				 + "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
    	 				+ "<br>" + art.get_description().toString() + "<br>"
    	 				+corpsText
    	 					+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
    	 					+ "</body></html>");
	    	    	
	            				}
            
              ScrollView sc = controllers.get(screen);
              // Skips the load if no page is stored at this index; currentArticle is set either
              // way.
              if (sc != null) {
              View scrollChild = sc.getChildAt(0); // layout
              LinearLayout ll = (LinearLayout) scrollChild;
	        
	        View webChild2 = ll.getChildAt(0); // webview
	        WebView wv2 = (WebView) webChild2; 
	         wv2.loadDataWithBaseURL("http://www.news.example/", html2, "text/html", "UTF-8", null);
              }
	         
	         currentArticle = art;
	        
           }
           
           /*************** pré-chargement des articles suivants et précédents ***************/  
    	    String html2 ;
    	    String corpsText;
            
           
           // Preloads the left neighbour; screen 0 has none.
           if (screen-1 >= 0 ) {
      		
      		ArticleData art2 = articleList.get(screen - 1);
      	  corpsText = art2.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
      	
              
              if (fromArabe) {
      		 html2 = new String("<html><head></head><body align=\"right\">"
	 		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
	 		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	 		 				+ art2.get_date().toString()
	 		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
	 		 				+ 	"</h4>"
	 		 				+ "<p style=\"text-align: center;\"> </p>"
	 		+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
			 		+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
 						+ art2.get_description().toString() + "<br>"
 						+corpsText
	 		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	 		 				+ "</body></html>");
      			
      	}else {
      		 html2 = new String("<html><head></head><body align=\"justify\">"
      				 + "<h3>" +   art2.get_titre().toString() + "</h3>" +
   	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
   	 			+ art2.get_date().toString()
   	 				+"&nbsp;&nbsp;" + art2.get_source().toString()
   	 				+ 	"</h4>"
   	 				+ "<p style=\"text-align: center;\"> </p>"
   	 	 				+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
   	 				
   	 				  +"\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
   	 				
   	 						+ art2.get_description().toString() + "<br>"
   	 						+corpsText
   	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
   	 				+ "</body></html>");
      	}
      		
		 ScrollView sc2 = controllers.get(screen - 1);
		 if (sc2 != null) {
		 View child2 = sc2.getChildAt(0); // layout
		 LinearLayout ll2 = (LinearLayout) child2;

		 View webChild2 = ll2.getChildAt(0); // webview
	     WebView wv3 = (WebView) webChild2; 
		         
	         
           wv3.loadDataWithBaseURL("http://www.news.example/", html2, "text/html", "UTF-8", null );
		 }
          }
           
           // Preloads the right neighbour; with 20 articles screen 19 has none.
           if (screen + 1 <= articleList.size() - 1 ) {
      		
    		  ArticleData art2 = articleList.get(screen + 1);
    		  corpsText = art2.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
    	            
              if (fromArabe) {
      		 html2 = new String("<html><head></head><body align=\"right\">"
	 		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
	 		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
	 		 				+ art2.get_date().toString()
	 		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
	 		 				+ 	"</h4>"
	 		 				+ "<p style=\"text-align: center;\"> </p>"
	 		+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
	+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")

 						+ art2.get_description().toString() + "<br>"
 						+corpsText
	 		 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
	 		 				+ "</body></html>");
      	}else {
      		 html2 = new String("<html><head></head><body align=\"justify\">"
 	 		    			+ "<h3>" +  art2.get_titre().toString() + "</h3>" +
      		 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
      		 				+ art2.get_date().toString()
	 		 				+"&nbsp;&nbsp;" + art2.get_source().toString()
	 		 				+ 	"</h4>"
	 		 				+ "<p style=\"text-align: center;\"> </p>"
	 		 			+ (art2.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art2.get_imageM().toString()
		 			+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
 						+ art2.get_description().toString() + "<br>"
 						+corpsText
 						+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
 						+ "</body></html>");
      	}
      		
		 ScrollView sc2 = controllers.get(screen + 1);
		 if (sc2 != null) {
		 View child2 = sc2.getChildAt(0); // layout
		 LinearLayout ll2 = (LinearLayout) child2;

		 View webChild2 = ll2.getChildAt(0); // webview
	     WebView wv3 = (WebView) webChild2; 
		         
	         
           wv3.loadDataWithBaseURL("http://www.news.example/", html2, "text/html", "UTF-8", null );
		 }
          }
  
           /**********************************************************************************/
           
           Log.d("HorizontalPager", "switched to screen: " + screen);
            // The counter follows the same formulas as scrollRight: French shows screen + 1 over
            // the total, Arabic shows the total and then size - screen.
            tv = (TextView) findViewById(R.id.centerTextView);
           
            if (!fromArabe) {
            tv.setText("Article " + (screen+1) + "/" + articleList.size());
            currentArticle = articleList.get(screen);
           
            }
            
            else { // depuis a -> F
            	int i = articleList.size() - (screen)-1;
            	tv.setText( "مقالة " + articleList.size() + "/" + (i+1) );
            	currentArticle = articleList.get(screen);
            }
            
            // Both language branches apply the same rule: left arrow hidden on screen 0, right
            // arrow hidden on the last screen, both visible in between, and a one-article list
            // hides both.
            if ( fromArabe == false ) {
            if (screen == 0){
        	 leftBtn.setVisibility(View.INVISIBLE);}
            else{ 
            	leftBtn.setVisibility(View.VISIBLE);} 
            	
            if (screen == articleList.size()-1) { 
            	rightBtn.setVisibility(View.INVISIBLE);
            }
            else{ 
            	rightBtn.setVisibility(View.VISIBLE);}
            
            
            }
            
            else {
            	
            	 if (screen == articleList.size()-1) { 
                 	rightBtn.setVisibility(View.INVISIBLE);
                 }
                 
                 else{ 
                 	rightBtn.setVisibility(View.VISIBLE);}
            	
            	 if (screen == 0){
                 	 leftBtn.setVisibility(View.INVISIBLE);}
                     else{ 
                     	leftBtn.setVisibility(View.VISIBLE);}
                     	
            }
          
            
        }
    };
    
    /** Retourne le menu principal permettant de partager sur facebook ou par mail */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflates the share menu whose facebookshare and mailshare items onOptionsItemSelected
	    // handles; returning true shows it.
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.sharemenu, menu);
	    return true;
	     
	}
    
    /****************************************************************************************************/
    
    	@Override
        public void onCreate(Bundle savedInstanceState) {
		// Builds the detail screen from the intent extras: language AF, section name rubrique, the
		// section List, the tapped index and the fromArticleLie flag. It picks the article list,
		// sets the start position, reverses the list when AF is "A", then creates one page per
		// article, adds it to the pager and to controllers and renders only the start page.
		// Finally it shows that page without animation, installs the screen-switch listener and
		// requests a banner ad. With no extras only the common views, the analytics tag and the
		// Facebook connector are set up.
		super.onCreate(savedInstanceState);
	 
		// Must come before every findViewById below, all of which look up views of this layout.
		setContentView(R.layout.articledetails);
	
		/** Initialisation du marqueur ATTag **/
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		// Configures the tracker created above before onStart sends its first hit.
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
		
		appContext = getApplicationContext();
		descriptionActivity = this;
		// Holds the app id and the single publish permission used by postMessage and by
		// onActivityResult.
		facebookConnector = new FacebookConnector(FACEBOOK_APPID,this,getApplicationContext(),new String[] {FACEBOOK_PERMISSION});
		context = this;
		dialog = new ProgressDialog(this);
		dialog.setMessage("Chargement en cours...");
		ImageButton imageButtonRefresh = (ImageButton) findViewById(R.id.refresh);
		// The refresh button of the shared layout is hidden on this screen.
		imageButtonRefresh.setVisibility(View.INVISIBLE);
		
		leftBtn = (ImageButton ) findViewById(R.id.leftArrow); 
		rightBtn = (ImageButton ) findViewById(R.id.rightArrow);
		rubriqueTv = (TextView) findViewById(R.id.rubriqueid);
		
		extras = getIntent().getExtras();
		if (extras != null) {
			actualRubrique = extras.getString("rubrique");
			setAF(extras.getString("AF")); // save language to set title's location
			actualRubrique = extras.getString("rubrique");
		  // Shared instance from which the section lists below are read.
		  dataManager = DataManager.sharedInstance();
			articleList = extras.getParcelableArrayList("List"); // la liste de la rubrique, remplacée ci-dessous pour les rubriques connues
			// Only "F" means French here; any other code takes the Arabic branch.
			if (getAF().equals("F")) { // request locale type
				 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    			        RelativeLayout.LayoutParams.WRAP_CONTENT,
		    			        RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		    			    params.setMargins(10, 0, 0, 0);
				rubriqueTv.setLayoutParams(params);

			// traitement en fonction de la rubrique sélectionnée
					
					if ( actualRubrique.equalsIgnoreCase("A la une") ) //A la une 
						 {   articleList = dataManager.getFr_une().getElements(); }
					
					else if ( actualRubrique.equalsIgnoreCase("Maroc") ) //Maroc
						  {  articleList = dataManager.getFr_maroc().getElements(); }
					
					
					else if ( actualRubrique.equalsIgnoreCase("Monde") )// Monde
						 {  articleList = dataManager.getFr_monde().getElements(); }
					
					
					else if ( actualRubrique.equalsIgnoreCase("Economie") ) // Economie
						{  articleList = dataManager.getFr_economie().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("Sport") ) // Sport
						  {  articleList = dataManager.getFr_sport().getElements(); }
					
					else if ( actualRubrique.equalsIgnoreCase("Technologie") ) // Technologie
						 {  articleList = dataManager.getFr_technologie().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("Faits Divers") ) // Faits divers 
						 {  articleList = dataManager.getFr_faitsDivers().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("People") ) // People
						{  articleList = dataManager.getFr_people().getElements();  }
					
					else if ( actualRubrique.equalsIgnoreCase("Insolite") )// Insolite
						{  articleList = dataManager.getFr_insolite().getElements();  }
					
					

			} else {
				// Arabic: title aligned right; the first Arabic label ends in a space, which
				// equalsIgnoreCase requires the incoming section name to carry as well.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    			        RelativeLayout.LayoutParams.WRAP_CONTENT,
		    			        RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		    			    params.setMargins(0, 0, 10, 0);
				rubriqueTv.setLayoutParams(params);
			
				
				// traitement en fonction de la rubrique sélectionnée
				
				if ( actualRubrique.equalsIgnoreCase("مستجدات ") ) //A la une 
					 {   articleList = dataManager.getAr_une().getElements(); }
				
				else if ( actualRubrique.equalsIgnoreCase("وطنية"  ) ) //Maroc
					  {  articleList = dataManager.getAr_maroc().getElements();  }
				
				
				else if ( actualRubrique.equalsIgnoreCase("دولية") )// Monde
					 {  articleList = dataManager.getAr_monde().getElements(); }
				
				
				else if ( actualRubrique.equalsIgnoreCase("إقتصاد") ) // Economie
					{  articleList = dataManager.getAr_economie().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("رياضة") ) // Sport
					  {  articleList = dataManager.getAr_sport().getElements(); }
				
				else if ( actualRubrique.equalsIgnoreCase("تكنولوجيا") ) // Technologie
					 {  articleList = dataManager.getAr_technologie().getElements();   }
				
				else if ( actualRubrique.equalsIgnoreCase("حوادث") ) // Faits divers 
					 {  articleList = dataManager.getAr_faitsDivers().getElements();  }
				
				else if ( actualRubrique.equalsIgnoreCase("أخبار النجوم") ) // People
					{  articleList = dataManager.getAr_people().getElements();   }
				
				else if ( actualRubrique.equalsIgnoreCase("منوعات") )// Insolite
					{  articleList = dataManager.getAr_insolite().getElements();   }
				

			}
			
			
			// getInt returns 0 when the key is missing, so only an explicit 1 counts as coming
			// from a related article.
			int fromLie = extras.getInt("fromArticleLie"); // test indiquant si l'on arrive d'un article lié ou pas
			
			
			if (getAF().equals("F")) {
				// French lists are shown in their own order, so the tapped index is used as is.
				indexExtra = extras.getInt("index"); // Index de l'article sélectionné depuis la liste fr
			
				fromArabe = false; // On indique que l'on détaille depuis le frcais
				
			}
			else { // la scrollview doit commencer de 19 à 0 à partir d'a
				if (getAF().equals("A") && fromLie == 1) { // depuis Article Arabe lié
					// For a related-article entry the index is kept as given, even though the list
					// is reversed further down.
					indexExtra = extras.getInt("index");
					fromArabe = true; // on vient à partir de l'Article Arabe 
				} 
				else if (getAF().equals("A") && fromLie != 1) { // depuis liste Arabe Classique
					// Converted before the list is reversed below: with 20 articles and tapped
					// index 2, indexExtra is 17, and after reversal position 17 holds original
					// element 2. The size is read from the section list chosen above.
					indexExtra =  articleList.size() - extras.getInt("index")-1; // Index de l'article sélectionné depuis la liste arabe
					fromArabe = true;
				
			}
				
			}
			
			
		
			
			if(fromLie == 1) { // Si l'on vient d'un article lié, chercher la liste des articles liés de l'article courant 
				// Replaces the section list with DataManager's related-article feed, so paging
				// runs over that feed and the section list chosen above is dropped.
				articleList = dataManager.getArticleLieFlux().getElements();
				if (getAF().equals("A")){ 
					
					 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			    			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			    			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			    			    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			    			    params.setMargins(0, 0, 10, 0);
			    			rubriqueTv.setLayoutParams(params);
				}
				
				
				else if(getAF().equals("F")) { 
					
					 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			    			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			    			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			    			    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			    			    params.setMargins(10, 0, 0, 0);
					rubriqueTv.setLayoutParams(params);
				}
				  
            } else {
            	// actualScreen is seeded only for section lists; after a related-article entry it
            	// keeps its earlier value, which onItemClick and onRestart go on reading.
            	actualScreen = indexExtra; 
            }
            
            actualIndex = indexExtra;
              	
            // Looked up before the loop that adds one page per article to it.
            realViewSwitcher = (HorizontalPager) findViewById(R.id.real_view_switcher);
            
            
            if ( articleList.size() == 1) { // cas où la liste des articles liés ne contient qu'1 article détaillé
            	   leftBtn.setVisibility(View.INVISIBLE);
            	   rightBtn.setVisibility(View.INVISIBLE);
            }
          
          else {
           // Checked one after the other, as in onRestart; for two or more articles at most one
           // test matches, and middle positions keep the layout's default visibility.
           if (indexExtra == 0 ){ leftBtn.setVisibility(View.INVISIBLE); rightBtn.setVisibility(View.VISIBLE); }
           if (indexExtra == articleList.size() - 1) { leftBtn.setVisibility(View.VISIBLE); rightBtn.setVisibility(View.INVISIBLE); }
            }
           
          
           if ( getAF().equals("A") ) // si l'on vient d'un article arabe --> inverser la liste des articles à afficher
           {
        	   
			ArticleDataList articleListTmp = new ArticleDataList();
				
				for (int i = articleList.size() - 1; i > -1; i--) // on ajoute dans le sens inverse car l'on est en Arabe
				{
					ArticleData art = articleList.get(i);
		        	articleListTmp.add(art);

				}
				
				articleList = articleListTmp; 
           }
           previousListArticle = articleList; // la liste affichée, reprise après une pause
         
           // Filled in the loop below in the same order as articleList, so controllers.get(i) is
           // the page of article i.
           controllers = new ArrayList<ScrollView>();

           // The position counter is hidden for a single article, matching the hidden arrows.
           final TextView tv = (TextView) findViewById(R.id.centerTextView);
           if (articleList.size() == 1) {
        	   
        	   tv.setVisibility(View.INVISIBLE);
           }else {
        	   
        	   tv.setVisibility(View.VISIBLE);

           }
           
			// Builds one page per article. Each page is a ScrollView holding a vertical
			// LinearLayout with, in this order, the WebView (child 0), the title row for related
			// articles (1), a 15-pixel white spacer (2) and the related-articles row (3);
			// scrollRight, scrollLeft, onScreenSwitched and the lookup at the end of the loop
			// depend on these indexes.
			for (int i = 0; i < articleList.size(); i++) 
			
			{
				ArticleData arti = articleList.get(i);
				// Related articles of this page feed its list adapter.
				ArticleDataList array = arti.getArticlesLiesArray();
			
				 
				ScrollView sc = new ScrollView(this);
				LinearLayout ll = new LinearLayout(this);   
		            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		            		LinearLayout.LayoutParams.FILL_PARENT,
		            		LinearLayout.LayoutParams.WRAP_CONTENT);
		          
		            // Création d'un layout vertical
		            ll.setLayoutParams(lp);
		            ll.setOrientation(LinearLayout.VERTICAL);

		            WebView wb = new WebView(this);
		            
		            
		            // Création d'une liste
		            ExpandedListView lv = new ExpandedListView(this, null);
		            // Sets the related-article flag on the shared DataManager before each list's
		            // adapter is created.
		            dataManager = DataManager.sharedInstance();
		            dataManager.setFromLie(true);
		      
		            // Mise en place de l'adapteur
		            if (getAF().equals("A")) // arabe
		            lv.setAdapter(new RequestLieResultAdapterSubClass(this, R.layout.articlerowliearabe,array));
		            else // classique
		            	lv.setAdapter(new RequestLieResultAdapterSubClass(this, R.layout.articlerowlie,array));
		           
		            // Every related list reports taps to this activity's onItemClick.
		            lv.setOnItemClickListener(this);
		            
		            // Added first so it is child 0 of the page layout.
		            ll.addView(wb);
		            
		           /// create "lire aussi" row
		            LinearLayout lireRow = new LinearLayout(this);
		            LinearLayout.LayoutParams lireRowLP = new LinearLayout.LayoutParams(
		            		LinearLayout.LayoutParams.FILL_PARENT,
		            		LinearLayout.LayoutParams.WRAP_CONTENT);
		            lireRow.setLayoutParams(lireRowLP);
		            lireRow.setBackgroundColor(Color.WHITE);
		            
		            LinearLayout lireLeft = new LinearLayout(this);
		            LinearLayout.LayoutParams lireLeftLP = new LinearLayout.LayoutParams(
		            		0, LinearLayout.LayoutParams.FILL_PARENT, 1);
		            lireLeft.setLayoutParams(lireLeftLP);
		            
		            LinearLayout lireCenter = new LinearLayout(this);
		            // Left, center and right columns share the width by weights 1, 14 and 1 with
		            // zero base width, so the center column gets 14/16, that is 87.5 percent, with
		            // 1/16 on each side.
		            LinearLayout.LayoutParams lireCenterLP = new LinearLayout.LayoutParams(
		            		0, LinearLayout.LayoutParams.FILL_PARENT, 14  );
		            
		            lireCenter.setLayoutParams(lireCenterLP);
		            
		            TextView lireTextView = new TextView(this);
		            LinearLayout.LayoutParams lireTextLP = new LinearLayout.LayoutParams(
		            		LinearLayout.LayoutParams.FILL_PARENT,
		            		LinearLayout.LayoutParams.WRAP_CONTENT);
		            lireTextView.setLayoutParams(lireTextLP);
		            
		            // The label gets text only when the article has related articles; otherwise
		            // the row keeps an empty TextView.
		            if (arti.getArticlesLiesArray().size() > 0 ){
		            	if (!fromArabe) {
		            lireTextView.setText("Lire aussi");
		            	} else{
		            		// Arabic labels are aligned right to match right-to-left reading.
		            		lireTextView.setGravity(Gravity.RIGHT); // ligne à droite
		            	lireTextView.setText("إقرأ أيضا");
		            	}
		            	}
		            lireTextView.setTextColor(Color.rgb(51, 153, 204));
		            // The size is in scaled pixels, the unit setTextSize uses by default.
		            lireTextView.setTextSize(14);
		            lireCenter.addView(lireTextView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT  );
		            
		            
		            LinearLayout lireRight = new LinearLayout(this);
		            LinearLayout.LayoutParams lireRightLP = new LinearLayout.LayoutParams(
		            		0, LinearLayout.LayoutParams.FILL_PARENT, 1);
		            
		            lireRight.setLayoutParams(lireRightLP);
		            
		            lireRow.addView(lireLeft);
		            lireRow.addView(lireCenter);
		            lireRow.addView(lireRight);

		            
		            // Row holding the related-articles list, built with the same 1:14:1 columns so
		            // it lines up with the label above.
		            LinearLayout horizLinearLayout = new LinearLayout(this);
		            
		            LinearLayout.LayoutParams horzLP = new LinearLayout.LayoutParams(
		            		LinearLayout.LayoutParams.FILL_PARENT,
		            		LinearLayout.LayoutParams.WRAP_CONTENT);
		            
		           
		            horizLinearLayout.setLayoutParams(horzLP);
		            horizLinearLayout.setBackgroundColor(Color.WHITE);
		            
		            LinearLayout  childLeftLayout = new LinearLayout(this);
		            LinearLayout.LayoutParams childLeftLP = new LinearLayout.LayoutParams(
		            		0,
		            		LinearLayout.LayoutParams.FILL_PARENT, 1);
		     
		            childLeftLayout.setLayoutParams(childLeftLP);
		            
		            LinearLayout  childCenterLayout = new LinearLayout(this);
		            LinearLayout.LayoutParams childCenterLP = new LinearLayout.LayoutParams(
		            		0,
		            		LinearLayout.LayoutParams.FILL_PARENT, 14);
		            
		            
		            childCenterLayout.setLayoutParams(childCenterLP);
		            childCenterLayout.addView(lv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
		            
		            LinearLayout  childRightLayout = new LinearLayout(this);
		            LinearLayout.LayoutParams childRightLP = new LinearLayout.LayoutParams(
		            		0,
		            		LinearLayout.LayoutParams.FILL_PARENT, 1);
		           
		            childRightLayout.setLayoutParams(childRightLP);
		           
		            horizLinearLayout.addView(childLeftLayout);
		            horizLinearLayout.addView(childCenterLayout);
		            horizLinearLayout.addView(childRightLayout );
		           
		            // Added after the WebView so it is child 1; the spacer and the list row follow
		            // as children 2 and 3.
		            ll.addView(lireRow);
		            
		            
		            // Spacer with a fixed height of 15 pixels between the label row and the list.
		            LinearLayout spaceLinearLayout = new LinearLayout(this);
		            spaceLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
		            		LinearLayout.LayoutParams.FILL_PARENT, 15));
		            spaceLinearLayout.setBackgroundColor(Color.WHITE);
		            ll.addView(spaceLinearLayout);
		            ll.addView(horizLinearLayout);
		            
		           
		            // The ScrollView reuses the page layout params: full width and wrap-content
		            // height.
		            sc.setLayoutParams(lp);
		            sc.addView(ll);
		            
		                   
		            // Only the start page is rendered here; other pages stay blank until
		            // onScreenSwitched or the arrow handlers load them.
		            if (i == indexExtra) {
		            	
		                ArticleData art = articleList.get(i);
		                 
		                String  corpsText = art.get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
		                actualArticleLieList = art.getArticlesLiesArray();
		        	
		                
		            String html;
		            	if (fromArabe) {
		            	
			    	    	html = new String("<html><head></head><body align=\"right\">"
			    	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
			    	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
			    	 				+ art.get_date().toString()
			    	 				+"&nbsp;&nbsp;" + art.get_source().toString()
			    	 				+ 	"</h4>"
			    	 				+ "<p style=\"text-align: center;\"> </p>"
			    	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
			    	 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
			    	 				+ "<br>" + art.get_description().toString() + "<br>"
			    	 				+corpsText
			    	 				+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
			    	 				+ "</body></html>");
		            	}
		            	
		            	else {
		            		
		            		 html = new String("<html><head></head><body align=\"justify\">"
			    	    			+ "<h3>" + art.get_titre().toString() + "</h3>" +
			    	 				"<h4><span style=\"color: rgb(51, 153, 204);\">"
			    	 				+ art.get_date().toString()
			    	 				+"&nbsp;&nbsp;" + art.get_source().toString()
			    	 				+ 	"</h4>"
			    	 				+ "<p style=\"text-align: center;\"> </p>"
			    	 				+ (art.get_imageM().toString().length()>0?"<div align=\"center\"><img src=\"" + art.get_imageM().toString()
			    	 				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\">" + "</div>":"")
			    	 				
			    	 				+ "<br>" + art.get_description().toString() + "<br>"
			    	 				+ corpsText
			    	 					+ "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4>"
			    	 					+ "</body></html>");
		            	}
		                // Same base URL as the other loads, so relative addresses in the article
		                // resolve against the news site.
		                wb.loadDataWithBaseURL( "http://www.news.example/", html, "text/html", "UTF-8", null);
   		           
		              
		                // Section title shown above the pager.
		                rubriqueTv.setText(actualRubrique);
		                final TextView centerTv = (TextView ) findViewById(R.id.centerTextView);
		                currentArticle = art;
		                
		                if ( !fromArabe) {
			                // MSG is filled for the start article so share text exists before any
			                // post; getFacebookMsg rebuilds it when posting.
			                MSG = currentArticle.get_titre() + "\n" + "http://www.news.example/fr/node/"+ currentArticle.get_idArticle() ;
			                centerTv.setText("Article " + ( indexExtra+ 1 ) + "/" +articleList.size() ); }
		                
		                
		                else {
		                	
		                	MSG = currentArticle.get_titre() + "\n" + "http://www.news.example/fr/node/"+ currentArticle.get_idArticle() ;
		                	
		                	// Arabic counter: with 20 articles and indexExtra 17, j = 2 and the
		                	// label shows the total 20 and then 3.
		                	int j = articleList.size() - indexExtra -1  ; // si l'on vient d'Arabe ( de n à 1 )
		                     centerTv.setText("مقالة " +  articleList.size()  + "/" +( j+1) ) ;
		                }
		            actualListArticle = art.getArticlesLiesArray();
		            }     
		        
		        // Pages go into the pager and into controllers in the same order, keeping screen
		        // numbers and article positions aligned.
		        realViewSwitcher.addView(sc);
				controllers.add(sc); 
		       
		            
			 View scrollChild = sc.getChildAt(0); // layout
			 LinearLayout contentLayout = (LinearLayout) scrollChild;
			 // Child 3 is the related-list row and its child 1 the center column, whose only child
			 // is the list; after the loop actualListView refers to the last page's list.
			 LinearLayout listRow = (LinearLayout) contentLayout.getChildAt(3);
	            
            
			 LinearLayout listCenter = (LinearLayout) listRow.getChildAt(1);
			 actualListView = ( ListView) listCenter.getChildAt(0);
		
		
		}
		// Called after every page exists, so the start index points at a real screen.
		realViewSwitcher.setCurrentScreen( indexExtra,false); 
		 
		// The pager delegate receives scroll callbacks, which do nothing here.
		HorizontalPager.ScollEventOccurred pagerEvent = new HorizontalPager.ScollEventOccurred() {
			
			@Override
			public void didScollToRight() {
			}
			@Override
			public void didScollToLeft() {
			}
		};
		realViewSwitcher.setDelegate(pagerEvent);
		// Screen changes from here on are handled by onScreenSwitched.
		realViewSwitcher.setOnScreenSwitchListener( onScreenSwitchListener);
	
		// The banner is requested only when extras were present, since this call is inside that
		// block.
		loadPub(); 
		}
	}	
    	
    	
   
		public void setWebview(WebView webview) {
			this.webview = webview;
		}


		public WebView getWebview() {
			return webview;
		}
	
	   
		public void setRubriqueTv(TextView rubriqueTv) {
			this.rubriqueTv = rubriqueTv;
		}


		public TextView getRubriqueTv() {
			return rubriqueTv;
		}

		
		/**
		 * Click handler that opens AproposActivity.
		 */
		public void showInfos(View v)
		{
			Intent intent = new Intent(this,AproposActivity.class);
			startActivity(intent);
		}
		    
		    
		/** Méthode permettant de partager par facebook ou par mail */
	
			    public boolean onOptionsItemSelected(MenuItem item) {
			    	// The facebookshare and mailshare items are consumed with true; any other item
			    	// goes to the default handling.
			    	boolean b=true;
			    	
			       switch (item.getItemId())
			    	   {
			    		case R.id.facebookshare:
			    		
			                // Fonction permettant de partager l'article détaillé par Facebook
			                postMessage();
			    		
			    		break;
						case R.id.mailshare:
						
					     sendEmail();
			    		
			    		break;
			    		default :
			    		b=super.onOptionsItemSelected(item);	
			    	   }
					return b;

			    }

		
			
			public void setFreindlyURL(String freindlyURL) {
				this.freindlyURL = freindlyURL;
			}


			/**
			 * Returns the get_freindUrl value of currentArticle rather than the stored field, so
			 * an article must already be on screen.
			 */
			public String getFreindlyURL() {
				return currentArticle.get_freindUrl().toString();
			}


			public void setTitre(String titre) {
				this.titre = titre;
			}


			public String getTitre() {
				return titre;
			}

	
	/*************** Getters && Setters **************/
	

			public void setAF(String aF) {
				AF = aF;
			}


			/**
			 * Callers use getAF().equals(...), so the AF extra must be present whenever extras
			 * are.
			 */
			public String getAF() {
				return AF;
			}
			
					private String articleID;
					
			public void setArticleID(String articleID) {
						this.articleID = articleID;
					}


			/**
			 * Static, and reads the static currentArticle rather than the articleID field set
			 * above; an article must already have been shown.
			 */
			public static String getArticleID() {
				return currentArticle.get_idArticle().toString();
			}
			
			/**
			 * Removes every underscore, then replaces the first character with the next one in the
			 * sequence 0 to 9 then a to e, with "e" mapped back to "9"; any other first character
			 * is kept. For example "0_3f" becomes "03f" and then "13f". An id that is empty after
			 * removing underscores makes substring(0, 1) throw StringIndexOutOfBoundsException.
			 */
			public  String traiterID(String articleID) {
				String s = articleID.replaceAll("_", "");
				String i = s.substring(0, 1);  // on décale le 1er caractère de l'identifiant
	    			
	    			if (i.equals("0")) i = "1";
	    			else if (i.equals("1")) i = "2";
	    			else if (i.equals("2")) i = "3";
	    			else if (i.equals("3")) i = "4";
	    			else if (i.equals("4")) i = "5";
	    			else if (i.equals("5")) i = "6";
	    			else if (i.equals("6")) i = "7";
	    			else if (i.equals("7")) i = "8";
	    			else if (i.equals("8")) i = "9";
	    			else if (i.equals("9")) i = "a";
	    			else if (i.equals("a")) i = "b"; 
	    			else if (i.equals("b")) i = "c";
	    			else if (i.equals("c")) i = "d";
	    			else if (i.equals("d")) i = "e";
	    			else if (i.equals("e")) i = "9";
	    			
	    			// Rejoins the shifted first character with the rest, so the length is
	    			// unchanged.
	    			s =  i + s.substring(1);
				
				return s ;
				
			}
			
			/**
			 * Always reports RESULT_OK with an empty intent to the caller before finishing,
			 * including when the default back handling ends the activity.
			 */
			@Override
		    public void finish() {
		        // Prepare data intent 
		        Intent data = new Intent();
		       
		        // Activity finished ok, return the data
		        setResult(RESULT_OK, data);
		        super.finish();
		    }
	


			/**
			 * No active network gives null and is reported as disconnected; otherwise the result
			 * is whether that network is connected right now.
			 */
			public boolean isConnectedToInternet() {

				ConnectivityManager cm = (ConnectivityManager) this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					return ni.isConnected();
				} else
					return false;
			}
			
			/*****************************************************************/
			private void sendEmail() {
				

				// Shares currentArticle through any app that accepts ACTION_SEND with plain text:
				// the title as subject and the node link plus a signature line as body.
				// startActivity throws ActivityNotFoundException if no app can handle the intent.
				FlurryAgent.logEvent("Partage via mail");
				
				/** Send a hit */
					      ATParams atp = new ATParams();
					      atp.setPage( "Android_Affichage  Partage via mail" );
					      atp.xt_sendTag();


				Intent it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_SUBJECT, currentArticle.get_titre().toString());
				it.putExtra(Intent.EXTRA_TEXT, "http://www.news.example/fr/node/"+ currentArticle.get_idArticle() + "\n\nPar www.news.example");
				it.setType("text/plain");
				startActivity(it);
			} 

			
			/**
			 * Thread whose run only sleeps half a second and ignores any exception, including
			 * interruption.
			 */
			public class MyThread extends Thread {
				 
			    public void run() {
			    	  try{
			                Thread.sleep(500);
			                } catch (Exception e) {}
			    }
			}
			/**
			 * The AdListener callbacks other than onReceiveAd are empty, so a failed ad request
			 * changes nothing on screen.
			 */
			@Override
			public void onDismissScreen(Ad arg0) {
			}


			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			}


			@Override
			public void onLeaveApplication(Ad arg0) {
			}


			@Override
			public void onPresentScreen(Ad arg0) {
			}


			@Override
			public void onReceiveAd(Ad ad) {
				
				// Identity check so that only the banner created by loadPub is placed.
				if (ad == adView) { 
					
					FlurryAgent.logEvent("Affichage Publicité");
					
					/** Send a hit */
						      ATParams atp = new ATParams();
						      atp.setPage( "Android_Affichage  Affichage Publicité" );
						      atp.xt_sendTag();
						      
					LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
					// Removes the banner before adding it again on later loads, since adding a
					// view that already has a parent throws IllegalStateException; the child-count
					// test only checks that the container is not empty.
					if (adView != null && layout.getChildCount() > 0) {
						layout.removeView(adView) ;
					}
					
					layout.addView(adView) ;
					// The outer banner container is made visible only once an ad has arrived.
					linearLayout = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
					linearLayout.setVisibility(View.VISIBLE);
					
				}
				
				
			}
			
			
			/**
			 * Creates the AdView once, with this activity as its listener, and sends a new
			 * AdRequest on every call; the view is placed on screen only in onReceiveAd.
			 */
			public void loadPub() {
				if (adView == null) {
					
					adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
					adView.setAdListener(this);
					}
					
					theView = findViewById(R.id.bannerLinearLayout);
					AdRequest adRequest1 = new AdRequest();
					adView.loadAd(adRequest1);
				}


		
			@Override
			public void onClick(View v) {
			}

			 
			/**
			 * Handles a tap on a related article in any page's list: highlights the row, shows a
			 * loading Toast, saves the article on screen in parentArticle for onRestart, records
			 * connectivity in DataManager and starts ArticleLieDownloader on the related article's
			 * XML export URL.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				ExpandedListView  lv = (ExpandedListView) parent;
				
				lv.getChildAt(position).setBackgroundResource(R.drawable.cellbackgroundclicked);
				Toast.makeText(getBaseContext(), "Chargement en cours", Toast.LENGTH_LONG).show();
				
				if ( currentArticle != null) {
				 parentArticle = currentArticle;  //index article courant avant de cliquer sur article lié
				}
				
				   // Related articles are taken from the article at actualScreen, the screen last
				   // switched to, not from the tapped list's adapter.
				   ArticleData art = articleList.get(actualScreen);
					actualArticleLieList = art.getArticlesLiesArray();
				
				     // Connectivity is stored in DataManager before the download starts; the
				     // download is launched either way.
				     if (isConnectedToInternet()) {

					dataManager.setConnectedInternet(true);
				} else {
					dataManager.setConnectedInternet(false);
				}

				String idArticle= actualArticleLieList.get(position).get_idArticle().toString();
		
				// With a related id of 123 the request goes to the site's
				// /fr/node/123/node_export/xml address.
				String urlString = "http://www.news.example/fr/node/" +  idArticle +"/node_export/xml";
				// Passes the current language flag and section name along with the URL.
				ArticleLieDownloader downloader = new ArticleLieDownloader(urlString,artLieParser,this,fromArabe,actualRubrique);
					downloader.execute(downloader.getUrl());
				   FlurryAgent.logEvent("Click Article Lié");
			}
			 
			 
}
