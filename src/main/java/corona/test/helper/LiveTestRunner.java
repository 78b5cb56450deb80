package corona.test.helper;

import corona.gui.helper.TestList;
import corona.gui.tree.ObjectRepository;
import corona.properties.CoronaProperties;
import corona.properties.CoronaPropertiesDialog;
import corona.test.exceptions.CompilerErrorException;
import corona.test.exceptions.CompilerNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs a live test
 */
public class LiveTestRunner {
	
	/**
	 * status is TestList.PASS or TestList.FAIL; it keeps its previous value (initially NEUTRAL)
	 * when the result is null.
	 */
	private String results;
	private int status;
	
	/**
	 * Runs the live test.
	 * 
	 * @param generator - The code generator
	 * @param repository - The list of objects spawned from the necessary classes
	 * @param code - The generated code
	 */
	public void run(CodeGenerator generator, ObjectRepository repository, String code) {
	
		try {
			Result result = runTest(getTestCode(generator, repository, code)); // runs a test
			if(result == null) { // if the class could not compile
				results = "Class could not compile properly.";
			} else {
				// sets the results
				int failCount = result.getFailureCount();
				// Only the first failure's message is reported; a null message becomes "FAIL".
				results = result.getFailureCount() > 0 ? result.getFailures().get(0).getMessage() : "PASS";
				results = results == null ? "FAIL" : results;
				status = failCount == 0 ? TestList.PASS : TestList.FAIL;
			}
		} catch (ClassNotFoundException e) { // if class could not compile
			results = "Class did not compile.";
			status = TestList.FAIL;
		} catch (IOException e) { // if could not write the file
			results = "Could not write the file.";
			status = TestList.FAIL;
		} catch (CompilerNotFoundException e) {
			results = "Please locate the compiler by going to File->Properties\n\n"
					+ "ex. C\\:\\\\Program Files\\Java\\jdk1.7.0_03";
			status = TestList.FAIL;
			// Opens the properties dialog so the compiler location can be set; this run is still
			// reported as failed.
			new CoronaPropertiesDialog(null);
		} catch (CompilerErrorException e) {
			results = e.getMessage();
			status = TestList.FAIL;
		}
	}
	
	/**
	 * Returns the entire test case code, ready to be compiled.
	 * 
	 * @param generator - The code generator
	 * @param repository - The list of objects spawned from the necessary classes
	 * @param code - The generated code
	 * @return Returns a string containing all code necessary for running this test case
	 */
	private String getTestCode(CodeGenerator generator, ObjectRepository repository, String code) {
		ArrayList<String> tests = new ArrayList<String>();
		tests.add(code);
		// The class name "LiveTest" must match the file name and the name loaded in runTest.
		return generator.getGenerateCode("", "LiveTest", tests, repository);
	}
	
	/**
	 * Run a JUnit test.
	 * 
	 * @param source - A string containing code for a className
	 * @return Returns the test results
	 */
	private Result runTest(String source) throws IOException, ClassNotFoundException, CompilerNotFoundException, CompilerErrorException {
		
		String className = "LiveTest";
		
		// new File("") resolves to the working directory, which holds both the source file and the
		// class loader root.
		File root = new File(""); 
		File sourceFile = new File(root.getAbsoluteFile(), className + ".java");
		sourceFile.getParentFile().mkdirs();
		FileWriter fw = new FileWriter(sourceFile);
		fw.append(source);
		fw.close();
		
		// Sets java.home for the whole process before the compiler lookup; a null result means no
		// compiler was found.
		System.setProperty("java.home", CoronaProperties.JAVA_HOME);
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if(compiler == null)
			throw new CompilerNotFoundException();
		
		ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
		
		// A return value of 0 means success; otherwise the collected diagnostics become the
		// exception message.
		if(compiler.run(null, null, errorStream, sourceFile.getPath()) == 0) {
			// A new loader is created on each run, so a class loaded by an earlier run's loader is
			// not reused.
			URLClassLoader classLoader = URLClassLoader.newInstance(new URL[]{ root.toURI().toURL() });
			Class<?> cls = Class.forName(className, true, classLoader);
			return JUnitCore.runClasses(cls);
		} else {
			throw new CompilerErrorException(errorStream.toString());
		}
	}
	
	/**
	 * Returns the results of running this test. 
	 * 
	 * @return The results of running this test.
	 */
	public String getResults() {
		return results;
	}
	
	/**
	 * Returns the status of the test that was just run
	 * 
	 * @return Returns the status of the test that was just run
	 */
	public int getStatus() {
		return status;
	}
	
}
