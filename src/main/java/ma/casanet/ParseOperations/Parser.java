/*
 * Turns a rubric feed's XML into an ArticleDataList through a SAX handler that tracks two current
 * objects: the top-level article and, while inside articlesLies, the related article. Each
 * element's text collects in buffer between startElement and endElement. The text then either
 * closes an Article, adding it to the right list, or is stored by setField into whichever article
 * is current. _parseXml fills a fresh list and assigns data only at the end; getData and
 * getArrayList return that same list.
 */
package ma.casanet.ParseOperations;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a rubric feed (ListeArticles / Article, with the related articles of each Article under
 * articlesLies) into a new list of ArticleData; each parse replaces the data of the previous one.
 */
public class Parser {

	private ArticleDataList data = new ArticleDataList();

	public void _parseXml(String xmlString) {
		final ArticleDataList articles = new ArticleDataList();
		try {
			parse(xmlString, new DefaultHandler() {
				private ArticleData article, articleLie;
				private boolean inLies;
				private final StringBuilder buffer = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String name, Attributes attributes) {
					// Text is reset at each start tag, so a leaf element's value is just its own
					// characters; trim() later strips the surrounding indentation.
					buffer.setLength(0);
					if (name.equalsIgnoreCase("articlesLies"))
						inLies = true;
					else if (name.equalsIgnoreCase("Article") && inLies)
						articleLie = new ArticleData();
					else if (name.equalsIgnoreCase("Article"))
						article = new ArticleData();
				}

				@Override
				public void endElement(String uri, String localName, String name) {
					// Example:
					// <Article><titre>A</titre><articlesLies><Article><titre>B</titre></Article></articlesLies></Article>
					// sets A as the article's titre and B as the related article's, adds B to A's
					// related list at the inner end tag, then adds A to articles at the outer one.
					if (name.equalsIgnoreCase("articlesLies"))
						inLies = false;
					else if (name.equalsIgnoreCase("Article") && inLies && article != null && articleLie != null)
						article.getArticlesLiesArray().add(articleLie);
					else if (name.equalsIgnoreCase("Article") && !inLies && article != null)
						articles.add(article);
					else
						setField(inLies ? articleLie : article, name, new StringBuffer(buffer.toString().trim()));
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					buffer.append(ch, start, length);
				}
			});
		} catch (Exception e) {
			// A parse error keeps the articles completed before it, since data is still set to
			// that partial list below.
			e.printStackTrace();
		}
		data = articles;
	}

	/** Parses the XML text with the handler; no external entities are resolved from it. */
	static void parse(String xmlString, DefaultHandler handler) throws Exception {
		// Turning off external general and parameter entities stops the parser from loading
		// anything a DOCTYPE names; PushParser parses through this same method.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XMLReader xr = factory.newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(new StringReader(xmlString)));
	}

	private static void setField(ArticleData article, String name, StringBuffer value) {
		if (article == null)
			return;
		if (name.equalsIgnoreCase("idArticle"))
			article.set_idArticle(value);
		else if (name.equalsIgnoreCase("titre"))
			article.set_titre(value);
		else if (name.equalsIgnoreCase("corpstext"))
			article.set_corpstext(value);
		else if (name.equalsIgnoreCase("date"))
			article.set_date(value);
		else if (name.equalsIgnoreCase("description"))
			article.set_description(value);
		else if (name.equalsIgnoreCase("auteur"))
			article.set_auteur(value);
		else if (name.equalsIgnoreCase("imageP"))
			article.set_imageP(value);
		else if (name.equalsIgnoreCase("imageG"))
			article.set_imageG(value);
		else if (name.equalsIgnoreCase("imageM"))
			article.set_imageM(value);
		else if (name.equalsIgnoreCase("source"))
			article.set_source(value);
		else if (name.equalsIgnoreCase("freindUrl"))
			article.set_freindUrl(value);
	}

	public ArticleDataList getData() {
		return data;
	}

	public ArrayList<ArticleData> getArrayList() {
		return data;
	}
}
