/*
 * Stand-in written for this project: the stylesheet manager of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Keeps the XSLT stylesheets below the stylesheet root, by name.
 */
public class TransformerManager {

    protected File fieldRoot;

    public TransformerManager(File inRoot) {
        fieldRoot = inRoot;
    }

    public void writeStylesheet(String inName, String inContent) throws Exception {
        File file = new File(fieldRoot, inName);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(inContent.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * A transformer compiled from the stylesheet as it is now.
     */
    public Transformer getTransformer(String inName) throws Exception {
        return TransformerFactory.newInstance().newTransformer(
            new StreamSource(new File(fieldRoot, inName)));
    }
}
