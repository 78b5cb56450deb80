/*
 * Rounds decimal numbers in text to a fixed number of places, after the text has passed through
 * the parent filter. One pass walks the characters through the RoundingFilterState machine. Text
 * outside numbers is copied unchanged, while a candidate number is held in rawString until the
 * next character decides what happens to it. Only a number with digits after its point, optionally
 * with an exponent, that is followed by whitespace is parsed and reformatted; anything else is
 * copied as read.
 */
package corona.filters;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * RoundingFilter will round the double sized doubles.
 */
public class RoundingFilter extends ActualFilter {

	/**
	 * Pattern of a leading 0, a point and one 0 per decimal place, set to round half up.
	 */
	private DecimalFormat decForm;
	
	/**
	 * Constructs the RoundingElements to round a certain number of places
	 * @param i - Decimal places to round
	 * @param f - Parent filter
	 */

	public RoundingFilter(int i, Filterable f) {
		parent = f;
		
		// Builds the pattern; for example, i = 3 gives "0.000", so 3.14159 formats as 3.142.
		String formatString = "0.";
		for (int j=0;j<i;j++) {
			formatString += "0";
		}
		
		decForm = new DecimalFormat(formatString);
		decForm.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	/**
	 * Default Constructor, Rounds two places
	 */
	public RoundingFilter(Filterable f) {
		// Two places: 3.14159 becomes 3.14.
		this(2,f);
	}

	@Override
	public String filter(String s) {
		// Current Output String
		String outputString = "";
		// Characters of the number currently being read
		String rawString = "";
		// Add a space at the end of s for easy parsing
		s += " ";
		
		// The space is appended before the parent runs, so a number at the very end of the input
		// still meets a whitespace terminator.
		s = parent.filter(s);
		
		RoundingFilterState state = RoundingFilterState.READY_FOR_NUMBER_STATE;
		
		for (char c : s.toCharArray()) {
			switch(state) {
			case NOT_NUMBER_STATE:
				if (Character.isWhitespace(c)) {
					outputString+=c;
					state = RoundingFilterState.READY_FOR_NUMBER_STATE;
				} else {
					outputString+=c;
					state = RoundingFilterState.NOT_NUMBER_STATE;
				}
				break;
			// A number may begin only here, at the start or after whitespace. A sign or letter
			// sends the scan to NOT_NUMBER_STATE, so -1.234 and x1.5 are left as written.
			case READY_FOR_NUMBER_STATE:
				if (Character.isDigit(c)) {
					rawString = c + "";
					state = RoundingFilterState.LEFT_SIDE;
				} else {
					if (Character.isWhitespace(c)) {
						outputString+=c;
						state = RoundingFilterState.READY_FOR_NUMBER_STATE;
					} else {
						outputString+=c;
						state = RoundingFilterState.NOT_NUMBER_STATE;
					}
				}
				break;
			// Left side of the decimal place, 1 in 1.234
			case LEFT_SIDE:
				if (Character.isDigit(c)) {
					rawString+=c;
					state = RoundingFilterState.LEFT_SIDE;
				} else {
					if (c=='.') {
						rawString+=c;
						state = RoundingFilterState.AFTER_PERIOD;
					} else {
						// Integers such as 12 are copied unrounded.
						if (Character.isWhitespace(c)) {
							outputString+=rawString+c;
							state = RoundingFilterState.READY_FOR_NUMBER_STATE;
						} else {
							outputString+=rawString+c;
							state = RoundingFilterState.NOT_NUMBER_STATE;
						}
					}
				}
				break;
			// Only encountered right after a '.' is read
			case AFTER_PERIOD:
				if (Character.isDigit(c)) {
					rawString+=c;
					state = RoundingFilterState.DECIMAL;
				} else {
					// A trailing point with no digits after it, as in 5., is copied as is.
					if (Character.isWhitespace(c)) {
						outputString+=rawString+c;
						state = RoundingFilterState.READY_FOR_NUMBER_STATE;
					} else {
						outputString+=rawString+c;
						state = RoundingFilterState.NOT_NUMBER_STATE;
					}
				}
				break;
			// Right side of the decimal place, 234 in 1.234
			case DECIMAL:		
				if ((c=='e' || c == 'E')) {
					rawString+=c;
					state = RoundingFilterState.SCIENTIFIC_NOTATION;
				} else {
					if (Character.isDigit(c)) {
						rawString+=c;
						state = RoundingFilterState.DECIMAL;
					} else {
						// Round the raw string and add to the output string, do nothing with c
						if (Character.isWhitespace(c)) {
							// parseDouble ignores the trailing whitespace in c, and the formatted
							// value is followed by a single space in place of c.
							outputString+=decForm.format(Double.parseDouble(rawString+c))+" ";
							state = RoundingFilterState.READY_FOR_NUMBER_STATE;
						} else {
							outputString+=rawString+c;
							state = RoundingFilterState.NOT_NUMBER_STATE;
						}
					}
				}
				break;
			// An exponent needs at least one digit, optionally after a sign, before the number can
			// be rounded; for example, 1.5e3 with two places becomes 1500.00.
			case SCIENTIFIC_NOTATION:	
				if (c=='+') {
					rawString+=c;
					state = RoundingFilterState.EXPONENT_SIGN;
				} else if (c=='-') {
					rawString+=c;
					state = RoundingFilterState.EXPONENT_SIGN;
				} else {
					if (Character.isDigit(c)) {
						rawString+=c;
						state = RoundingFilterState.EXPONENT;
					} else {
						if (Character.isWhitespace(c)) {
							outputString+=rawString+c;
							state = RoundingFilterState.READY_FOR_NUMBER_STATE;
						} else {
							outputString+=rawString+c;
							state = RoundingFilterState.NOT_NUMBER_STATE;
						}
					}
				}
				break;
			case EXPONENT_SIGN:
				if (Character.isDigit(c)) {
					rawString+=c;
					state = RoundingFilterState.EXPONENT;
				} else {
					if (Character.isWhitespace(c)) {
						outputString+=rawString+c;
						state = RoundingFilterState.READY_FOR_NUMBER_STATE;
					} else {
						outputString+=rawString+c;
						state = RoundingFilterState.NOT_NUMBER_STATE;
					}
				}
				break;
			case EXPONENT:
				if (Character.isDigit(c)) {
					rawString+=c;
					state = RoundingFilterState.EXPONENT;
				} else {
					if (Character.isWhitespace(c)) {
						outputString+=decForm.format(Double.parseDouble(rawString+c))+" ";
						state = RoundingFilterState.READY_FOR_NUMBER_STATE;
					} else {
						outputString+=rawString+c;
						state = RoundingFilterState.NOT_NUMBER_STATE;
					}
				}
				break;
			default:
				break;
			}
		}
		// Drops the final character, normally the space appended at the start.
		return outputString.substring(0, outputString.length()-1);
	}

}
