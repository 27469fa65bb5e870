/*
 * Feed URLs for each news section, with one variant per section plus an Arabic variant marked by
 * the _AR suffix. All of them point to static XML files in the same directory on one host.
 */
package ma.casanet.MenaraInfos2;

public class Globals {
	/**
	 * The two front-page URLs end without a .xml extension, unlike every other constant here.
	 */
	public final static String UNE_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/laUnearabe";
	public final static String UNE_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/laUne";
	public final static String MAROC_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/armaroc.xml";
	/**
	 * The variant without _AR uses the same file name without the ar prefix, for example maroc.xml
	 * next to armaroc.xml.
	 */
	public final static String MAROC_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/maroc.xml";
	public final static String MONDE_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/armonde.xml";
	public final static String MONDE_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/monde.xml";
	public final static String SPORTS_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/arsport.xml";
	public final static String SPORTS_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/sport.xml";
	public final static String ECONOMIE_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/areconomie.xml";
	public final static String ECONOMIE_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/economie.xml";
	public final static String FAITS_DIVERS_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml";
	public final static String FAITS_DIVERS_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/faitsdivers.xml";
	public final static String TECHNOLOGIES_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/artechnologies.xml";
	public final static String TECHNOLOGIES_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/technologies.xml";
	public final static String PEOPLE_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/arpeople.xml";
	public final static String PEOPLE_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/people.xml";
	public final static String INSOLITE_AR_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/arinsolite.xml";
	public final static String INSOLITE_URL = "http://www.news.example/sites/default/files/public/xml_static/xml/insolite.xml";

}
