package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.zenravia.webui.list.WebList;
import com.zenravia.webui.list.WebListCellRenderer;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * A cell renderer for users in a web list.  This cell renderer
 * renders the {@link User} objects into an XML format for use
 * by the web list.
 */
public class UserListCellRenderer implements WebListCellRenderer {

    /**
     * Every element this renderer emits is in this namespace, so list templates must match on it.
     */
    public static final Namespace USER_NAMESPACE =
        DocumentFactory.getInstance().createNamespace(
            "user", "http://www.zenravia.com/xmlns/User");

    public static final QName USER_QNAME =
        DocumentFactory.getInstance().createQName(
            "user", USER_NAMESPACE);

    public static final QName USER_NAME_QNAME =
        DocumentFactory.getInstance().createQName(
            "userName", USER_NAMESPACE);

    /**
     * Get the XML element representing the given value.
     *
     * @param inList the list the value belongs to
     * @param inValue the value object
     * @param inFactory the factory used to create the element
     * @return the XML element for this value
     */
    public Element getListCellElement(WebList inList, Object inValue, DocumentFactory inFactory) {
        // The outer element comes from the caller's factory, while the child uses the shared
        // default factory.
        Element elem = inFactory.createElement(USER_QNAME);
        // The list must hold only User objects; any other value fails the cast with a
        // ClassCastException.
        User user = (User) inValue;

        Element userNameElem = DocumentFactory.getInstance().createElement(USER_NAME_QNAME);
        // Only the user name is rendered, as the text of a single child element.
        userNameElem.setText(user.getUserName());
        elem.add(userNameElem);

        return elem;
    }

}
