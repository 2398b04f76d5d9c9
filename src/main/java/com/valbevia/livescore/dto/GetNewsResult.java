/*
 * Serializable reply carrying a list of ResultNewsType entries.
 */
package com.valbevia.livescore.dto;

import java.io.Serializable;
import java.util.List;

public class GetNewsResult implements Serializable {
	public List<ResultNewsType> newsTypes;
}
