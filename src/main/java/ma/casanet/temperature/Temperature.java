/*
 * Gathers a city's forecast and current conditions from two feeds keyed by the same city id.
 */
package ma.casanet.temperature;

import android.app.Activity;

import ma.casanet.parser.temperatureforecast.DataTmpForecast;
import ma.casanet.parser.temperatureinstantanee.DataTmpInstantanee;

public class Temperature {
	
	private TemperatureInstantane tmpInstantane ;
	private Meteo meteo ;
	private Activity activity ;
	public TemperatureInstantane getTmpInstantane() {
		return tmpInstantane;
	}
	public void setTmpInstantane(TemperatureInstantane tmpInstantane) {
		this.tmpInstantane = tmpInstantane;
	}
	public Meteo getMeteo() {
		return meteo;
	}
	public void setMeteo(Meteo meteo) {
		this.meteo = meteo;
	}
	
	public Temperature(String urlInstane , String urlForecast){
		
		
	}
	
	
	public Temperature(String idVille,Activity _activity){
		activity = _activity;
		// The id is appended as is, as the ville query parameter of both requests.
		String urlForecast = "http://weather.example/meteo/iphone/meteoforcastxml_id.jsp?ville="+idVille;
		DataTmpForecast instance = DataTmpForecast.sharedInstance();
		Meteo _meteo = instance.getFeeds(urlForecast);
		
		String urlInstantanee = "http://weather.example/meteo/iphone/meteoinstantxml_id.jsp?ville="+idVille;
		TemperatureInstantane _tmpInstantanee = DataTmpInstantanee.getFeed(urlInstantanee);
		// Both results are kept only when both fetches returned non-null. Otherwise both fields
		// are set to null, so a caller can test either getter to know whether the whole load
		// succeeded.
		if(_meteo != null && _tmpInstantanee != null)
		{
			meteo = _meteo ;
			tmpInstantane = _tmpInstantanee;
			
		}else{
			meteo = null ;
			tmpInstantane = null ;
		}
	
	}
	
}
