/*
 * Returns, in iteration order, each string in the collection that starts with the prefix, with the
 * prefix cut off; all other strings are dropped.
 */
package org.zeroturnaround.javarebel.integration.fileservlet.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MiscUtil {
  public static List removePrefix(String prefix, Collection collection) {
    int prefixLength = prefix.length();
    List result = new ArrayList();

    for (Iterator it = collection.iterator(); it.hasNext();) {
      // An element that is not a String throws ClassCastException.
      String value = (String)it.next();
      if (value.startsWith(prefix)) {
        result.add(value.substring(prefixLength));
      }
    }

    return result;
  }
}
