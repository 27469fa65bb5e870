/*
 * Shows a photo gallery built from a feed whose address comes from the launching intent's "url"
 * extra. DownloadFeed fetches the feed text, from the network or from FileCache when offline. It
 * parses the text and queues up to 20 image URLs, each with a matching description, then starts
 * AddImageTask. AddImageTask downloads each image into the ImageAdapter and refreshes the Gallery
 * strip as it goes. A tapped thumbnail is shown large with its description, because PhotoURLS,
 * Description and the adapter all share the same positions. reloadFeeds clears the lists and
 * repeats the chain.
 */
package ma.casanet.galleries;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.Parser;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.meteo.MeteoMenara;
import ma.casanet.utils.InternetFetcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GalleryViewer extends Activity implements AdListener
{

	private TextView descriptionTextView ;

	private ImageView imgView ;

	private ImageAdapter imageAdapter ;

	public ProgressDialog dialog;

	/**
	 * Set in onCreate; DownloadFeed builds its progress dialog from this static reference rather
	 * than from the enclosing instance.
	 */
	public   static Context context;

	/**
	 * Filled by DownloadFeed.onPostExecute and read by AddImageTask; index i here, in Description
	 * and in the adapter refer to the same photo.
	 */
	private ArrayList<String> PhotoURLS = new ArrayList<String>() ;

	private String URL ;

	private ArrayList<String> Description = new ArrayList<String>() ;

	/**
	 * Separate from the lowercase dialog field: it is only read and written through getDialog and
	 * setDialog, while DownloadFeed shows and dismisses dialog.
	 */
	private ProgressDialog Dialog ;


	public void onStart()
	{
		super.onStart();
		// Starts the analytics session that onStop closes with onEndSession, so the two calls must
		// stay paired across the activity lifecycle.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Affichage Détail En Images");
		FlurryAgent.onPageView();

		ATParams atp = new ATParams();
		atp.setPage("Android_Affichage Détail En Images");
		atp.xt_sendTag();

	}

	public void onStop()
	{
		// Ends the session and flushes tags before super.onStop.
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.galleryphotos2);
		// Runs before the extras check, so the tag object is set up even when the intent carries
		// no URL.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

		GalleryViewer.context=this ;

		Bundle extras = getIntent().getExtras();

		// Without extras nothing is wired: the views stay unbound, no feed is downloaded and no ad
		// is requested.
		if (extras != null)
		{
			URL = extras.getString("url");

			descriptionTextView = (TextView)findViewById(R.id.galleryDes) ;

			imageAdapter = new ImageAdapter(this);

			imgView = (ImageView)findViewById(R.id.GalleryView);

			Gallery gallery =(Gallery) findViewById(R.id.Gallery);

			gallery.setAdapter(imageAdapter);



			// Position is used for both the drawable and the description, which only works because
			// both lists are filled in the same order.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					fade(imgView);

					imgView.setImageDrawable(imageAdapter.getItem(position));

					imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					swipeBottom(descriptionTextView);

					descriptionTextView.setText(getDescription().get(position));

					swipeUp(descriptionTextView);


				}
			});


			// The dialog, parsing and image loading all chain from this task; see
			// DownloadFeed.onPostExecute.
			new DownloadFeed().execute(URL);


			loadPub();
		}

	}

	public void loadPub()
	{
		// Create the adView if necessary
		if (adView == null) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

			// Set the adListener
			adView.setAdListener(this);
		}


		// Stored but not used by any code shown here; onReceiveAd looks the layout up again.
		theView = findViewById(R.id.bannerLinearLayout);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest1 = new AdRequest();

		// The banner is attached to the layout only later, in onReceiveAd, after an ad actually
		// arrives.
		adView.loadAd(adRequest1);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menumenara, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		TabWidget widget = (TabWidget) findViewById(android.R.id.tabs);

		// Handle item selection
	    switch (item.getItemId())
	    {

	    case R.id.idActualites:
	    	Intent intent = new Intent(this, ma.casanet.MenaraInfos2.Main.class);
			startActivity(intent);
			return true ;
	    case R.id.idNewsArabe:
	    	Intent intent2 = new Intent(this, TabNews.class);
			startActivity(intent2);
	    	return true ;
	    case R.id.idMeteo:
	    	Intent intent3 = new Intent(this, MeteoMenara.class);
			startActivity(intent3);
			return true ;

	    case R.id.idEnImages:
	    	Intent galIntent = new Intent(this, GaleriesLister.class);
			startActivity(galIntent);
			return true;

	    default:
	    return super.onOptionsItemSelected(item);
	    }

	}

	/**
	 * Holds the downloaded drawables in arrival order, and the Gallery shows exactly as many items
	 * as have been added so far.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		int mGalleryItemBackground;

		private Context mContext;

		ArrayList<Drawable> drawablesFromUrl = new ArrayList<Drawable>();

		public void addItem(Drawable d) {
			drawablesFromUrl.add(d);
		}

		public ImageAdapter(Context c)
		{
			mContext = c;

			// Only the first attribute of the Gallery1 styleable is read; 0 is the fallback when
			// it is not set.
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);

			mGalleryItemBackground = attr.getResourceId(0, 0);

			attr.recycle();
		}

		public int getCount()
		{
			return drawablesFromUrl.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for a position not yet added, so callers must stay
		 * below getCount.
		 */
		public Drawable getItem(int position)
		{
			return drawablesFromUrl.get(position);


		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A new ImageView is created on every call and convertView is never reused; each cell
			// is 150 by 100 pixels.
			ImageView i = new ImageView(mContext);

			i.setImageDrawable(drawablesFromUrl.get(position));

			i.setLayoutParams(new Gallery.LayoutParams(150, 100));

			i.setScaleType(ImageView.ScaleType.FIT_CENTER);

			i.setBackgroundResource(mGalleryItemBackground);

			return i;
		}

	}

	/**
	 * Runs after DownloadFeed has filled PhotoURLS and loads one drawable per URL on a background
	 * thread.
	 */
	class AddImageTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog;
		int increment = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(GalleryViewer.this);
			dialog.setCancelable(true);
			dialog.setMessage("Chargement...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			// The maximum of 20 matches the cap on items that DownloadFeed queues.
			dialog.setMax(20);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused)
		{
			// load each thumbnail and publish progress after every one

			for (String url : PhotoURLS)
			{
				String filename = url.substring(url.lastIndexOf("/")+1,
						url.length());
				String thumburl = url.substring(0,
						url.lastIndexOf("/")+1);

				// LoadThumbnailFromURL falls back to a default drawable, so each URL adds exactly
				// one item even when a download fails.
				imageAdapter.addItem(LoadThumbnailFromURL(thumburl+filename));

				dialog.incrementProgressBy(1);

				// Triggers onProgressUpdate on the UI thread so the strip grows as each image
				// arrives instead of only at the end.
				this.publishProgress();

			}
			return null;
		}

		protected void onProgressUpdate(Void... unused)
		{
			// refresh the gallery on the UI thread
			imageAdapter.notifyDataSetChanged();
		}

		protected void onPostExecute(Void unused)
		{
			// dismiss the dialog once done
			dialog.dismiss();


			// Expects at least one URL to have been queued; the first photo and its description
			// become the initial large view.
			imgView.setImageDrawable(imageAdapter.getItem(0));

			descriptionTextView.setText(getDescription().get(0));

			swipeUp(descriptionTextView);
		}
	}



	/**
	 * Returns a drawable for the URL or a bundled default image. It makes two requests: a plain
	 * URLConnection to read the Content-Type header, then an HttpClient GET for the body when that
	 * type starts with "image/".
	 */
	private Drawable LoadThumbnailFromURL(String URL)
	{

		Drawable d ;

		try
		{

			URL lecteur_url = new URL(URL);
					URLConnection connection = lecteur_url.openConnection();
					String contentType = connection.getHeaderField("Content-Type");
					// A missing Content-Type header makes contentType null, so this throws and the
					// catch block returns the default image.
					boolean image = contentType.startsWith("image/");

					if (image)
					{


					HttpGet httpRequest = null;
					HttpResponse response;

					httpRequest = new HttpGet(URL);

					HttpClient httpclient = new DefaultHttpClient();

					// Execute HTTP GET request
					response = httpclient.execute(httpRequest);



					HttpEntity entity = response.getEntity();
					// Buffering the entity makes its content readable from memory after the
					// connection has been consumed.
					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

					 d= Drawable.createFromStream(bufHttpEntity.getContent(), "src Name");

					}else
					{
						 Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmin);

						 d= new BitmapDrawable(bm);

					}

					return d;

		}catch (Exception e)
		{
			Log.e(e.getClass().getName(), e.getMessage(), e);

			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmin);

			d= new BitmapDrawable(bm);

			return d;
		}


	}




	@Override
	public void onDismissScreen(Ad arg0)
	{
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0 , AdRequest.ErrorCode code )
	{
	}

	@Override
	public void onLeaveApplication(Ad arg0)
	{
	}

	@Override
	public void onPresentScreen(Ad arg0)
	{
	}

	@Override
	public void onReceiveAd(Ad ad)
	{

		if (ad == adView)
		{
			FlurryAgent.logEvent("Affichage Publicité");
			ATParams atp = new ATParams();
			atp.setPage("Android_Affichage  Publicité");
			atp.xt_sendTag();
			// Get a reference to the LinearLayout we will attach the ad to
			LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
			// Removes the view first so that adding it again does not hit a view that already has
			// a parent when a second ad arrives.
			if (adView != null && layout.getChildCount() > 0)
			{
				layout.removeView(adView);
			}
			layout.addView(adView);


				LinearLayout principalLayout = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
				principalLayout.setVisibility(View.VISIBLE);

		}


	}

	/**
	 * Same two-request check as LoadThumbnailFromURL, but decodes in two passes to downsample
	 * large images. Unlike the thumbnail loader, a failure shows a toast and returns null.
	 */
	private Drawable LoadImageFromURL(String URL)
	{
		BitmapDrawable icon;
		Bitmap bitmap;
		try {

			URL lecteur_url = new URL(URL);
			URLConnection connection = lecteur_url.openConnection();
			String contentType = connection.getHeaderField("Content-Type");
			boolean image = contentType.startsWith("image/");

			if (image)
			{


				HttpGet httpRequest = null;
				HttpResponse response;

				httpRequest = new HttpGet(URL);

				HttpClient httpclient = new DefaultHttpClient();

				// Execute HTTP GET request
				response = httpclient.execute(httpRequest);



				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				InputStream inputStream= bufHttpEntity.getContent();

				// This options allows us to find the dimensions of the picture without the
				// need to bring the picture into memory
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions into outWidth and outHeight and
				// allocates no pixels.
				options.inJustDecodeBounds = true;


				BitmapFactory.decodeStream(inputStream, null, options);


				// Calculate insample size
				int scale = 1;
				int width_tmp = options.outWidth, height_tmp = options.outHeight;
				// Halves both sides while both halves stay at least 100. For example, 800x600
				// becomes 400x300 (scale 2), then 200x150 (scale 4), and stops because 150/2 is
				// 75, so inSampleSize is 4.
				while (true) {
					if (width_tmp / 2 < 100 || height_tmp / 2 < 100) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}


				// Decode the bitmap with inSampleSize
				inputStream= bufHttpEntity.getContent();

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(inputStream, null, opts);




				icon = new BitmapDrawable(bitmap);

			}else
			{

				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);

				 icon= new BitmapDrawable(bm);
			}

			return icon;

		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();

			Log.e(e.getClass().getName(), e.getMessage(), e);

			return null;
		}

	}


	private View theView;
	private AdView adView;

	public static ATTag attag = null;
	private static String SUBDOMAIN = "YOUR_SUBDOMAIN";
	private static String SITEID = "YOUR_SITE_ID";
	private static String SUBSITE = "3" ;

		/**
		 * Fades the view in over 100 ms while sliding it up from one parent height below its place
		 * over 500 ms; AnimationSet(true) makes both share one interpolator.
		 */
		private void swipeUp(TextView v)
		{


			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
		    animation.setDuration(100);
		    set.addAnimation(animation);


			animation = new TranslateAnimation(
				    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				    0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				    Animation.RELATIVE_TO_PARENT, 0.0f
				);
		  animation.setDuration(500);
		  set.addAnimation(animation);

		   LayoutAnimationController controller =
		            new LayoutAnimationController(set, 0.5f);
		   v.setAnimation(set);
		   v.startAnimation(set);
		}

		/**
		 * Fades in over 500 ms while sliding up from 100 pixels below, measured in absolute pixels
		 * rather than relative to the parent.
		 */
		private void swipeBottom(TextView v)
		{
			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
		    animation.setDuration(500);
		    set.addAnimation(animation);


			animation = new TranslateAnimation(
				    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
				    0.0f, Animation.ABSOLUTE, 100.0f,
				    Animation.ABSOLUTE, 0.0f
				);
		  animation.setDuration(500);
		  set.addAnimation(animation);

		   LayoutAnimationController controller =
		            new LayoutAnimationController(set, 0.5f);
		   v.setAnimation(set);
		   v.startAnimation(set);
		}

		private void fade(ImageView v)
		{

			Animation StoryAnimation = AnimationUtils.loadAnimation(this,R.anim.fade);
			v.startAnimation(StoryAnimation);
		}

	/**
	 * Replaces the list object itself, so later additions by DownloadFeed and clears by
	 * reloadFeeds act on the list passed here.
	 */
	public void setDescription(ArrayList<String> description)
	{
		Description = description;
	}

	public ArrayList<String> getDescription()
	{
		return Description;
	}

	/**
	 * Undoes onReceiveAd: detaches the banner if present and collapses its container with GONE so
	 * it takes no space.
	 */
	public void hidePub()
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		if (adView != null && layout.getChildCount() > 0)
		{
			layout.removeView(adView);
		}

		LinearLayout principalLayout = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
		principalLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the refresh in analytics as a new page view, then rebuilds the screen from scratch.
	 */
	public void reloadFeeds(View v)
	{
		hidePub();

		loadPub();

		FlurryAgent.logEvent("Affichage Détail En Images");
		ATParams atp = new ATParams();
		atp.setPage("Android_Affichage Détail En Images");
		atp.xt_sendTag();

		// A new adapter is installed before the lists are cleared, so the gallery no longer shows
		// old drawables while the new feed downloads.
		imageAdapter = new ImageAdapter(this);
		((Gallery) findViewById(R.id.Gallery)).setAdapter(imageAdapter);
		PhotoURLS.clear();
		Description.clear();

		new DownloadFeed().execute(URL);
	}

	public void showInfos(View v)
	{
		Intent intent = new Intent(this, AproposActivity.class);
		startActivity(intent);
	}

	public void setDialog(ProgressDialog dialog)
	{
		Dialog = dialog;
	}

	public ProgressDialog getDialog()
	{
		return Dialog;
	}

	/**
	 * Downloads the feed text in the background, then on the UI thread parses it, fills PhotoURLS
	 * and Description, and starts AddImageTask. A null result instead shows a no-connection
	 * message.
	 */
	class DownloadFeed extends AsyncTask<String, Void, StringBuffer>
	{

		Parser parser = new Parser();
		/**
		 * Kept as a field because downloadSinglLink sets it inside a try and reads it again in the
		 * finally block.
		 */
		StringBuffer result;

		protected void onPreExecute()
		{
			super.onPreExecute();

			dialog = new ProgressDialog(GalleryViewer.context);

			dialog.setMessage("Chargement en cours...");
			dialog.show();

		}

		protected StringBuffer doInBackground(String... urlStream)
		{

			StringBuffer result = new StringBuffer();

			// Each URL overwrites the result, so only the last one is returned. An IOException
			// gives null, so onPostExecute shows the no-connection alert.
			for (String stream : urlStream)
			{
				try
				{
					result = this.downloadSinglLink(stream);
				}

				catch (IOException e)
				{
					e.printStackTrace();
					result = null;
				}

			}

			return result;
		}

		protected void onPostExecute(StringBuffer result)
		{
			dialog.dismiss();

			if (result != null)
			{
				parser._parseXml(result.toString());


				// Reads at most the first 20 parsed items, matching the progress maximum of 20 in
				// AddImageTask.
				for (int i=0 ; i < 20 && i < parser.getData().size() ; i++)
				{

					// Uses the imageG address unless it is null or empty, in which case imageM is
					// used, so exactly one URL is added per item.
					if (parser.getData().get(i).get_imageG() == null || parser.getData().get(i).get_imageG().toString().length() == 0)
					{
						PhotoURLS.add(parser.getData().get(i).get_imageM().toString());

					}else
					{
						PhotoURLS.add(parser.getData().get(i).get_imageG().toString());

					}

					// Added in the same loop step as the URL, which keeps the description index
					// equal to the image index.
					Description.add(parser.getData().get(i).get_description().toString());

				}

				AddImageTask task = new AddImageTask();
				task.execute();



			} else
			{

				TextView text = (TextView) findViewById(R.id.NothingFound);

				// The alert's Yes button closes the activity; No only dismisses the alert and
				// leaves the NothingFound text visible.
				text.setVisibility(View.VISIBLE);

				final AlertDialog.Builder builder = new AlertDialog.Builder(GalleryViewer.this);
				builder.setMessage(
						"Connexion internet introuvable...Retour?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										GalleryViewer.this.finish();

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			}

		}

		/**
		 * The Main Method To download the page with link
		 *
		 * @param urlString
		 * @return a StringBuffer of the Downloaded Page
		 * @throws IOException
		 */
		public StringBuffer downloadSinglLink(String urlString)
				throws IOException
		{
			HttpURLConnection urlConnection = null;
			URL url = new URL(urlString);

			// The cached copy is used when the network is unavailable; with neither, this returns null.
			if ((getFile(GalleryViewer.this, urlString)) != null && !InternetFetcher.isNetworkAvailable(GalleryViewer.this))

			{
				this.result = new StringBuffer(
						readStream(getFile(GalleryViewer.this, urlString)));

				return this.result;
			} else if (InternetFetcher.isNetworkAvailable(GalleryViewer.this))

			{

				urlConnection = (HttpURLConnection) url.openConnection();
				// The HTTP cache is turned off, so FileCache is the only offline copy.
				urlConnection.setUseCaches(false);

				try
				{
					InputStream in = new BufferedInputStream(urlConnection
							.getInputStream(), 8192);
					this.result = new StringBuffer(readStream(in));

				}

				finally
				{

					// nothing to cache if the download failed
					if (this.result != null)
					{
						// Stores the downloaded text as UTF-8 bytes under the URL, the same key
						// getFile looks up when offline.
						putFile(GalleryViewer.this, urlString,
								Downloader.fromString(this.result.toString()));
					}

					urlConnection.disconnect();

				}

				return this.result;

			} else

			{
				return null;
			}

		}

		/**
		 * Decodes the stream as UTF-8 and joins the lines without their line breaks, so "<a>\n<b>"
		 * becomes "<a><b>".
		 */
		private String readStream(InputStream inputStream)
				throws IOException
		{
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(inputStream, "utf-8"), 8192);
			String line = null;
			StringBuilder builder = new StringBuilder();

			try
			{
				// An IOException mid-read is passed on, so a partial body is never returned.
				while ((line = bufReader.readLine()) != null)
				{
					builder.append(line);
				}
				bufReader.close();
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}

			return builder.toString();

		}

		/**
		 * Looks up the cached copy stored under the given key; the call also runs on the first
		 * branch test in downloadSinglLink.
		 */
		public InputStream getFile(Context context, String uniqueId)
				throws IOException {
			FileCache fileCache = FileCache.getFileCache(context);
			return fileCache.get(uniqueId);
		}

		/**
		 * Writes the input stream to the file cache
		 */
		public void putFile(Context context, String uniqueId, InputStream inputStream)
				throws IOException {
			FileCache fileCache = FileCache.getFileCache(context);
			fileCache.put(uniqueId, inputStream);
		}

		/**
		 * Deletes the entry from the file cache
		 */
		public void deleteFile(Context context, String uniqueId)
				throws IOException {
			FileCache fileCache = FileCache.getFileCache(context);
			fileCache.delete(uniqueId);
		}

		/**
		 * Encodes the text as UTF-8 and wraps the bytes in an in-memory stream, the same form
		 * putFile receives from Downloader.fromString.
		 */
		public InputStream fromString(String str)
				throws UnsupportedEncodingException
		{
			byte[] bytes = str.getBytes("UTF-8");
			return new ByteArrayInputStream(bytes);
		}

	}

}
