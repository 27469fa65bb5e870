/*
 * Holds a pushed message's description and link as StringBuffers, which the parser fills and which
 * are read to build the WebView HTML.
 */
package ma.casanet.MenaraInfos2;

public class PushMessage {
	
	private StringBuffer description;
	private StringBuffer lien;
	public StringBuffer getLien() {
		return lien;
	}
	public void setLien(StringBuffer stringBuffer) {
		this.lien = stringBuffer;
	}
	public StringBuffer getDescription() {
		return description;
	}
	public void setDescription(StringBuffer description) {
		this.description = description;
	}
	
}
