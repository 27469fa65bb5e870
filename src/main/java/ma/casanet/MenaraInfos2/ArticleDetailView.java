/*
 * Groups what one article detail page needs: a ScrollView and ArticleData passed to the
 * constructor, plus a WebView and article index set later through setters. Until they are set, wb
 * is null and indexArticle is 0.
 */
package ma.casanet.MenaraInfos2;

import android.webkit.WebView;
import android.widget.ScrollView;

import ma.casanet.ParseOperations.ArticleData;

public class ArticleDetailView
{
	private int indexArticle;
	private ScrollView sc;
	private WebView wb;
	private ArticleData articleData;

	public ArticleDetailView(ScrollView _sc, ArticleData _articleData) {
		this.sc = _sc;
		this.articleData = _articleData;
	}

	public WebView getWb() {
		return wb;
	}

	public void setWb(WebView wb) {
		this.wb = wb;
	}

	public ScrollView getSc() {
		return sc;
	}

	public void setSc(ScrollView sc) {
		this.sc = sc;
	}

	public int getIndexArticle() {
		return indexArticle;
	}

	public void setIndexArticle(int indexArticle) {
		this.indexArticle = indexArticle;
	}

	public ArticleData getArticleData() {
		return articleData;
	}

	public void setArticleData(ArticleData articleData) {
		this.articleData = articleData;
	}

}
