/*
 * Empty class that BaseDAOTest extends to share test helpers.
 */
package br.com.obvavio.data.dao;

public class BaseDAO {

}
