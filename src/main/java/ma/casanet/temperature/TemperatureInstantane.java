/*
 * Record of current weather values for one city, stored as strings. The no-argument constructor
 * starts every field as an empty string, so a parser that sets only some fields still leaves the
 * rest non-null.
 */
package ma.casanet.temperature;

public class TemperatureInstantane {

	private String ville ;
	private String temperature ;
	private String etat ;
	private String codepicto ;
	private String humidite ;
	private String directionVent ;
	private String vitesseVent ;
	
	public TemperatureInstantane (){
		
		ville="";
		temperature="";
		etat="";
		codepicto="";
		humidite="";
		directionVent="";
		vitesseVent="";
	}
	
	/**
	 * Takes the seven values in declaration order. Nothing is checked, so any null is stored as
	 * given.
	 */
	public TemperatureInstantane(String ville, String temperature, String etat,String codepicto,String humidite,String directionVent,String vitesseVent){

		this.ville = ville;
		this.temperature = temperature ;
		this.etat = etat ; 
		this.codepicto = codepicto ;
		this.humidite = humidite ;
		this.directionVent = directionVent ;
		this.vitesseVent = vitesseVent ;

	}

	public String getVille() {
		return ville;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getCodepicto() {
		return codepicto;
	}

	public void setCodepicto(String codepicto) {
		this.codepicto = codepicto;
	}

	public String getHumidite() {
		return humidite;
	}

	public void setHumidite(String humidite) {
		this.humidite = humidite;
	}

	public String getDirectionVent() {
		return directionVent;
	}

	public void setDirectionVent(String directionVent) {
		this.directionVent = directionVent;
	}

	public String getVitesseVent() {
		return vitesseVent;
	}

	public void setVitesseVent(String vitesseVent) {
		this.vitesseVent = vitesseVent;
	}
	
	/**
	 * Produces seven labelled lines. Unlike Prevision.toString, the last line has no trailing
	 * newline, so callers joining several records must add their own separator. An empty field
	 * prints as its label followed by nothing, for example "etat : ".
	 */
	public String toString(){
		String chaine=new String("");
		chaine+="ville : "+ville+"\n";
		chaine+="temperature : "+temperature+"\n";
		chaine+="etat : "+etat+"\n";
		chaine+="codepicto : "+codepicto+"\n";
		chaine+="humidite : "+humidite+"\n";
		chaine+="directionVent : "+directionVent+"\n";
		chaine+="vitesseVent : "+vitesseVent;
		return chaine;
	}
	
	
}
