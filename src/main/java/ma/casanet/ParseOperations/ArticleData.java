/*
 * Holds one article's text fields as StringBuffers, plus its ordre and a list of related articles,
 * and carries all of it through a Parcel. writeToParcel and the Parcel constructor both walk
 * fields() in the same fixed order, then ordre, then the related list. That list is read back with
 * this same CREATOR. Setters replace the buffer objects, which is why fields() builds a fresh
 * array on each call.
 */
package ma.casanet.ParseOperations;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of a rubric feed. Every field starts as an empty StringBuffer, so callers can call
 * toString() on any of them; the related articles ride along in articlesLies.
 */
public class ArticleData implements Parcelable {

	/**
	 * Buffers start non-null so writeToParcel can call toString() on each even when a feed left
	 * that element out, unless a setter stored null.
	 */
	private StringBuffer _idArticle = new StringBuffer();
	private StringBuffer _titre = new StringBuffer();
	private StringBuffer _date = new StringBuffer();
	private StringBuffer _corpstext = new StringBuffer();
	private StringBuffer _description = new StringBuffer();
	private StringBuffer _source = new StringBuffer();
	private StringBuffer _auteur = new StringBuffer();
	private StringBuffer _imageP = new StringBuffer();
	private StringBuffer _imageM = new StringBuffer();
	private StringBuffer _imageG = new StringBuffer();
	private StringBuffer _freindUrl = new StringBuffer();
	/**
	 * Created here and never replaced, since there is no setter, so the Parcel constructor can
	 * fill it in place.
	 */
	private ArticleDataList articlesLies = new ArticleDataList();
	private int ordre;

	public ArticleData() {
	}

	public StringBuffer get_idArticle() {
		return _idArticle;
	}

	public void set_idArticle(StringBuffer idArticle) {
		_idArticle = idArticle;
	}

	public StringBuffer get_titre() {
		return _titre;
	}

	public void set_titre(StringBuffer titre) {
		_titre = titre;
	}

	public StringBuffer get_date() {
		return _date;
	}

	public void set_date(StringBuffer date) {
		_date = date;
	}

	public StringBuffer get_corpstext() {
		return _corpstext;
	}

	public void set_corpstext(StringBuffer corpstext) {
		_corpstext = corpstext;
	}

	public StringBuffer get_description() {
		return _description;
	}

	public void set_description(StringBuffer description) {
		_description = description;
	}

	public StringBuffer get_source() {
		return _source;
	}

	public void set_source(StringBuffer source) {
		_source = source;
	}

	public StringBuffer get_auteur() {
		return _auteur;
	}

	public void set_auteur(StringBuffer auteur) {
		_auteur = auteur;
	}

	public StringBuffer get_imageP() {
		return _imageP;
	}

	public void set_imageP(StringBuffer imageP) {
		_imageP = imageP;
	}

	public StringBuffer get_imageM() {
		return _imageM;
	}

	public void set_imageM(StringBuffer imageM) {
		_imageM = imageM;
	}

	public StringBuffer get_imageG() {
		return _imageG;
	}

	public void set_imageG(StringBuffer imageG) {
		_imageG = imageG;
	}

	public StringBuffer get_freindUrl() {
		return _freindUrl;
	}

	public void set_freindUrl(StringBuffer freindUrl) {
		_freindUrl = freindUrl;
	}

	public ArticleDataList getArticlesLiesArray() {
		return articlesLies;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	/**
	 * This array order is the Parcel layout for the eleven text fields; writing and reading both
	 * use it, so adding or moving an entry changes both directions at once.
	 */
	private StringBuffer[] fields() {
		return new StringBuffer[] { _idArticle, _titre, _date, _corpstext, _description, _source,
				_auteur, _imageP, _imageM, _imageG, _freindUrl };
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		for (StringBuffer field : fields())
			dest.writeString(field.toString());
		dest.writeInt(ordre);
		dest.writeTypedList(articlesLies);
	}

	private ArticleData(Parcel in) {
		for (StringBuffer field : fields())
			field.append(in.readString());
		ordre = in.readInt();
		// Related articles are read with this same CREATOR, so each related article's own related
		// list is read back as well.
		in.readTypedList(articlesLies, CREATOR);
	}

	public static final Parcelable.Creator<ArticleData> CREATOR = new Parcelable.Creator<ArticleData>() {
		public ArticleData createFromParcel(Parcel in) {
			return new ArticleData(in);
		}

		public ArticleData[] newArray(int size) {
			return new ArticleData[size];
		}
	};
}
