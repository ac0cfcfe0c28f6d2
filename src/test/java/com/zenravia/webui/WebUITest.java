/*
 * Renders Swing list and tree models to dom4j XML documents and compares their exact text. Lists
 * and trees use namespaces built from NS, and each node's name, url and icon appear only when set.
 * A tree shows children only for expanded nodes, and a custom cell renderer can choose each node's
 * element.
 */
package com.zenravia.webui;

import static org.junit.Assert.*;

import com.zenravia.webui.list.*;
import com.zenravia.webui.tree.*;
import javax.swing.DefaultListModel;
import javax.swing.tree.*;
import org.junit.Test;

public class WebUITest {
    /**
     * List elements use NS followed by "List", and tree elements use NS followed by "Tree".
     */
    static final String NS = "http://www.webui.example/xmlns/WebUI/";

    @Test
    public void rendersList() {
        DefaultListModel model = new DefaultListModel();
        model.addElement(new DefaultWebListNode("a", "a.html", "a.gif"));
        // A node built with only a name gets no url or icon-url attributes.
        model.addElement(new DefaultWebListNode("b"));
        WebList list = new WebList(model);
        list.setName("users");
        // The selectable renderer wraps each element made by the default renderer in a
        // list:selectable-item.
        list.setCellRenderer(new SelectableWebListCellRenderer(new DefaultWebListCellRenderer()));
        assertEquals("<list:list xmlns:list=\"" + NS + "List\" name=\"users\">"
            + "<list:selectable-item><list:node url=\"a.html\" icon-url=\"a.gif\"><list:name>a</list:name></list:node></list:selectable-item>"
            + "<list:selectable-item><list:node><list:name>b</list:name></list:node></list:selectable-item></list:list>",
            list.render().getRootElement().asXML());
    }

    @Test
    public void rendersExpandedNodesOnly() {
        DefaultWebTreeNode root = new DefaultWebTreeNode("root", "/");
        DefaultWebTreeNode a = new DefaultWebTreeNode("a", null);
        root.addChild(a);
        root.addChild(new DefaultWebTreeNode("b", "/b"));
        a.addChild(new DefaultWebTreeNode("c", "/a/c"));
        WebTree tree = new WebTree(new DefaultWebTreeModel(root));
        // Only root is expanded, so a is shown without its child c, even though a is not a leaf. b
        // has no children and is marked leaf.
        tree.expandNode(root);
        assertEquals("<tree:tree xmlns:tree=\"" + NS + "Tree\" name=\"WebTree\">"
            + "<tree:node has-been-expanded=\"true\" leaf=\"false\" url=\"/\"><tree:name>root</tree:name><tree:children>"
            + "<tree:node has-been-expanded=\"false\" leaf=\"false\"><tree:name>a</tree:name></tree:node>"
            + "<tree:node has-been-expanded=\"false\" leaf=\"true\" url=\"/b\"><tree:name>b</tree:name></tree:node>"
            + "</tree:children></tree:node></tree:tree>",
            tree.render().getRootElement().asXML().replaceAll(" id=\"\\d+\"", ""));

        DefaultMutableTreeNode top = new DefaultMutableTreeNode("top");
        top.add(new DefaultMutableTreeNode("leaf"));
        // DelegatingTreeModel lets a plain Swing DefaultTreeModel drive the WebTree.
        tree = new WebTree(new DelegatingTreeModel(new DefaultTreeModel(top)));
        // The renderer names each element after the node's value and leaf flag, so top becomes
        // top-false and its child leaf-true.
        tree.setCellRenderer((t, v, f, expanded, leaf) -> f.createElement(v + "-" + leaf));
        tree.expandNode(top);
        // Only the renderer's own elements change; the children wrapper is still written in the
        // tree namespace.
        assertEquals("<top-false><tree:children xmlns:tree=\"" + NS + "Tree\"><leaf-true/></tree:children></top-false>",
            tree.render().getRootElement().element("top-false").asXML());
    }
}
