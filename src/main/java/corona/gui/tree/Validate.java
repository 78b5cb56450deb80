/*
 * Builds real Java objects from a tree of DataNodes by reflection and records on each node whether
 * it could be built. Primitives are parsed from value strings, and array and list nodes are filled
 * from their children. Other nodes use the public constructor matching their children's base
 * classes, and method nodes invoke their method with arguments built from the children. Each
 * builder marks its node invalid first and valid only once a value exists, so any failure leaves
 * the flag false.
 */
package corona.gui.tree;

import corona.helper.PackageNameRemover;
import corona.maps.MapArrayType;
import corona.maps.MapPrimitive;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Validate
{

	public static Object test(ICoronaTree coronaTree)
	{
		DataNode root = (DataNode) coronaTree.getTree().getModel().getRoot();
		Object o = null;

		try
		{
			if (root.getBaseMethod() != null)
			{
				o = testMethod(root);
			}
			else
			{
				o = traverse(root);
			}
		}
		catch (Exception e)
		{
			root.setValidity(false);
			e.printStackTrace();
		}

		return o;
	}

	private static Object testObject(DataNode node) throws Exception
	{
		node.setValidity(false);
		Class<?> c = null;
		String t = node.getBaseClass().toString();

		if (node.isExpandable())
		{
			// Drops anything from the first < and the class prefix, e.g.
			// java.util.List<java.lang.String> becomes java.util.List.
			if (t.indexOf("<") != -1)
			{
				t = t.substring(0, t.indexOf("<"));
			}
			t = t.replace("class ", "");

			Object list;

			if (t.contains("["))
			{
			// Try to grab the array type, if desired
			Class<?> s = MapArrayType.getInstance().get("class " + t);
			// The lookup key carries the class prefix again; with no entry, the name goes to
			// Class.forName.
			if (s != null)
				c = s;
			else
				c = Class.forName(t);

				list = Array.newInstance(c, node.getChildCount());
			}
			else
			{
				t = t.replace("interface ", "");

				// An interface can't be instantiated, so List is built as an ArrayList; other
				// types need a public no-argument constructor.
				if (t.equals("java.util.List"))
				{
					t = "java.util.ArrayList";
				}

				c = Class.forName(t);
				list = c.newInstance();
			}

			if (t.contains("["))
			{
				boolean goodItems = true;
				for (int i = 0; i < node.getChildCount(); i++)
				{
					Object o = traverse((DataNode) node.getChildAt(i));

					// Elements are still stored when a child fails, but any invalid or null child
					// makes the whole array result null.
					if (!((DataNode) node.getChildAt(i)).getValidity() || o == null)
					{
						goodItems = false;
					}

					Array.set(list, i, o);
				}

				node.setValidity(goodItems);

				if (!goodItems)
				{
					return null;
				}

				return list;
			}

			Method m = c.getMethod("add", Object.class);

			boolean goodItems = true;
			for (int i = 0; i < node.getChildCount(); i++)
			{
				Object o = traverse((DataNode) node.getChildAt(i));

				// Null items are added too, but they make the node invalid and the result null.
				m.invoke(list, o);
				if (o == null)
				{
					goodItems = false;
				}
			}

			node.setValidity(goodItems);

			if (!goodItems)
			{
				return null;
			}

			return list;

		}
		else
		{
			if (MapPrimitive.isPrimitive(t))
			{
				Class<?> p = MapPrimitive.getWrapperClass(PackageNameRemover.removePackage(t));
				// A value that cannot be built throws, so the node is valid when a value returns.
				node.setValidity(true);

				// Character takes its value only from a one-character string; any other length
				// reaches the String constructor lookup below, which Character lacks, so it
				// throws. Boolean accepts only exact true or false. Other wrappers use their
				// String constructor, e.g. 42 for Integer.
				if (p.equals(Character.class))
				{
					if (node.getValue().length() == 1)
					{
						return p.getConstructor(char.class).newInstance(node.getValue().charAt(0));
					}
				}
				else if (p.equals(Boolean.class))
				{
					if (node.getValue().equals("true"))
					{
						return p.getConstructor(boolean.class).newInstance(true);
					}
					else if (node.getValue().equals("false"))
					{
						return p.getConstructor(boolean.class).newInstance(false);
					}

					throw new Exception();
				}


				return p.getConstructor(String.class).newInstance(node.getValue());


			}
			else
			{
				return traverse(node);
			}

		}
	}

	/**
	 * Arguments come from the children. The call runs only if every argument node is valid, on the
	 * object built from the createdFrom node, statically, or on a fresh instance.
	 */
	private static Object testMethod(DataNode node) throws Exception
	{
		node.setValidity(false);
		Method rMet = node.getBaseMethod();

		Object[] params = new Object[node.getChildCount()];
		boolean paramsGood = true;

		for (int i = 0; i < node.getChildCount(); i++)
		{
			params[i] = traverse((DataNode) node.getChildAt(i));

			if (!((DataNode) node.getChildAt(i)).getValidity())
			{
				paramsGood = false;
			}
		}

		Object o = null;

		if (paramsGood)
		{
			if (node.getCreatedFrom() != null)
			{
				o = rMet.invoke(buildSingleObject(node.getCreatedFrom()), params);
			}
			else
			{
				Object newInstance;
				if (Modifier.isStatic(rMet.getModifiers()))
				{
					// A static call needs no instance.
					newInstance = null;
				}
				else
				{
					// Needs a public no-argument constructor on the declaring class.
					newInstance = rMet.getDeclaringClass().newInstance();
				}
				o = rMet.invoke(newInstance, params);
			}
		}

		// Method.invoke yields null for a void method, so such a node stays invalid even after a
		// successful call.
		node.setValidity(paramsGood && o != null);

		return o;
	}

	public static Object buildSingleObject(DataNode node)
	{
		try
		{
			// Any Throwable, including one from building the createdFrom object, ends as null with
			// the node marked invalid.
			return (node.getBaseMethod() != null) ? testMethod(node) : testObject(node);
		}
		catch (Throwable t)
		{
			node.setValidity(false);
			return null;
		}
	}

	public static Object traverse(DataNode node)
	{
		node.setValidity(false);
		String t = node.getBaseClass().toString();
		try
		{
			if (node.isPrimitive())
			{
				Object o = MapPrimitive.getPrimitiveValue(node.getBaseClass(), node.getValue());
				if (o != null)
				{
					node.setValidity(true);
				}
				return o;
			}
			else if (node.isExpandable())
			{

				boolean goodParams = true;
				Object list;

				boolean isArray = t.contains("[");
				// The element type comes from the node's child class, not from its name string.
				Class<?> c = node.getChildClass();

				if (isArray)
				{
					list = Array.newInstance(c, node.getChildCount());

					for (int i = 0; i < node.getChildCount(); i++)
					{
						Object o = traverse((DataNode) node.getChildAt(i));
						// A failed child leaves its slot at the default and marks the node
						// invalid, but unlike testObject the array is still returned.
						if (o != null)
						{
							Array.set(list, i, o);
						}
						else
						{
							goodParams = false;
						}
					}

				}
				else
				{
					t = t.replace("class ", "").replace("interface ", "");

					if (t.equals("java.util.List"))
					{
						t = "java.util.ArrayList";
					}

					c = Class.forName(t);

					list = c.newInstance();

					Method m = c.getMethod("add", Object.class);

					for (int i = 0; i < node.getChildCount(); i++)
					{
						DataNode use = (DataNode) node.getChildAt(i);
						Object o = traverse(use);
						// Failed children are skipped, so the list can be shorter than the child
						// count.
						if (o != null)
						{
							m.invoke(list, o);
						}
						else
						{
							goodParams = false;
						}
					}
				}

				node.setValidity(goodParams);

				return list;

			}
			else
			{
				Class[] paramTypes = new Class[node.getChildCount()];
				Object[] params = new Object[node.getChildCount()];

				boolean goodParams = true;

				for (int i = 0; i < node.getChildCount(); i++)
				{
					params[i] = traverse((DataNode) node.getChildAt(i));
					paramTypes[i] = ((DataNode) node.getChildAt(i)).getBaseClass();

					if (params[i] == null)
					{
						goodParams = false;
					}
				}

				if (goodParams)
				{

					// getConstructor needs an exact public match for the children's base classes,
					// e.g. children of int and String pick an (int, String) constructor.
					Object o = node.getBaseClass().getConstructor(paramTypes).newInstance(params);
					if (o != null)
					{
						node.setValidity(true);
					}
					return o;
				}

			}
		}
		catch (Throwable th)
		{
			th.printStackTrace();
			node.setValidity(false);
			return null;
		}

		// Reached when a constructor argument failed; the node stays invalid.
		return null;
	}

	public static Object testObjects(ICoronaTree coronaTree)
	{
		DataNode root = (DataNode) coronaTree.getTree().getModel().getRoot();
		Object o = null;

		for (int i = 0; i < root.getChildCount(); i++)
		{
			// The value is reset for each child, and the try sits inside the loop, so one failing
			// object doesn't stop the rest.
			o = null;
			DataNode child = (DataNode) root.getChildAt(i);

			try
			{
				if (child.getBaseMethod() != null)
				{
					o = testMethod(child);
				}
				else
				{
					o = traverse(child);
				}

				if (o == null)
				{
					child.setValidity(false);
				}
			}
			catch (Exception e)
			{
				child.setValidity(false);
			}
		}

		// Results are recorded only as validity flags; the method itself returns null.
		return null;
	}
}
