package ma.casanet.ParseOperations;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Downloads a JSON document and returns it as a JSONObject, or an empty one when that fails.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder json = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
					json.append(line).append('\n');
				return new JSONObject(json.toString());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
