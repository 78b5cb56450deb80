/*
 * Collects public constructors from the classes that PackageReader.interfaceClasses returns for a
 * package and interface, keeping only proper subtypes of a second class. Each constructor is
 * stored under its simple class name. The names can be shown in a combo box, and the constructors
 * read back as an array.
 */
package corona.helper;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import javax.swing.JComboBox;

public class AccFiltLoad {
	private HashMap<String, Constructor<?>> map = new HashMap<>();

	public AccFiltLoad(String pckg, String inter, String sub){
		try{
			Class<?> interf = Class.forName(inter);
			Class<?> subclass = Class.forName(sub);
			for(Class<?> c : PackageReader.interfaceClasses(pckg, interf)){
				if(subclass.isAssignableFrom(c) && !c.equals(subclass)){
					for(Constructor<?> con : c.getConstructors()){
						String text = PackageNameRemover.removePackage(con.getName());
						// All constructors of one class share one key, so the last one put
						// replaces the others for that class.
						map.put(text, con);
					}
				}
			}
		}catch(Throwable t){
			// Any failure, such as an unknown class name, leaves the map empty or only partly
			// filled.
			t.printStackTrace();
		}
	}

	public JComboBox<Object> box(){
		return new JComboBox<Object>(map.keySet().toArray());
	}

	/**
	 * Walks the same unchanged map as box, so element i here pairs with entry i of the box.
	 */
	public Object[] getConstructors(){
		return map.values().toArray();
	}
}
