/*
 * Contract for a test case that runs live, emits its test code, and reports status, name, notes
 * and tooltip.
 */
package corona.test;

import corona.test.helper.CodeGenerator;

public interface ITest {
	
	public abstract void runTest();
	public abstract String generateCode(int i, CodeGenerator statelessCodeGen);
	/**
	 * TestDialog also copies the value onto its status bar.
	 */
	public abstract void setStatus(int status);
	public abstract int getStatus();
	public abstract String getTestName();
	public abstract String getTestNotes();
	public abstract String getToolTip();
	public abstract void setVisible();
	
}
