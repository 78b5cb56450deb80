package corona.filters;

/**
 * Parser states used by RoundingFilter.
 */
enum RoundingFilterState { 
	
	/**
	 * Only text that reaches DECIMAL or EXPONENT and is then followed by whitespace gets rounded;
	 * every other path copies the raw characters.
	 */
	NOT_NUMBER_STATE, READY_FOR_NUMBER_STATE, LEFT_SIDE, AFTER_PERIOD, DECIMAL, SCIENTIFIC_NOTATION, EXPONENT_SIGN, EXPONENT;
}
