/*
 * Fills a PushMessage from the push page's XML, using Parser.parse with its own handler. Both
 * fields start as empty StringBuffers, so a page missing description or lien, or one that fails to
 * parse, still yields a message with empty text rather than nulls. If either element appears more
 * than once, the last one wins.
 */
package ma.casanet.ParseOperations;

import ma.casanet.MenaraInfos2.PushMessage;

import org.xml.sax.Attributes;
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
			Parser.parse(xmlString, new DefaultHandler() {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
}
