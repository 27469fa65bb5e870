package ma.casanet.bitmapfactory;

import android.content.Context;

/**
 * Kept by the article adapters; the rows load their pictures through RemoteImageView.
 */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
