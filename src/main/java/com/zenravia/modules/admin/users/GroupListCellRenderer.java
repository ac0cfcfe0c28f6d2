/*
 * Renders a group as a dom4j element: a group element in the group namespace, holding one name
 * child whose text is the group's name.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.zenravia.webui.list.WebList;
import com.zenravia.webui.list.WebListCellRenderer;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class GroupListCellRenderer implements WebListCellRenderer {
  /**
   * The namespace and qualified names are built once as static constants and shared by every call.
   */
  public static final Namespace GROUP_NAMESPACE = DocumentFactory.getInstance().createNamespace("group", "http://www.zenravia.com/xmlns/Group");
  public static final QName GROUP_QNAME = DocumentFactory.getInstance().createQName("group", GROUP_NAMESPACE);
  public static final QName NAME_QNAME = DocumentFactory.getInstance().createQName("name", GROUP_NAMESPACE);

  public Element getListCellElement(WebList inList, Object inValue, DocumentFactory inFactory){
    Element elem = inFactory.createElement(GROUP_QNAME);

    // inValue must be a Group; any other object makes this cast throw ClassCastException.
    Group group = (Group) inValue;

    Element nameElem = DocumentFactory.getInstance().createElement(NAME_QNAME);
    nameElem.setText(group.getName());

    elem.add(nameElem);

    return elem;
  }
}
