/*
 * Decorator that runs the parent filter first, then upper-cases its result.
 */
package corona.filters;

/**
 * Upper Case Filter
 */
public class UpperCaseFilter extends ActualFilter {

	public UpperCaseFilter(Filterable p) {
		parent = p;
	}
	
	@Override
	public String filter(String s) {
		s = parent.filter(s);
		return s.toUpperCase();
	}

}
