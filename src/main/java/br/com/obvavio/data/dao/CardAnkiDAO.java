/*
 * Reads every card of one deck by joining cards to notes on the note id and turns each row into a
 * CardAnki holding the note id, field text and tags. The result has one row per card, so a note
 * with two cards in the deck appears twice. The selected did column is not copied.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.CardAnki;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CardAnkiDAO {

	public List<CardAnki> consultarCardsDeckAnki(Long deckId, Connection c) throws SQLException{

        String sql = "select n.id, did, flds, tags from cards c, notes n where did = ? and c.nid = n.id";
        PreparedStatement ps = c.prepareStatement(sql);
        ps.setLong(1,deckId);

        ResultSet rs = ps.executeQuery();
        List<CardAnki> questoes = new ArrayList<CardAnki>();

        while(rs.next()){
        	CardAnki card = new CardAnki();
        	card.setId(rs.getLong("id"));
        	card.setFlds(rs.getString("flds"));
        	card.setTags(rs.getString("tags"));
            questoes.add(card);
        }
		return questoes;
    }
}
