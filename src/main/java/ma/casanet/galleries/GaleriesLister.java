/*
 * Shows a list of eight news categories and, when one is tapped, opens GalleryViewer with that
 * category's XML feed address in the "url" extra. The rows come from GalleriesArrayAdapter, which
 * onCreate sets up along with the shared static ATTag and a banner ad request. Lifecycle order
 * matters here. onCreate initialises attag before onStart sends a page tag through ATParams, and
 * onStop ends the FlurryAgent session and then calls ATTag.sendNow. loadPub builds and requests
 * the banner, but only onReceiveAd puts it into the layout, and the options menu starts the app's
 * other sections.
 */
package ma.casanet.galleries;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.Toast;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ma.casanet.MenaraInfos2.Main;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.meteo.MeteoMenara;

public class GaleriesLister extends ListActivity implements AdListener
{
    private AdView adView;
    private View theView;

    /**
     * Static, so the instance set up in onCreate is shared by every instance of this activity and
     * can be reached from other classes. It is replaced each time onCreate runs.
     */
    public static ATTag attag = null;

    /**
     * These three identifiers are passed to ATTag.init in onCreate.
     */
    private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
    private static String SITEID = "YOUR_AT_SITE_ID";
    private static String SUBSITE = "3";

    @Override
    public void onStart() {
        super.onStart();
        // This session is opened here and closed in onStop, so it covers the time the screen is
        // visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Affichage rubrique des images");
        FlurryAgent.onPageView();
        // This page tag relies on attag having been initialised in onCreate, which Android always
        // runs before onStart.
        ATParams atp = new ATParams();
        atp.setPage("Android_Affichage  rubrique des images");
        atp.xt_sendTag();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
        // Tags are flushed after the FlurryAgent session is closed and before the superclass stop
        // runs.
        ATTag.sendNow();
        super.onStop();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.galleryviewerlayout);
        // The order of these labels must match the case numbers in onListItemClick, because the
        // click handler picks the feed by position, not by label.
        String[] IMAGES = {
            "Maroc","Monde","Economie","Sports","Insolite","People","Technologie","Faits Divers"
        };
        attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
        // Offline mode is set right after init, so it already applies to the tag sent from
        // onStart.
        attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
        findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        // The rows are drawn by the adapter's own getView, which looks up enimagerid in its own
        // inflated row.
        setListAdapter(new GalleriesArrayAdapter(this,
                R.id.enimagerid, IMAGES));
        loadPub();
    }

    public void loadPub() {

        // The AdView is created once and reused. The listener is attached only at creation, so
        // later calls just issue a new request.
        if (this.adView == null) {

            this.adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID" );
            this.adView.setAdListener(this);

        }
        theView = findViewById(R.id.bannerLinearLayout);


        AdRequest adRequest = new AdRequest();

        // The result arrives later through the AdListener callbacks, and onReceiveAd attaches the
        // view.
        adView.loadAd(adRequest);

    }

    public  void hidePub(){

        LinearLayout placeHolder = (LinearLayout)findViewById(R.id.bannerLinearLayout) ;

        // The removal is guarded, so the placeholder is left as is when no ad view exists or the
        // placeholder is empty.
        if (adView != null && placeHolder.getChildCount()>0 )
            placeHolder.removeView(adView);
        ((LinearLayout) findViewById(R.id.principalBannerLinearLayout)).setVisibility(View.GONE);

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Object o = this.getListAdapter().getItem(position);
        String keyword = o.toString();
        Toast.makeText(this, keyword, Toast.LENGTH_SHORT).show();
        Intent myIntent = new Intent(this,GalleryViewer.class);
        // Example: tapping "Sports" gives position 3, which puts the sports feed address into
        // "url". A position outside 0 to 7 would start GalleryViewer with no "url" extra, but the
        // adapter holds exactly eight labels.
        switch (position){
            case 0://maroc

                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/maroc.xml");
                break;
            case 1://monde
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/monde.xml");
                break;
            case 2://economie
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/economie.xml");
                break;
            case 3://sports
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/sport.xml");
                break;
            case 4://insolite
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/insolite.xml");
                break;
            case 5://people
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/people.xml");
                break;
            case 6://technologie
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/technologies.xml");
                break;
            case 7://faits divers
                myIntent.putExtra("url","http://www.news-portal.example/sites/default/files/public/xml_static/xml/faitsdivers.xml");
                break;
        }
        startActivity(myIntent);

    }

    public void showInfos(View view){
        Intent myIntent = new Intent(this,AproposActivity.class);
        startActivity(myIntent);
    }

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
        // Callbacks for any other ad object are ignored.
        if (ad == this.adView) {

            FlurryAgent.logEvent (  "Affichage Publicité" );
            // 2- get a placeholder in the layout that can hold our ad view.

            LinearLayout placeHolder = (LinearLayout)findViewById(R.id.bannerLinearLayout);

            // 3- Remove the previous ad, if any, from the placeholder that
            // has the ad view as a child if it exists and then populate the placeholder with the new ad view.

            if (this.adView != null && placeHolder.getChildCount()>0 )
                placeHolder.removeView(this.adView);
            // The same AdView is detached first when an earlier ad already attached it. Adding a
            // view that still has a parent throws IllegalStateException.
            placeHolder.addView(this.adView);
            ((LinearLayout) findViewById(R.id.principalBannerLinearLayout)).setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menumenara, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        TabWidget tw = (TabWidget)findViewById(android.R.id.tabs);
        switch (item.getItemId()) {
            case R.id.idActualites:
                Intent myIntent = new Intent(this,Main.class);
                startActivity(myIntent);
                break;
            case R.id.idNewsArabe:
                Intent myIntent3 = new Intent(this,TabNews.class);
                startActivity(myIntent3);
                break;
            case R.id.idMeteo:
                Intent meteoIntent = new Intent(this,MeteoMenara.class);
                startActivity(meteoIntent);
                break;
            case R.id.idEnImages:
                // This starts a new instance of this same activity on top of the current one.
                Intent galleriesIntent = new Intent(this,GaleriesLister.class);
                startActivity(galleriesIntent);
                break;
            default:
                // Unknown item ids go to the superclass, and its result is returned.
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

}
