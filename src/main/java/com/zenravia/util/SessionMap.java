package com.zenravia.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
* A Map whose entries are the attributes of an HttpSession. Every read and
* write goes to the session itself.
*/
public class SessionMap extends AbstractMap {

  // Protected Attributes
  protected HttpSession fieldSession;

  /**
  * Create a SessionMap over the given session.
  */
  public SessionMap(HttpSession inSession) {
    fieldSession = inSession;
  }

  /**
   * A key that is not a String fails the cast with ClassCastException.
   */
  public Object get(Object inKey) {
    return getSession().getAttribute((String) inKey);
  }

  public boolean containsKey(Object inKey) {
    // Attributes that are absent read as null, so a key counts as present only when its value is
    // not null.
    return get(inKey) != null;
  }

  public Object put(Object inKey, Object inValue) {
  Object old;

    // Read first so that, as Map.put requires, the value replaced can be returned.
    old = get(inKey);
    getSession().setAttribute((String) inKey, inValue);
    return old;
  }

  public Object remove(Object inKey) {
  Object old;

    old = get(inKey);
    getSession().removeAttribute((String) inKey);
    return old;
  }

  /**
  * The entries are read from the session's attribute names when the
  * iteration starts; removing through the iterator removes the attribute.
  */
  public Set entrySet() {
    return new AbstractSet() {
      public Iterator iterator() {
        // The names are copied into a list once, so attributes added or removed during the
        // iteration do not change which names it visits.
        final Iterator names = getAttributeNames().iterator();
        return new Iterator() {
          protected String fieldCurrent;

          public boolean hasNext() {
            return names.hasNext();
          }

          public Object next() {
            fieldCurrent = (String) names.next();
            // The value is read from the session at the moment next is called; the entry is
            // immutable, so setValue throws.
            return new SimpleImmutableEntry(fieldCurrent, get(fieldCurrent));
          }

          public void remove() {
            SessionMap.this.remove(fieldCurrent);
          }
        };
      }

      public int size() {
        // Counted afresh from the session on every call.
        return getAttributeNames().size();
      }
    };
  }

  /**
  * Get the session this map reads and writes.
  */
  public HttpSession getSession() { return fieldSession; }

  protected List getAttributeNames() {
  List names;
  Enumeration e;

    names = new ArrayList();
    e = getSession().getAttributeNames();
    while (e.hasMoreElements()) {
      names.add(e.nextElement());
    }
    return names;
  }

}
