/*
 * A tree node holding either a reflected type, kept as a Class and a generic Type, or a method,
 * together with a user-entered string value, a validity flag and a name. toString builds the label
 * from classDataType, falls back to the method description, and appends the value. When the root's
 * displayName flag is set, the label is prefixed with the name. createChildNode and getChildClass
 * derive element nodes for arrays and parameterized collections.
 */
package corona.gui.tree;

import corona.helper.Helper;
import corona.helper.PackageNameRemover;
import corona.maps.MapPrimitive;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataNode extends DefaultMutableTreeNode{
	private Class<?> baseClass;
	private Method baseMethod;
	private String name;
	private String value;
	private Type baseType;
	/**
	 * Starts false, so a node counts as invalid until something sets it.
	 */
	private boolean validity;
	private boolean fromCollection;
	private boolean displayName = false;
	private DataNode createdFrom;


	public DataNode(String name, Type type) {
		this.baseType = type;
		this.baseClass = Helper.getClass(type);
		this.name = name;
	}

	public DataNode(String name, Method baseMethod) {
		this.baseMethod = baseMethod;
		this.name = name;
	}

	public DataNode() {
	}
	
 	public DataNode(String name, DataNode createdFrom, Method baseMethod) {
		this.baseMethod = baseMethod;
		this.name = name;
		this.createdFrom = createdFrom;
	}

	/**
	 * A parameterized type gives its full text, e.g. java.util.List<java.lang.String>; an
	 * expandable array gives its component Class's toString plus "[]"; other expandable classes
	 * give an empty string; any other class gives its name; a node with no class gives an empty
	 * string.
	 */
	public String classDataType() {
		String type = "";
		if (baseType instanceof ParameterizedType)
			type = baseType.toString();
		else if (baseClass != null) {
			if (this.isExpandable()) {
				if(baseClass.toString().contains("["))
					type = baseClass.getComponentType() +"[]";
			} else
				type = baseClass.getName();
		}

		return type;
	}

	
	public String toString() {
		String toString = PackageNameRemover.removePackage(classDataType());
		// The method description is used only when the type text came out empty and a method is
		// set.
		if (toString.equals("") && baseMethod!=null)
			toString = Helper.parseMethod(baseMethod);
		if(value != null && !value.equals(""))
			toString += " : " + value;
		
		return (showName() ? name + ": " + toString : toString);
	}

	public Class<?> getBaseClass() {
		return baseClass;
	}

	public Method getBaseMethod() {
		return baseMethod;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns a boolean indicating whether the class that this represents is an
	 * expandable collection.
	 * 
	 * @return true if the class is expandable, false otherwise or if it cannot
	 *         be determined
	 */
	public boolean isExpandable() {
		// The catch also covers method nodes, whose null baseClass would throw here, and reports
		// them as not expandable.
		try{
			return Helper.isExpandable(baseClass.getName());	
		}catch(Throwable t){
			return false;
		}
	}
	
	public void setValidity(boolean validity) {
		this.validity = validity;
	}
	
	public boolean getValidity() {
		return validity;
	}
	
	public DataNode createChildNode(int i) {
		DataNode n = new DataNode(name + "_"+i, getChildClass());
		// Marks the node as a collection element, which is what makes CoronaTree offer the
		// collection menu items.
		n.setFromCollection();
		return n;
	}
	
	private void setFromCollection() {
		this.fromCollection = true;
	}
	
	public Class<?> getChildClass() {
		if (baseType instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) baseType;
			Type[] actualTypeArguments = pt.getActualTypeArguments();
			if(actualTypeArguments.length != 0) {
				// Only the first type argument is used, so for a Map this is the key type; the
				// cast fails if that argument is not a plain Class, such as a nested generic or a
				// wildcard.
				return (Class<?>) actualTypeArguments[0];
			} else return null;
		} else {
			// For a non-parameterized type this is the array element class, which is null when
			// baseClass is not an array.
			return baseClass.getComponentType();
		}
	}
	
	public boolean isPrimitive() {
		return MapPrimitive.isPrimitive(baseClass);
	}
	
	public boolean getFromCollection() {
		return fromCollection;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public DataNode getCreatedFrom() {
		return createdFrom;
	}
	
	public void setDisplayName(boolean displayName) {
		this.displayName = displayName;
	}
	
	public boolean getDisplayName() {
		return displayName;
	}
	
	public boolean showName() {
		// The flag is read from the root, so setting it there changes every label in the tree.
		return ((DataNode)getRoot()).getDisplayName();
	}
}
