/*
 * Treats the eight primitive types plus String as simple value types. isPrimitive tests membership
 * either by Class or by the Class's toString text, getWrapperClass maps a short type name to its
 * boxed class, and getPrimitiveValue parses text into a boxed value of a given primitive class.
 * Failures come back as null rather than as exceptions.
 */
package corona.maps;

public class MapPrimitive {

	private static Class<?>[] prims = { int.class, byte.class, short.class,
			long.class, float.class, double.class, boolean.class, char.class, String.class };

	public static boolean isPrimitive(Class<?> cls) {
		for (Class<?> c : prims)
			if (c.equals(cls))
				return true;
		return false;
	}
	
	public static boolean isPrimitive(String name) {
		// Class.toString gives "int" for a primitive but "class java.lang.String" for String, so
		// only that longer text matches String here.
		for (Class<?> s : prims)
			if (s.toString().equals(name))
				return true;
		return false;
	}
	
	public static Class<?> getWrapperClass(String prim){
		try {
			// Only the short name "String" is accepted, not "java.lang.String"; any unlisted name
			// yields null.
			if(prim.equals("String"))
				return Class.forName("java.lang.String");
			else if(prim.equals("int"))
				return Class.forName("java.lang.Integer");
			else if(prim.equals("byte"))
				return Class.forName("java.lang.Byte");
			else if(prim.equals("short"))
				return Class.forName("java.lang.Short");
			else if(prim.equals("long"))
				return Class.forName("java.lang.Long");
			else if(prim.equals("float"))
				return Class.forName("java.lang.Float");
			else if(prim.equals("double"))
				return Class.forName("java.lang.Double");
			else if(prim.equals("boolean"))
				return Class.forName("java.lang.Boolean");
			else if(prim.equals("char"))
				return Class.forName("java.lang.Character");
			else
				return null;
		} catch (Throwable e) {
			return null;
		} 
	}
	
	public static Object getPrimitiveValue(Class<?> cls, String value){
		try {
			// Example: int.class with "42" gives Integer 42, while "4x" throws
			// NumberFormatException and ends as null in the catch. Boolean accepts only the exact
			// lowercase "true" or "false", and char accepts only a one-character string.
			if(cls.equals(int.class))
				return Integer.parseInt(value);
			else if(cls.equals(byte.class))
				return Byte.parseByte(value);
			else if(cls.equals(short.class))
				return Short.parseShort(value);
			else if(cls.equals(long.class))
				return Long.parseLong(value);
			else if(cls.equals(float.class))
				return Float.parseFloat(value);
			else if(cls.equals(double.class))
				return Double.parseDouble(value);
			else if(cls.equals(boolean.class))
				if(value.equals("true") || value.equals("false"))
					return Boolean.parseBoolean(value);
				else
					return null;
			else if(cls.equals(char.class))
				if(value.length()==1)
					return value.charAt(0);
				else
					return null;
			else if(cls.equals(String.class))
				return new String(value);
			else
				return null;
		} catch (Throwable t) {
			return null;
		} 
	}
	
	
}
