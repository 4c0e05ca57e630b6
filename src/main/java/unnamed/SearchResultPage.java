package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The page of the article titles that Wikipedia's search finds for a query in the search
 * language. The JAD property search_url is the address of MediaWiki's api.php with
 * action=opensearch, "{lang}" standing for the language; the query is put at its end.
 */
public class SearchResultPage extends Page {

    public SearchResultPage(String query) {
        super(0, null, query, (byte) 1);
        javax.microedition.lcdui.Font font = App.get().skin().theme().menuFont.handle();
        Vector titles;
        try {
            String url = Config.get("search_url");
            int lang = url.indexOf("{lang}");
            url = url.substring(0, lang) + App.get().settings().getLanguage() + url.substring(lang + 6) + encode(query);
            HttpConnection connection = (HttpConnection) Connector.open(url);
            try {
                InputStream in = connection.openInputStream();
                titles = titles(App.readText(in));
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            // the page shows what went wrong
            titles = new Vector();
            titles.addElement(e.toString());
        }
        for (int i = 0; i < titles.size(); i++) {
            getContent().addItem(new TextItem((String) titles.elementAt(i), 0xFFFFFF, 0, font));
        }
    }

    /** The text's UTF-8 bytes, those other than letters, digits and -._~ written as %XX. */
    static String encode(String text) throws java.io.UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-._~".indexOf(b) >= 0) {
                out.append((char) b);
            } else {
                out.append(b < 16 ? "%0" : "%").append(Integer.toHexString(b).toUpperCase());
            }
        }
        return out.toString();
    }

    /** The titles of an opensearch answer: [query, [titles], [descriptions], [links]]. */
    static Vector titles(String json) {
        Vector titles = new Vector();
        int[] at = { json.indexOf('"') };
        readString(json, at);
        at[0] = json.indexOf('[', at[0]) + 1;
        while (true) {
            while (" ,\r\n\t".indexOf(json.charAt(at[0])) >= 0) {
                at[0]++;
            }
            if (json.charAt(at[0]) != '"') {
                return titles;
            }
            titles.addElement(readString(json, at));
        }
    }

    /** The JSON string that starts at at[0]; at[0] moves past it. */
    private static String readString(String json, int[] at) {
        StringBuffer out = new StringBuffer();
        int i = at[0] + 1;
        for (char c; (c = json.charAt(i)) != '"'; i++) {
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        at[0] = i + 1;
        return out.toString();
    }
}
