/*
 * Checks two search-page helpers: title parsing from an OpenSearch answer, and UTF-8
 * percent-encoding of queries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SearchResultPageTest {

    @Test
    public void titlesAreReadFromTheOpensearchAnswer() {
        // The query's escaped quote and bracket must not confuse parsing; titles come from the
        // second array, unescaped.
        String answer = "[\"say \\\"[x\",[\"Say \\\"hi\\\"\", \"Caf\\u00e9\",\"Köln\"],[\"\",\"\",\"\"],[\"a\",\"b\",\"c\"]]";
        assertEquals(Arrays.asList("Say \"hi\"", "Café", "Köln"), SearchResultPage.titles(answer));
    }

    @Test
    public void theQueryIsSentAsEncodedUtf8() throws Exception {
        // ö becomes two bytes; space is %20.
        assertEquals("K%C3%B6ln%20a-b", SearchResultPage.encode("Köln a-b"));
    }
}
