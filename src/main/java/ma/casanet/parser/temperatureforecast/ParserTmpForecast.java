/*
 * SAX handler that turns forecast XML into a Meteo holding one Prevision per date element.
 * startDocument creates a fresh Meteo, and each date start tag begins a new Prevision. The end
 * tags of tempMax, tempMin, temps, picto, sunrise and sunset copy their collected text into that
 * Prevision. When the date element closes, the Prevision is added to the Meteo, and getData
 * returns the result after parsing.
 */
package ma.casanet.parser.temperatureforecast;

import ma.casanet.temperature.Meteo;
import ma.casanet.temperature.Prevision;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserTmpForecast extends DefaultHandler {

	private Meteo meteo ;
	private boolean inItem ;
	private Prevision currentFeed ;
	private StringBuffer buffer ;
	
	String METEOS ="meteos";
	String DATEE = "date";
	String VILLE = "ville";
	String TEMPMAX = "tempMax";
	String TEMPMIN = "tempMin";
	String TEMPS = "temps";
	String PICTO = "picto";
	String SUNRISE = "sunrise";
	String SUNSET = "sunset";
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		meteo = new Meteo();
		currentFeed = new Prevision();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// A new buffer at every start tag means endElement sees only the text read since the
		// latest opening tag, which is the element's own text for these leaf fields.
		buffer = new StringBuffer();
		if(localName.equalsIgnoreCase(METEOS))
		{
			
		}else if(localName.equalsIgnoreCase(DATEE)){
			currentFeed = new Prevision();
			inItem = true;
		}else if(localName.equalsIgnoreCase(TEMPMAX))
		{
			
		}else if(localName.equalsIgnoreCase(TEMPMIN))
		{
			
		}else if(localName.equalsIgnoreCase(TEMPS))
		{
			
		}else if(localName.equalsIgnoreCase(PICTO))
		{
			
		}else if(localName.equalsIgnoreCase(SUNRISE))
		{
			
		}else if(localName.equalsIgnoreCase(SUNSET))
		{
			
		}
		
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Fields are stored only while inItem is set, that is between a date start tag and its end
		// tag; text outside that window is discarded.
		if(localName.equalsIgnoreCase(TEMPMAX) && inItem == true)
		{
			
			currentFeed.setTempMax(buffer.toString());
			// Clearing the buffer makes characters() ignore text until the next start tag.
			buffer = null;
		}
		if(localName.equalsIgnoreCase(TEMPMIN) && inItem == true)
		{
			
			currentFeed.setTempMin(buffer.toString());
			buffer = null;
		}
		if(localName.equalsIgnoreCase(TEMPS) && inItem == true)
		{
			
			currentFeed.setTemps(buffer.toString());
			buffer = null;
		}
		if(localName.equalsIgnoreCase(PICTO) && inItem == true)
		{
			
			currentFeed.setPicto(buffer.toString());
			buffer = null;
		}
		if(localName.equalsIgnoreCase(SUNRISE) && inItem == true)
		{
			
			currentFeed.setSunrise(buffer.toString());
			buffer = null;
		}
		if(localName.equalsIgnoreCase(SUNSET) && inItem == true)
		{
			
			currentFeed.setSunset(buffer.toString());
			buffer = null;
		}
		if(localName.equalsIgnoreCase(DATEE))
		{
			
			// The Prevision is added even if some of its fields never appeared; those fields stay
			// null.
			meteo.addPrevision(currentFeed);
			inItem = false;
		}
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String lecture = new String(ch, start, length);

		  if (buffer != null)
			  buffer.append(lecture);
	}
	
	public Meteo getData() {

		  return meteo;

		 }
	
}
