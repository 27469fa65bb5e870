/*
 * SAX handler that fills a single TemperatureInstantane from current-conditions XML. startDocument
 * creates an empty record. A ville start tag opens the capture window and its end tag closes it.
 * Inside that window, each temperature, etat, codepicto, humidite, directionVent or vitesseVent
 * end tag copies its collected text through the matching setter. getFeed returns the record after
 * parsing.
 */
package ma.casanet.parser.temperatureinstantanee;

import ma.casanet.temperature.TemperatureInstantane;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserTmpInstantanee extends DefaultHandler {

	private TemperatureInstantane feed;
	private boolean inItem;
	private StringBuffer buffer;
	private String VILLE = "ville";
	private String TEMPERATURE = "temperature";
	private String ETAT = "etat";
	private String CODEPICTO = "codepicto";
	private String HUMIDITE = "humidite";
	private String DIRECTIONVENT = "directionVent";
	private String VITESSEVENT = "vitesseVent";

	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		feed = new TemperatureInstantane();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Restarting the buffer at each opening tag limits endElement to the text read since the
		// latest start tag.
		buffer = new StringBuffer();

		if (localName.equalsIgnoreCase(VILLE)) {
			inItem = true;
		} else if (localName.equalsIgnoreCase(TEMPERATURE)) {

		} else if (localName.equalsIgnoreCase(ETAT)) {

		} else if (localName.equalsIgnoreCase(CODEPICTO)) {

		} else if (localName.equalsIgnoreCase(HUMIDITE)) {

		} else if (localName.equalsIgnoreCase(DIRECTIONVENT)) {

		} else if (localName.equalsIgnoreCase(VITESSEVENT)) {

		}

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// inItem is cleared first when ville closes, so only fields nested inside ville are kept.
		// A field appearing after ville leaves the record's empty default in place.
		if (localName.equalsIgnoreCase(VILLE)) {
			inItem = false;
		}
		if (localName.equalsIgnoreCase(TEMPERATURE) && inItem == true) {
			feed.setTemperature(buffer.toString());

			// Nulling the buffer stops characters() from appending until a new element opens.
			buffer = null;
		}

		if (localName.equalsIgnoreCase(ETAT) && inItem == true) {

			feed.setEtat(buffer.toString());

			buffer = null;
		}
		if (localName.equalsIgnoreCase(CODEPICTO) && inItem == true) {

			feed.setCodepicto(buffer.toString());

			buffer = null;
		}

		if (localName.equalsIgnoreCase(HUMIDITE) && inItem == true) {

			feed.setHumidite(buffer.toString());

			buffer = null;
		}

		if (localName.equalsIgnoreCase(DIRECTIONVENT) && inItem == true) {

			feed.setDirectionVent(buffer.toString());

			buffer = null;
		}
		if (localName.equalsIgnoreCase(VITESSEVENT) && inItem == true) {

			feed.setVitesseVent(buffer.toString());

			buffer = null;
		}
	}

	public TemperatureInstantane getFeed() {
		return feed;
	}

	/**
	 * Replaces the record; the next startDocument creates a new one anyway.
	 */
	public void setFeed(TemperatureInstantane feed) {
		this.feed = feed;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String lecture = new String(ch, start, length);

		if (buffer != null)
			buffer.append(lecture);
	}

}
