/*
 * Stand-in written for this project: the XSLT generator of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.generator;

import com.anthonyeden.lib.config.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jpublish.Generator;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.SiteContext;

/**
 * Transforms the output of its nested generator, or else the page's content
 * file, with the stylesheet its &lt;stylesheet&gt; names.
 */
public class XSLTGenerator implements Generator {

    protected SiteContext fieldSiteContext;

    public void init(SiteContext inSiteContext, Configuration inConfiguration) {
        fieldSiteContext = inSiteContext;
    }

    public void destroy() {
    }

    public String getName() {
        return "xslt";
    }

    public void generate(JPublishContext inContext, Configuration inConfiguration,
        OutputStream inOutput) throws Throwable {
        Page page = (Page) inContext.get("page");
        Configuration nested = inConfiguration.getChild("generator");
        InputStream in;
        if (nested == null) {
            in = page.getRepository().getInputStream(page.getContentPath());
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fieldSiteContext.getGenerator(nested.getAttribute("name")).generate(inContext, nested, out);
            in = new ByteArrayInputStream(out.toByteArray());
        }
        try {
            fieldSiteContext.getTransformerManager()
                .getTransformer(inConfiguration.getChildValue("stylesheet"))
                .transform(new StreamSource(in), new StreamResult(inOutput));
        } finally {
            in.close();
        }
    }

    public List getRelatedEditableContent(Page inPage, Configuration inConfiguration) {
        return null;
    }
}
