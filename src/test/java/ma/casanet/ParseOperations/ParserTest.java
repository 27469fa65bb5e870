/*
 * Tests Parser on XML feeds. It checks articles with their fields and nested related articles, an
 * empty string for a missing field, a new list on each parse, no articles for broken XML, and
 * ArticleData crossing a Parcel with its related articles.
 */
package ma.casanet.ParseOperations;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * The first article's related article sits inside articlesLies, and its source follows that
	 * block, so parsing must return to the outer article after the nested one.
	 */
	private static final String FEED = "<ListeArticles><Article><idArticle>1</idArticle><titre>Un</titre>"
			+ "<imageP>p.png</imageP><articlesLies><Article><idArticle>9</idArticle><titre>Lié</titre></Article>"
			+ "</articlesLies><source>S</source></Article><Article><idArticle>2</idArticle><titre>Deux</titre></Article>"
			+ "</ListeArticles>";

	@Test
	public void readsArticlesWithTheirRelatedArticles() {
		Parser parser = new Parser();
		parser._parseXml(FEED);
		ArticleDataList data = parser.getData();
		// Two articles: the nested one is not counted as a top-level article.
		assertEquals(2, data.size());
		assertEquals("Un", data.get(0).get_titre().toString());
		assertEquals("p.png", data.get(0).get_imageP().toString());
		assertEquals("S", data.get(0).get_source().toString());
		assertEquals(1, data.get(0).getArticlesLiesArray().size());
		assertEquals("9", data.get(0).getArticlesLiesArray().get(0).get_idArticle().toString());
		// A field absent from the XML reads as an empty string.
		assertEquals("", data.get(1).get_description().toString());
		assertEquals(0, data.get(1).getArticlesLiesArray().size());
		// getData and getArrayList give equal content.
		assertEquals(data, parser.getArrayList());
	}

	@Test
	public void aNewParseReplacesTheOldDataAndBrokenXmlLeavesNoArticle() {
		Parser parser = new Parser();
		parser._parseXml(FEED);
		ArrayList<ArticleData> first = parser.getArrayList();
		parser._parseXml("<ListeArticles><Article><titre>Seul</titre></Article></ListeArticles>");
		assertEquals(1, parser.getData().size());
		// The earlier list still holds two entries, so each parse builds a new list instead of
		// clearing the old one.
		assertEquals(2, first.size());
		parser._parseXml("<ListeArticles><Article><titre>coupé");
		// Truncated XML yields an empty list, even though one article had been opened.
		assertEquals(0, parser.getData().size());
	}

	@Test
	public void articlesCrossAParcelWithTheirRelatedArticles() {
		Parser parser = new Parser();
		parser._parseXml(FEED);
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedList(parser.getData());
		// The position must be rewound to 0 before reading back what was written.
		parcel.setDataPosition(0);
		ArrayList<ArticleData> read = parcel.createTypedArrayList(ArticleData.CREATOR);
		assertEquals("Un", read.get(0).get_titre().toString());
		assertEquals("Lié", read.get(0).getArticlesLiesArray().get(0).get_titre().toString());
		assertEquals("Deux", read.get(1).get_titre().toString());
	}
}
