/*
 * Holds one forecast day's values as the text the parser read; every field stays null until its
 * setter runs.
 */
package ma.casanet.temperature;

public class Prevision {

	private String tempMax ;
	private String tempMin ;
	private String temps ; 
	private String picto ; 
	private String sunrise ; 
	private String sunset ;
	
	
	public String getTempMax() {
		return tempMax;
	}
	public void setTempMax(String tempMax) {
		this.tempMax = tempMax;
	}
	public String getTempMin() {
		return tempMin;
	}
	public void setTempMin(String tempMin) {
		this.tempMin = tempMin;
	}
	public String getTemps() {
		return temps;
	}
	public void setTemps(String temps) {
		this.temps = temps;
	}
	public String getPicto() {
		return picto;
	}
	public void setPicto(String picto) {
		this.picto = picto;
	}
	public String getSunrise() {
		return sunrise;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
	
	/**
	 * Builds six labelled lines, each ending in a newline. A field that was never set prints as
	 * null, so a day with only tempMax set to 20 yields "tempMax : 20" followed by five lines
	 * ending in null.
	 */
	public String toString (){
		String chaine = new String ("");
		chaine += "tempMax : "+tempMax+"\n";
		chaine += "tempMin : "+tempMin+"\n";
		chaine += "temps : "+temps+"\n";
		chaine += "picto : "+picto+"\n";
		chaine += "sunrise : "+sunrise+"\n";
		chaine += "sunset : "+sunset+"\n";
		return chaine;
	}
}
