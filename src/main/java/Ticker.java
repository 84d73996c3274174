/*
 * Fetches a stock quote over HTTP as JSON when constructed and keeps only the quote's field object
 * for the getters. The constructor builds the URL from the symbol, reads the whole response into a
 * string, parses it, then narrows obj with cleanJSON. The price, change, name and info getters
 * read from that narrowed object.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticker Object that connects to Yahoo Finance
 * and returns information about the input symbol.
 */
public class Ticker {
    public String symbol;
    public URL url;
    public JSONObject obj;

    public Ticker(String companySymbol) throws IOException, JSONException {
        symbol = companySymbol;
        url = new URL("http://finance.yahoo.com/webservice/v1/symbols/" + symbol
                        + "/quote?format=json&view=detail");
        obj = produceJSON();
        cleanJSON();
    }
    
    /**
     * Produces and returns the JSON object with the desired information.
     */
    private JSONObject produceJSON() throws IOException, JSONException {
        
        // The stream is closed in the finally block even when reading or parsing throws.
        InputStream is = url.openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            return new JSONObject(jsonText);
        } finally {
            is.close();
        }
    }
    
    /**
     * Returns the page in a String provided by the reader.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int currentChar;
        // read returns -1 at end of stream, and each character is appended one at a time.
        while ((currentChar = rd.read()) != -1) {
            sb.append((char) currentChar);
        }
        return sb.toString();
    }
    
    public String getSymbol() {
        return symbol;
    }

    // Narrows the response down to list.resources[0].resource.fields
    private void cleanJSON() throws JSONException {
        // obj is replaced by the nested object; a missing key or an empty resources array throws
        // JSONException, so the constructor fails.
        obj = obj.getJSONObject("list");
        JSONArray resources = obj.getJSONArray("resources");
        JSONObject entry = resources.getJSONObject(0);
        JSONObject resource = entry.getJSONObject("resource");
        obj = resource.getJSONObject("fields");
    }
    
    public double getCurrentPrice() throws JSONException {
        // Rounds to two decimals, e.g. 12.3456 becomes 1234.56, then 1235, then 12.35.
        return Math.round(obj.getDouble("price") * 100) / 100.0;
    }
    
    public String getURL() {
        return url.toString();
    }

    public String getCorpName() throws JSONException {
        return obj.getString("name");
    }
    
    public String getInfo() throws JSONException {
        // Gives the narrowed fields object, not the full response.
        return obj.toString();
    }
    
    /**
     * Returns the price change, rounded to two decimals.
     */
    public double getChange() throws JSONException {   
        return Math.round(obj.getDouble("change") * 100) / 100.0;
    }
}
