/*
 * Wraps a reflected Type with the Class it names and that class name as display text.
 */
package corona.gui.helper;

import java.lang.reflect.Type;

public class GenHolder {
	private Class<?> classType;
	private String text;
	private Type type;

	public GenHolder(Type type) {
		this.type = type;
		String typeText = type.toString();
		try {
			// Strips type arguments and the class or interface prefix, e.g.
			// java.util.List<java.lang.String> becomes java.util.List; if loading fails, classType
			// and text stay null.
			if (typeText.contains("<"))
				typeText = typeText.substring(0, typeText.indexOf("<"));
			typeText = typeText.replace("class ", "");
			typeText = typeText.replace("interface ", "");
			classType = Class.forName(typeText);
			text = typeText;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Class<?> getClassType() {
		return classType;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public Type getType() {
		return type;
	}
}
