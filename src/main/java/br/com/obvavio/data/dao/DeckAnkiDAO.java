/*
 * Loads the deck list from the decks column of the col table, reading only its first row. That
 * text is parsed as a JSON object whose values each describe one deck. A DeckAnki is built from
 * each value, the object keys are ignored, and the list is sorted with DeckAnki's own Comparable
 * ordering.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.DeckAnki;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeckAnkiDAO {

	public List<DeckAnki> consultarDecks(Connection c) throws SQLException{
        Statement statement = c.createStatement();
        ResultSet rs = statement.executeQuery("select decks from col");

        String decks = null;
        if (rs.next()) {
            decks = rs.getString("decks");
        }

        JsonParser parser = new JsonParser();
        JsonObject todosDecks = parser.parse(decks).getAsJsonObject();
        List<DeckAnki> listaDecks = new ArrayList<DeckAnki>();

        // Each value must be a JSON object; otherwise Gson's getAsJsonObject throws
        // IllegalStateException.
        for (Map.Entry<String, JsonElement> deck : todosDecks.entrySet()) {
            listaDecks.add(new DeckAnki(deck.getValue().getAsJsonObject()));
        }
        Collections.sort(listaDecks);
        return listaDecks;
    }
	
}
