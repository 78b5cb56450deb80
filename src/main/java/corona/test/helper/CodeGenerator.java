package corona.test.helper;

import corona.gui.tree.CoronaTree;
import corona.gui.tree.DataNode;
import corona.gui.tree.ICoronaTree;
import corona.gui.tree.ObjectRepository;
import corona.helper.Helper;
import corona.properties.CoronaProperties;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generates Java test code based upon a Corona tree.
 */
public class CodeGenerator {

	/**
	 * output is rebuilt for each stateless run; declarations, instantiations and imports keep
	 * growing across calls.
	 */
	private ArrayList<String> output = new ArrayList<String>();
	private ArrayList<String> declarations;
	private ArrayList<String> imports = new ArrayList<String>();
	private ArrayList<String> instantiations;
	
	public CodeGenerator() {
		declarations = new ArrayList<String>();
		instantiations = new ArrayList<String>();
		addDefaultImports();
	}
	
	/**
	 * Generates the object result or stateless live test code.
	 * 
	 * @param tree - The Corona tree
	 */
	public void generateStatelessCodes(ICoronaTree tree) {
		// Only output is cleared; declarations and instantiations from earlier calls remain.
		output = new ArrayList<String>();
		traverse(tree.getRoot());
	}
	
	/**
	 * Generates the object creation code.
	 * 
	 * @param tree - The Corona tree
	 */
	public void generateStatefulCodes(ICoronaTree tree) {
		DataNode root = tree.getRoot();
		// The root itself is skipped; each child becomes a separate object.
		for(int i = 0; i < root.getChildCount(); i++)
			traverse((DataNode) root.getChildAt(i));
	}
	
	/**
	 * Traverses through the Corona tree. Then decides if it is a method or not and deals with it.
	 * 
	 * @param node - The current node
	 */
	private void traverse(DataNode node) {
		// A node with a base method becomes a method call; any other node becomes a constructor
		// call or a literal.
		if(node.getBaseMethod() != null) // if this is a method
			traverseMethod(node);
		else // if this is not a method
			traverseNonMethod(node);
	}
	
	/**
	 * Traverses through a method.
	 * 
	 * @param node - The current node
	 */
	private void traverseMethod(DataNode node) {
		// Children are emitted first, so argument variables are declared before the call that uses
		// them.
		for(int i = 0; i < node.getChildCount(); i++) // checks the children
			traverse((DataNode) node.getChildAt(i));
		
		String params = ""; // stores the parameters
		for(int i = 0; i < node.getChildCount(); i++) // checks the children
			params += ((DataNode) node.getChildAt(i)).getName()+", "; // add the parameters into the parameter code
		// Drops the trailing ", ", so "a, b, " becomes "a, b". With no children the list stays "".
		params = params.length() > 2 ? params.substring(0, params.length()-2) : params;
		
		Method method = node.getBaseMethod();
		
		// toString gives forms such as "class x.Y" or "java.util.List<java.lang.String>".
		String returnType = method.getGenericReturnType().toString();
		// if the return type is an array
		try {
			// The cast fails for parameterized types; the exception is swallowed and the toString
			// form is kept. For arrays the result is, e.g., "class java.lang.String[]".
			Class<?> returnClass = (Class<?>) method.getGenericReturnType();
			if(returnClass.isArray())
				returnType = returnClass.getComponentType() + "[]";
		} catch (Throwable t) {
		}
		
		String methodName = node.getBaseMethod().getName();
		String className = method.getDeclaringClass().getName();
		
		// String.class.toString() is "class java.lang.String".
		if(returnType.equals(String.class.toString()))
			returnType = "String";
		
		className = insertImport(className); // insert the imports
		
		String rightSide = " = " + className + "." + methodName + "(" + params + ");"; 
		// If the node has a creating object, this becomes an instance call on that variable;
		// otherwise it is a static call on the class.
		if(node.getCreatedFrom() != null) // if not a static method
			rightSide = " = " + node.getCreatedFrom().getName() + "." + methodName + "(" + params + ");";
		
		// add the output
		addOutput(returnType, node.getName(), rightSide);
	}
	
