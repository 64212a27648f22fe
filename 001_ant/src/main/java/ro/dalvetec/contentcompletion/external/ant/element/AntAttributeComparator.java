/*
 * Compares two attributes by name in case-insensitive order, so "Depends" and "depends" compare
 * equal; names must be non-null.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.Comparator;

/**
 * Orders attributes by name, ignoring case.
 */
public class AntAttributeComparator implements Comparator<IAntAttribute> {

	@Override
	public int compare(IAntAttribute a1, IAntAttribute a2) {
		return a1.getName().compareToIgnoreCase(a2.getName());
	}

}
