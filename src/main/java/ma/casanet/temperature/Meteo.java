/*
 * Ordered list of Prevision entries kept in insertion order. init empties it, getPrevision reads
 * an entry by index, and toString joins the entries with blank lines.
 */
package ma.casanet.temperature;

import java.util.Vector;

public class Meteo {

	private Vector<Prevision> tab;
	public Meteo(){
		init();
	}
	
	public void init(){
		tab = new Vector<Prevision>();
	}
	
	
	public void addPrevision(Prevision prevision){
		tab.add(prevision);
	}
	
	public Prevision getPrevision(int index){
		return tab.get(index);
	}

	
	
	public String toString(){
		String chaine = new String("");
		for(int i=0;i<tab.size();i++){
			chaine += tab.get(i).toString()+"\n\n";
		}
		return chaine;
	}
}
