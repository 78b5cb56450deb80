/*
 * Maps the toString text of one-dimensional String and primitive array classes to the name of the
 * boxed element class, held in one shared instance. Its get turns the stored name into a Class.
 */
package corona.maps;

import java.util.TreeMap;

public class MapArrayType extends TreeMap<String, Object> {

	private static final long serialVersionUID = -4768564684082701701L;

	private static final MapArrayType INSTANCE = new MapArrayType();

	private MapArrayType() {
		super();
		put("class [Ljava.lang.String;", "java.lang.String");
		put("class [I", "java.lang.Integer");
		put("class [B", "java.lang.Byte");
		put("class [S", "java.lang.Short");
		put("class [J", "java.lang.Long");
		put("class [F", "java.lang.Float");
		put("class [D", "java.lang.Double");
		put("class [Z", "java.lang.Boolean");
		put("class [C", "java.lang.Character");
	}

	public static MapArrayType getInstance() {
		return INSTANCE;
	}

	public Class<?> get(Object key)
	{
		// The key is matched by its toString, so int[].class gives "class [I" and yields
		// Integer.class; unknown keys give null.
		if(this.containsKey(key.toString()))
			try {
				return Class.forName(super.get(key.toString())+"");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		return null;
	}
}
