package ma.casanet.parser.temperatureforecast;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import ma.casanet.temperature.Meteo;

/**
 * Downloads a forecast document and parses it with ParserTmpForecast.
 */
public class DataTmpForecast {

	private static DataTmpForecast instance;

	public static synchronized DataTmpForecast sharedInstance() {
		if (instance == null)
			instance = new DataTmpForecast();
		return instance;
	}

	/** The forecasts at url, or null when they can't be read. */
	public Meteo getFeeds(String url) {
		try {
			ParserTmpForecast handler = new ParserTmpForecast();
			parse(url, handler);
			return handler.getData();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parses the document at url with the handler (namespace aware, so localName is set). */
	public static void parse(String url, org.xml.sax.helpers.DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		InputStream in = new URL(url).openStream();
		try {
			factory.newSAXParser().parse(in, handler);
		} finally {
			in.close();
		}
	}
}
