package ma.casanet.parser.temperatureinstantanee;

import ma.casanet.parser.temperatureforecast.DataTmpForecast;
import ma.casanet.temperature.TemperatureInstantane;

/**
 * Downloads a city's current weather and parses it with ParserTmpInstantanee.
 */
public class DataTmpInstantanee {

	/** The current weather at url, or null when it can't be read. */
	public static TemperatureInstantane getFeed(String url) {
		try {
			ParserTmpInstantanee handler = new ParserTmpInstantanee();
			DataTmpForecast.parse(url, handler);
			return handler.getFeed();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