	/**
	 * Traverses through a node that is not a method.
	 * 
	 * @param node - The current node
	 */
	private void traverseNonMethod(DataNode node) {
	
		String returnType = null;
		
		// if the node is not primitive
		if(!node.isPrimitive()) {
			
			// if the node is expandable
			if(node.isExpandable()) {
				
				returnType = node.classDataType();
				
				// if the return type is an array
				if(returnType.contains("[]")) {
					
					returnType = insertImport(returnType);
					
					// Array size equals the child count, e.g. "String[]" with 3 children gives " =
					// new String[3];".
					String rightSide = " = new " + returnType.substring(0, returnType.length()-2) + "[" + (node.getChildCount()) + "];";
					addOutput(returnType, node.getName(), rightSide);
					
					// add the children
					for(int j = 0; j < node.getChildCount(); j++) {
						DataNode subChild = (DataNode) node.getChildAt(j);
						traverseNonMethod(subChild);
						output.add(node.getName() + "[" + j + "] = " + subChild.getName() + ";");
						instantiations.add(node.getName()+"["+j+"] = " + subChild.getName() + ";");
					}
					
				} else {
					
					// if type is List
					if(returnType.startsWith("java.util.List<") || returnType.equals("java.util.List")) {
						String temp = "";
						if(returnType.startsWith("java.util.List<"))
							temp = returnType.substring(returnType.indexOf("<"), returnType.lastIndexOf(">")+1);
						returnType = "java.util.ArrayList"+temp;
					}
					
					returnType = insertImport(returnType);
					
					String rightSide = " = new " + returnType + "();";
					addOutput(returnType, node.getName(), rightSide);
					
					// add the children
					for(int j = 0; j < node.getChildCount(); j++) {
						DataNode child = (DataNode) node.getChildAt(j);
						traverseNonMethod(child);
						output.add(node.getName() + ".add(" + child.getName() + ");");
						instantiations.add(node.getName() + ".add(" + child.getName() + ");");
					}
				}
		
			} else { //  if the node is not expandable
				// Not expandable means one constructor call, with the children as arguments in
				// child order.
				returnType = Helper.getPackageName(""+node.getBaseClass());
				String params = ""; // stores the parameters
				
				// add the children
				for(int j = 0; j < node.getChildCount(); j++) {
					DataNode child = (DataNode) node.getChildAt(j);
					traverseNonMethod(child);
					params += child.getName()+", "; // add the parameters into the parameter code
				}
				params = params.length() > 2 ? params.substring(0, params.length()-2) : params;
				
				returnType = insertImport(returnType);
				
				String rightSide = " = new " + returnType + "(" + params + ");";
				addOutput(returnType, node.getName(), rightSide);
			}
			
			  // if the node is primitive
		} else {
			String rightSide;
			// if node is a string
			if(node.getBaseClass().equals(String.class)) {
				returnType = "String";
				// A null value becomes the literal null; any other value is escaped and placed inside
				// double quotes.
				rightSide = node.getValue() == null ? " = null;" : " = \"" + escape(node.getValue()) + "\";";
			} else if(node.getBaseClass().equals(char.class) && node.getValue() != null) {
				rightSide = " = '" + escape(node.getValue()) + "';";
			} else { // if node is not a string
				// long and float values need their suffix, e.g. "2.5" becomes 2.5f.
				String suffix = node.getBaseClass().equals(long.class) ? "L" : node.getBaseClass().equals(float.class) ? "f" : "";
				rightSide = " = " + node.getValue() + suffix + ";";
			}
			
			// Overwrites the type with the base class text, e.g. "int" or "class
			// java.lang.String"; insertImport in addOutput reduces it to "String".
			returnType = "" + node.getBaseClass();
			addOutput(returnType, node.getName(), rightSide);
		}
	}
	
	/**
	 * Escapes a value for a Java string or char literal.
	 * 
	 * @param value - The value as typed
	 */
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Adds output to the code.
	 * 
	 * @param returnType - The return type as a string
	 * @param name - The name
	 * @param rightSide - The right side of the "=" statement
	 */
	private void addOutput(String returnType, String name, String rightSide) {
		// Each variable is recorded three ways: "T n = ...;" in output, "T n;" in declarations
		// (used as fields), and "n = ...;" in instantiations (used in setUp).
		returnType = insertImport(returnType);
		output.add(returnType + " " + name + rightSide);
		declarations.add(returnType + " " + name + ";");
		instantiations.add(name + rightSide);
	}
	
	/**
	 * Insert into the imports list
	 * 
	 * @param type - A raw type as a string.
	 */
	private String insertImport(String type) {
		
		// Returns the simple type name and records imports. Each qualified name in the type
		// arguments is cleaned on its own, e.g. "java.util.Map<java.lang.String, java.util.List<a.B>>"
		// becomes "Map<String, List<B>>".
		int typeIndex = type.indexOf("<");
		
		// if a wrapper class
		if(typeIndex != -1) {
			String wrapperType = type.substring(type.indexOf("<")+1, type.lastIndexOf(">"));
			type = type.substring(0, typeIndex);
			Matcher names = Pattern.compile("[\\w.$]+").matcher(wrapperType);
			StringBuffer args = new StringBuffer();
			while(names.find())
				names.appendReplacement(args, Matcher.quoteReplacement(cleanImport(names.group())));
			wrapperType = names.appendTail(args).toString();
			type = cleanImport(type);
			return type+"<"+wrapperType+">";
		
		} else {
			
			int arrayIndex = type.indexOf("[");
			
			// if an array
			if(arrayIndex != -1) {
				// Keeps the text between the first space and "[", e.g. "class java.lang.String[]"
				// gives "java.lang.String". With no space it keeps the text from the start, so
				// "int[]" gives "int".
				type = type.substring(type.indexOf(" ")+1, arrayIndex);
				return cleanImport(type)+"[]";
			}
		}
		
		return cleanImport(type);
	}
	
