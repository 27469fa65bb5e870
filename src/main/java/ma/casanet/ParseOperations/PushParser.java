package ma.casanet.ParseOperations;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import ma.casanet.MenaraInfos2.PushMessage;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the push message page (description and lien elements) into a PushMessage.
 */
public class PushParser {

	public PushMessage _parseXml(String xmlString) {
		final PushMessage message = new PushMessage();
		message.setDescription(new StringBuffer());
		message.setLien(new StringBuffer());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLReader xr = factory.newSAXParser().getXMLReader();
			xr.setContentHandler(new DefaultHandler() {
				private final StringBuilder buffer = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String name, Attributes attributes) {
					buffer.setLength(0);
				}

				@Override
				public void endElement(String uri, String localName, String name) {
					if (name.equalsIgnoreCase("description"))
						message.setDescription(new StringBuffer(buffer.toString().trim()));
					else if (name.equalsIgnoreCase("lien"))
						message.setLien(new StringBuffer(buffer.toString().trim()));
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					buffer.append(ch, start, length);
				}
			});
			xr.parse(new InputSource(new StringReader(xmlString)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
}
