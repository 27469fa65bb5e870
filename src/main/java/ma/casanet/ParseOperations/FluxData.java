package ma.casanet.ParseOperations;

import java.util.ArrayList;

/**
 * A rubric's articles as kept in DataManager, tagged with the rubric they came from.
 */
public class FluxData {

	private String type;
	private ArrayList<ArticleData> elements;

	public void setType(String type) {
		this.type = type;
	}

	public void setElements(ArrayList<ArticleData> elements) {
		this.elements = elements;
	}

	public ArrayList<ArticleData> getElements() {
		return elements;
	}
}