	/**
	 * Adds the import string to the list of imports 
	 * 
	 * @param type - A raw type as a string.
	 */
	private String cleanImport(String type) {
		// Names without a dot, such as primitives, pass through unchanged and add no import.
		// java.lang types are never imported.
		type = type.replace("class ", "").replace("interface ", "");
		int index = type.lastIndexOf(".");
		if(index != -1) {
			String imprt = "import " + type + ";";
			if(!imports.contains(imprt) && !type.startsWith("java.lang."))  // so there are not repeated imports
				imports.add(imprt);
			return type.substring(index+1);
		}
		return type;
	}
	
	/**
	 * Gets the output code.
	 * 
	 * @return A list of generated output code as String formatted with Java syntax
	 */
	public ArrayList<String> getCode() {
		return output;
	}
	
	/**
	 * Gets the import statements.
	 * 
	 * @return A list of imports
	 */
	public ArrayList<String> getImports() {
		return imports;
	}
	
	/**
	 * Adds the object definitions to the code.
	 * 
	 * @return A list of instantiations
	 */
	public ArrayList<String> getInstantiations() {
		return instantiations;
	}
	
	/**
	 * Gets the declared objects.
	 * 
	 * @return A list of declarations
	 */
	public ArrayList<String> getDeclarations() {
		return declarations;
	}
	
	/**
	 * Add default imports to the imports list.
	 */
	private void addDefaultImports() {
		// DEFAULT_IMPORTS is a comma-separated list of qualified names.
		String defaultImports = CoronaProperties.DEFAULT_IMPORTS;
		for(String item : defaultImports.split(",")) {
			item = "import " + item + ";";
			if(!imports.contains(item))
				imports.add(item);
		}
	}
	
	/**
	 * Generates the entire code for a generated test case
	 * 
	 * @param author - The current user name
	 * @param fileName - The name of the test case / file
	 * @param tests - The list of tests in their lines of code
	 * @param objectRepository - The repository of main project data
	 * @return Returns a string containing the entire test case
	 */
	public String getGenerateCode(String author, String fileName, ArrayList<String> tests, ObjectRepository objectRepository) {
		
		// A separate generator turns the repository objects into fields and setUp code; only its
		// imports are merged into this generator.
		CodeGenerator generator = new CodeGenerator();
		generator.generateStatefulCodes(objectRepository);
		for(String importString : generator.getImports())
			if(!imports.contains(importString))
				imports.add(importString);
		
		// An empty file name becomes the class name "Code".
		fileName = fileName.equals("") ? "Code" : fileName;

		String code="";

		for(String importString : imports)
			code += importString + "\n";

		String date = "";
		try {
			// If formatting fails, the date falls back to Date.toString().
			date = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
		} catch(Throwable t) {
			date = new Date().toString();
		}

		code += "\n/**";
		code += "\n * This code was created using Corona.";
		code += "\n *";
		code += "\n * @author " + author;
		code += "\n * @version " + date;
		code += "\n */";
		code += "\npublic class " + fileName + " {";
		code += "\n";

		for(String instantiation : generator.getDeclarations())
			code += "\n\tprivate " + instantiation;

		// The blank line is added only when at least one field was written.
		code += generator.getDeclarations().size() > 0 ? "\n" : "";

		// Each entry in tests is appended as-is after setUp, so each must be a complete method.
		code += "\n\t@Before";
		code += "\n\tpublic void setUp() throws Exception {";

		for(String instantiation : generator.getInstantiations())
			code += "\n\t\t" + instantiation;

		code += "\n\t}";
		
		for(String test : tests)
			code += "\n" + test;
		
		code += "\n}";
		
		return code;
	}

	/**
	 * Builds "String expected = ..." by joining the root's children with "\n", calling toString()
	 * on non-primitives. Example: children a (primitive) and b give `String expected = a + "\n" +
	 * b.toString();`.
	 */
	public String generateInputBasedString(CoronaTree tree) {
		
		String string = "String expected = ";
		DataNode root = tree.getRoot();
		
		boolean onlyPrimitive = true;
		int childCount = root.getChildCount();
		
		for(int i = 0; i < childCount; i++) {
			DataNode child = (DataNode) root.getChildAt(i);
			if(child.isPrimitive())
				string += child.getName();
			else {
				string += child.getName()+".toString()";
				onlyPrimitive = false;
			}
			if(i < childCount-1)
				string += " + \"\\n\" + ";
		}
		
		// No children gives `expected = "";`. A single primitive child gets + "" appended so the
		// expression is a String.
		if(childCount == 0)
			string += "\"\"";
		else {
			if(childCount < 2 && onlyPrimitive)
				string += " + \"\"";
		}
		
		string += ";";
		return string;
	}
	
}
