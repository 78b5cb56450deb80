/*
 * Decorator that runs the parent filter first, then lower-cases its result.
 */
package corona.filters;

/**
 * Lower Case Filter
 */
public class LowerCaseFilter extends ActualFilter {

	public LowerCaseFilter(Filterable p) {
		parent = p;
	}
	
	@Override
	public String filter(String s) {
		s = parent.filter(s);
		return s.toLowerCase();
	}

}
