/*
 * Compares two elements by name in case-insensitive order, so "Echo" and "echo" compare equal;
 * names must be non-null.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.Comparator;

/**
 * Orders elements by name, ignoring case.
 */
public class AntElementComparator implements Comparator<IAntElement> {

	@Override
	public int compare(IAntElement e1, IAntElement e2) {
		return e1.getName().compareToIgnoreCase(e2.getName());
	}

}
