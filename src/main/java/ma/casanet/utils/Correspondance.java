/*
 * Builds a fixed table that pairs place names with codes and keeps it as two Vectors indexed
 * together. The constructor fills both lists in one pass. getVilles returns the names in insertion
 * order, and getCode maps a chosen position back to its code. Index i in the names array matches
 * getCode(i) because addElement appends to both lists together.
 */
package ma.casanet.utils;

import java.util.Vector;

public class Correspondance {
	/**
	 * Codes, each kept at the same index as its name in key.
	 */
	private Vector<String> id;
	/**
	 * Display names, with the same length and order as id.
	 */
	private Vector<String> key;

	/**
	 * The order of these calls sets each entry's index, so Agadir is 0 and Casablanca is 3.
	 * Inserting or reordering lines shifts every later index that a caller may already hold.
	 */
	private void init() {
		id = new Vector<String>();
		key = new Vector<String>();
		addElement("Agadir", "MOXX0022");
		addElement("Al Hoceima", "MOXX0013");
		addElement("Beni-Mellal", "MOXX0018");
		addElement("Casablanca", "MOXX0001");
		addElement("El Jadida", "MOXX0002");
		addElement("Errachidia", "MOXX0020");
		addElement("Es Semara", "MOXX0025");
		addElement("Essaouira", "MOXX0021");
		addElement("F\u00e8s", "MOXX0003");
		addElement("Kasba-Tadla", "MOXX0017");
		addElement("Laayoune", "WIXX0003");
		addElement("Lagouira", "WIXX0002");
		addElement("Larache", "MOXX0012");
		addElement("Marrakech", "MOXX0004");
		addElement("Meknes", "MOXX0005");
		addElement("Midelt", "MOXX0019");
		addElement("Mohammedia", "MOXX0006");
		addElement("Nouasseur", "MOXX0015");
		addElement("Ouarzazate", "MOXX0023");
		addElement("Oujda", "MOXX0014");
		addElement("Rabat", "MOXX0007");
		addElement("Safi", "MOXX0016");
		addElement("Sidi Ifni", "MOXX0011");
		addElement("Tanger", "MOXX0008");
		addElement("Tan-tan", "MOXX0024");
		addElement("Taza", "MOXX0009");
		addElement("Tetouan", "MOXX0010");
		addElement("Abou Dhabi", "AEXX0001");
		addElement("Al Manama", "BAXX0001");
		addElement("Alger", "AGXX0001");
		addElement("Amsterdam", "NLXX0002");
		addElement("Anquara", "TUXX0002");
		addElement("Ath\u00cbnes", "GRXX0004");
		addElement("Bagdad", "IZXX0008");
		addElement("Beirut", "LEXX0003");
		addElement("Berlin", "GMXX0007");
		addElement("Brussels", "BEXX0005");
		addElement("Damas", "SYXX0004");
		addElement("Doha", "QAXX0003");
		addElement("Gen\u00cbve", "SZXX0013");
		addElement("Islam Abad", "PKXX0006");
		addElement("Khartoum", "SUXX0002");
		addElement("Koueit", "KUXX0003");
		addElement("Le Caire", "EGXX0004");
		addElement("Londres", "UKXX0085");
		addElement("Madrid", "SPXX0050");
		addElement("Mouscou", "RSXX0063");
		addElement("Muscat", "MUXX0003");
		addElement("Nicosie", "CYXX0005");
		addElement("Oman", "JOXX0002");
		addElement("Oslo", "NOXX0029");
		addElement("Paris", "FRXX0076");
		addElement("Ramallah", "WEXX0005");
		addElement("Riyadh", "SAXX0017");
		addElement("Rome", "ITXX0067");
		addElement("Sanaa", "YMXX0005");
		addElement("Stockholm", "SWXX0031");
		addElement("Sydney", "ASXX0112");
		addElement("Taheran", "IRXX0018");
		addElement("Toronto", "CAXX0504");
		addElement("Tripolis", "LYXX0009");
		addElement("Tunis", "TSXX0010");
		addElement("Vienne", "AUXX0025");
		addElement("Washignton", "USDC0001");

	}

	/**
	 * Appends to both lists in one step so their lengths stay equal. A duplicate name is added as
	 * a new entry, not merged.
	 */
	private void addElement(String ville, String intCode) {
		id.add(intCode);
		key.add(ville);
	}

	public Correspondance() {
		init();
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException when i is outside 0 to size minus one.
	 */
	public String getCode(int i) {
		return id.get(i);
	}

	/**
	 * Copies the names into a new array on each call, so changing the returned array leaves the
	 * stored list untouched.
	 */
	public CharSequence[] getVilles() {
		CharSequence[] tab = new CharSequence[key.size()];
		for (int i = 0; i < key.size(); i++)
			tab[i] = key.get(i);
		return tab;
	}
}
