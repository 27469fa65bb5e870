/*
 * Shows the globallistview layout and keeps its articleslist ListView in a field, which a getter
 * and setter expose.
 */
package ma.casanet.MenaraInfos2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class rubrique extends Activity {

	private ListView globalListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){  
     super.onCreate(savedInstanceState); 
     setContentView(R.layout.globallistview);
     
     globalListView = (ListView) findViewById(R.id.articleslist);
     this.setGlobalListView(globalListView);
    
     

    }

	public void setGlobalListView(ListView globalListView) {
		this.globalListView = globalListView;
	}

	public ListView getGlobalListView() {
		return globalListView;
	}
 }
