package corona.filters;

/**
 * Base class for filters that wrap a parent filter.
 */
public abstract class ActualFilter implements Filterable {

	/**
	 * Filter applied before this one; subclasses run it first, then change its result.
	 */
	protected Filterable parent;
	
}
