package corona.filters;

/**
 * Interface Filterable
 */
public interface Filterable {
	
	 /**
	  * Interface for filters to filter a value
	  * @param s - value to be filtered
	  * @return - filtered value
	  */
	 public String filter(String s);
	
}
