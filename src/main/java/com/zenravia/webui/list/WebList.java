/*
 * Turns each entry of a Swing ListModel into XML. render reads the model in index order, asks the
 * cell renderer for one element per entry and appends each element under a single list root. The
 * model, renderer and name are plain fields with no defaults, so a model and a renderer must be
 * set before render is called.
 */
package com.zenravia.webui.list;

import javax.swing.ListModel;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class WebList {
    public static final Namespace WEB_LIST_NAMESPACE = Namespace.get("list", "http://www.webui.example/xmlns/WebUI/List");
    public static final QName LIST_QNAME = new QName("list", WebList.WEB_LIST_NAMESPACE);

    protected ListModel fieldModel;
    protected WebListCellRenderer fieldCellRenderer;
    protected String fieldName;

    public WebList(ListModel inModel) {
        setModel(inModel);
    }

    public ListModel getModel() {
        return fieldModel;
    }

    public void setModel(ListModel model) {
        fieldModel = model;
    }

    public WebListCellRenderer getCellRenderer() {
        return fieldCellRenderer;
    }

    public void setCellRenderer(WebListCellRenderer cellRenderer) {
        fieldCellRenderer = cellRenderer;
    }

    public Document render() {
        DocumentFactory factory = DocumentFactory.getInstance();

        Element rootElem = factory.createElement(LIST_QNAME);

        // A null name leaves the name attribute off the root element.
        if (getName() != null) {
            rootElem.addAttribute("name", getName());
        }

        // An empty model gives a list element with no children; getSize is read again on every
        // pass.
        for (int i = 0; i < getModel().getSize(); i++) {
            rootElem.add(getCellRenderer().getListCellElement(this, getModel().getElementAt(i), factory));
        }

        return factory.createDocument(rootElem);
    }

    public String getName() {
        return fieldName;
    }

    public void setName(String name) {
        fieldName = name;
    }
}
