package corona.properties;

import java.util.prefs.Preferences;

/*
 * This class wraps the java preferences so that the program settings can be retrieved.
 */
public class CoronaProperties {

	private static CoronaProperties coronaProperties;
	Preferences prefs;
	private final String JAVA_HOME_VARIABLE = "java.home";
	/**
	 * These static fields are filled only when an instance is constructed, so they hold null until
	 * then.
	 */
	public static String JAVA_HOME = null;
	private final String DEFAULT_IMPORTS_VARIABLE = "default.imports";
	public static String DEFAULT_IMPORTS = null;

	public CoronaProperties() {
		loadParams();
	}

	// Singleton instance
	public CoronaProperties getInstance() {
		// Each "new CoronaProperties()" reloads the stored values into the static fields before
		// this runs.
		if(coronaProperties==null)
			coronaProperties = new CoronaProperties();
		return coronaProperties;
	}

	// Gets the Preferences node
	// The class Preferences node saves the program
	// settings between instances of JAVA.
	//
	// The "java.home" and "default.imports" variables get saved to
	// this node.
	public void loadParams() {
		// The node is named after the fully qualified class name, so values persist per user
		// across runs.
		prefs = Preferences.userRoot().node(getClass().getName());
		JAVA_HOME = prefs.get(JAVA_HOME_VARIABLE, "");
		// The dialog splits this default on ",", so entries must stay comma separated.
		DEFAULT_IMPORTS = prefs.get(DEFAULT_IMPORTS_VARIABLE, "static org.junit.Assert.*," +
				"org.junit.*," +
				"corona.acceptors.*,"+
				"corona.filters.*,"+
				"corona.test.helper.MainInvoker,"+
				"java.util.ArrayList");
	}

	// Permanently sets a java home path that will exist in between
	// instances of JAVA
	// Calls save to save the path to the Preferences.
	public void setJavaHome(String javaHome){
		JAVA_HOME = javaHome;
		save(JAVA_HOME_VARIABLE, javaHome);
	}
	
	
	// Permanently sets a default imports path that will exist in between
	// instances of JAVA
	// Calls save to save the default imports to the Preferences.
	public void setDefaultImports(String defaultImports){
		DEFAULT_IMPORTS = defaultImports;
		save(DEFAULT_IMPORTS_VARIABLE, defaultImports);
	}

	// Updates the Preferences with either the java home
	// path or the default imports
	//
	// Retries once if the first write fails.
	private void save(String key, String value){
		try{
			prefs.put(key, value);
			return;
		}catch(Throwable t){
			try{
				prefs.put(key, value);
			}catch(Throwable t2){
				return;
			}
		}
	}
}
